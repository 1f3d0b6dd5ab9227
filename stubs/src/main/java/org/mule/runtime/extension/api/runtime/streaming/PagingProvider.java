/*
 * Stand-in for the host runtime's API, written from this library's callers.
 */
package org.mule.runtime.extension.api.runtime.streaming;

import java.util.List;
import java.util.Optional;

import org.mule.runtime.api.exception.MuleException;

/**
 * Called by the host for each page of a paged operation, with the connection of that call.
 */
public interface PagingProvider<C, T> {

  /**
   * The runtime's PagingProvider also has a default useStickyConnections method, which this stub
   * leaves out.
   */
  List<T> getPage(C connection);

  Optional<Integer> getTotalResults(C connection);

  void close(C connection) throws MuleException;
}
