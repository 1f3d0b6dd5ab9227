/*
 * Holds the two values every execution builder factory needs: the function that builds a service
 * from a config and a connection, and the error type used for unexpected failures.
 */
package com.garletia.connectors.commons.template.operation.factory;

import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.service.ConnectorService;

import org.mule.commons.atlantic.lambda.function.BiFunction;
import org.mule.runtime.extension.api.error.ErrorTypeDefinition;

public class ExecutionBuilderFactory<CONFIG extends ConnectorConfig, CONNECTION extends ConnectorConnection, SERVICE extends ConnectorService> {

  /**
   * Called with the config and connection given to a subclass's factory method to create the
   * service instance.
   */
  private final BiFunction<CONFIG, CONNECTION, SERVICE> serviceConstructorCall;
  /**
   * Error type that subclasses attach to the ModuleException thrown for unexpected failures.
   */
  private final ErrorTypeDefinition<?> unexpectedErrorValue;

  public ExecutionBuilderFactory(BiFunction<CONFIG, CONNECTION, SERVICE> serviceConstructorCall,
                                 ErrorTypeDefinition<?> unexpectedErrorValue) {
    this.serviceConstructorCall = serviceConstructorCall;
    this.unexpectedErrorValue = unexpectedErrorValue;
  }

  protected BiFunction<CONFIG, CONNECTION, SERVICE> getServiceConstructorCall() {
    return serviceConstructorCall;
  }

  protected ErrorTypeDefinition<?> getUnexpectedErrorValue() {
    return unexpectedErrorValue;
  }
}
