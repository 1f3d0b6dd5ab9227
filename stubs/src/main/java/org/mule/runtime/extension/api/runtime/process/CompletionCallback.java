/*
 * Stand-in for the host runtime's API, written from this library's callers.
 */
package org.mule.runtime.extension.api.runtime.process;

import org.mule.runtime.extension.api.runtime.operation.Result;

/**
 * Given by the host to a non-blocking operation, which reports its results to it.
 */
public interface CompletionCallback<T, A> {

  /**
   * This stub declares only success; the runtime's CompletionCallback also declares
   * error(Throwable).
   */
  void success(Result<T, A> result);
}
