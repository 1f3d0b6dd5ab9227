/*
 * Builds, for one config and connection, an Atlantic instance execution builder factory whose
 * service is created by running the stored service constructor with that config and connection. It
 * also maps failures raised during execution to a ModuleException that carries the configured
 * unexpected error type.
 */
package com.garletia.connectors.commons.template.operation.factory;

import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.service.ConnectorService;

import org.mule.commons.atlantic.Atlantic;
import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.commons.atlantic.lambda.function.BiFunction;
import org.mule.runtime.extension.api.error.ErrorTypeDefinition;
import org.mule.runtime.extension.api.exception.ModuleException;

public class BlockingExecutionBuilderFactory<CONFIG extends ConnectorConfig, CONNECTION extends ConnectorConnection, SERVICE extends ConnectorService>
    extends ExecutionBuilderFactory<CONFIG, CONNECTION, SERVICE> {

  public BlockingExecutionBuilderFactory(BiFunction<CONFIG, CONNECTION, SERVICE> serviceConstructorCall,
                                         ErrorTypeDefinition<?> unexpectedErrorValue) {
    super(serviceConstructorCall, unexpectedErrorValue);
  }

  public <RESULT> InstanceExecutionBuilderFactory<SERVICE, RESULT> newExecutionBuilderFactory(CONFIG config,
                                                                                              CONNECTION connection) {
    // ModuleException is registered as an ignored type, while the Throwable handler rethrows
    // whatever it receives wrapped in a new ModuleException with the unexpected error value. Each
    // call builds a new factory bound to the pair passed in.
    return Atlantic.<SERVICE, RESULT>newInstanceExecutionBuilder(Atlantic.newStaticExecutionBuilder()
        .execute(getServiceConstructorCall())
        .withParam(config)
        .withParam(connection))
        .withIgnoredExceptionType(ModuleException.class)
        .withDefaultExceptionHandler(Throwable.class, t -> {
          throw new ModuleException(getUnexpectedErrorValue(), t);
        });
  }
}
