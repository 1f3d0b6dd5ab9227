/*
 * Extends the blocking factory with an overload that attaches a NonBlockingPostExecutionListener
 * to the builder factory the parent creates for a config and connection. The listener is built
 * from a completion callback and a result parser. The parent's public two-argument method is
 * inherited unchanged, so callers that need no listener can keep using it.
 */
package com.garletia.connectors.commons.template.operation.factory;

import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.operation.NonBlockingPostExecutionListener;
import com.garletia.connectors.commons.template.service.ConnectorService;

import java.util.function.Function;

import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.commons.atlantic.lambda.function.BiFunction;
import org.mule.runtime.extension.api.error.ErrorTypeDefinition;
import org.mule.runtime.extension.api.runtime.operation.Result;
import org.mule.runtime.extension.api.runtime.process.CompletionCallback;

public class NonBlockingExecutionBuilderFactory<CONFIG extends ConnectorConfig, CONNECTION extends ConnectorConnection, SERVICE extends ConnectorService>
    extends BlockingExecutionBuilderFactory<CONFIG, CONNECTION, SERVICE> {

  public NonBlockingExecutionBuilderFactory(BiFunction<CONFIG, CONNECTION, SERVICE> serviceConstructorCall,
                                            ErrorTypeDefinition<?> unexpectedErrorValue) {
    super(serviceConstructorCall, unexpectedErrorValue);
  }

  /**
   * PAYLOAD and ATTRIBUTES tie the callback to the parser's output, so the parser must turn each
   * RESULT into exactly the Result type the callback accepts. Because it is protected, this
   * overload can be reached only from subclasses and from this package.
   */
  protected <RESULT, PAYLOAD, ATTRIBUTES> InstanceExecutionBuilderFactory<SERVICE, RESULT> newExecutionBuilderFactory(CONFIG config,
                                                                                                                      CONNECTION connection,
                                                                                                                      CompletionCallback<PAYLOAD, ATTRIBUTES> completionCallback,
                                                                                                                      Function<RESULT, Result<PAYLOAD, ATTRIBUTES>> resultParser) {
    return super.<RESULT>newExecutionBuilderFactory(config, connection)
        .withPostExecutionListener(new NonBlockingPostExecutionListener<>(completionCallback, resultParser));
  }
}
