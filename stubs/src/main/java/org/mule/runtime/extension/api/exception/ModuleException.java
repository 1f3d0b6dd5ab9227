/*
 * Stand-in for the host runtime's API, written from this library's callers.
 */
package org.mule.runtime.extension.api.exception;

import org.mule.runtime.extension.api.error.ErrorTypeDefinition;

/**
 * A connector's failure, reported to the host under an error type.
 */
public class ModuleException extends RuntimeException {

  private final ErrorTypeDefinition<?> type;

  public ModuleException(ErrorTypeDefinition<?> type, Throwable cause) {
    super(cause);
    this.type = type;
  }

  public ErrorTypeDefinition<?> getType() {
    return type;
  }
}
