/*
 * Passes each result it accepts through resultParser and reports the converted Result as a success
 * to the host's callback; used as a post-execution listener, it hears only calls that returned
 * normally, as ExecutionTest checks.
 */
package com.garletia.connectors.commons.template.operation;

import java.util.function.Consumer;
import java.util.function.Function;

import org.mule.runtime.extension.api.runtime.operation.Result;
import org.mule.runtime.extension.api.runtime.process.CompletionCallback;

/**
 * Hands each successful result, converted by resultParser, to the completion callback.
 */
public class NonBlockingPostExecutionListener<RESULT, PAYLOAD, ATTRIBUTES> implements Consumer<RESULT> {

  private final CompletionCallback<PAYLOAD, ATTRIBUTES> completionCallback;
  private final Function<RESULT, Result<PAYLOAD, ATTRIBUTES>> resultParser;

  public NonBlockingPostExecutionListener(CompletionCallback<PAYLOAD, ATTRIBUTES> completionCallback,
                                          Function<RESULT, Result<PAYLOAD, ATTRIBUTES>> resultParser) {
    this.completionCallback = completionCallback;
    this.resultParser = resultParser;
  }

  @Override
  public void accept(RESULT result) {
    // Reports one success per accepted result; if resultParser throws, success is not called.
    completionCallback.success(resultParser.apply(result));
  }
}
