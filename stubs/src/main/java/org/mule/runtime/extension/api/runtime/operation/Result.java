/*
 * Stand-in for the host runtime's API, written from this library's callers.
 */
package org.mule.runtime.extension.api.runtime.operation;

/**
 * An operation's output and its attributes.
 */
public class Result<T, A> {

  private final T output;
  private final A attributes;

  public Result(T output, A attributes) {
    this.output = output;
    this.attributes = attributes;
  }

  public T getOutput() {
    return output;
  }
}
