/*
 * Makes one execution builder factory per operation, once, in the constructor, by handing the
 * subclass's service constructor and error type to the factory constructor that the subclass
 * names. Every service call of the operation then starts from that same factory through
 * getExecutionBuilderFactory.
 */
package com.garletia.connectors.commons.template.operation;

import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.operation.factory.ExecutionBuilderFactory;
import com.garletia.connectors.commons.template.service.ConnectorService;

import org.mule.commons.atlantic.Atlantic;
import org.mule.commons.atlantic.lambda.function.BiFunction;
import org.mule.runtime.extension.api.error.ErrorTypeDefinition;

/**
 * Base of a connector's operations: makes the execution builder factory through which they run
 * their service calls.
 */
public abstract class ConnectorOperation<CONFIG extends ConnectorConfig, CONNECTION extends ConnectorConnection, SERVICE extends ConnectorService, EXECUTION_BUILDER_FACTORY extends ExecutionBuilderFactory<CONFIG, CONNECTION, SERVICE>> {

  private final EXECUTION_BUILDER_FACTORY executionBuilderFactory;

  protected ConnectorOperation(BiFunction<BiFunction<CONFIG, CONNECTION, SERVICE>, ErrorTypeDefinition<?>, EXECUTION_BUILDER_FACTORY> executionBuilderConstructor,
                               BiFunction<CONFIG, CONNECTION, SERVICE> serviceConstructorCall,
                               ErrorTypeDefinition<?> unexpectedErrorValue) {
    // Applies the factory constructor to the service constructor first and the error type second,
    // the order of its BiFunction parameters; for example, BlockingExecutionBuilderFactory::new
    // gets Service::new and Errors.UNEXPECTED.
    this.executionBuilderFactory = Atlantic.newStaticExecutionBuilder()
        .execute(executionBuilderConstructor)
        .withParam(serviceConstructorCall)
        .withParam(unexpectedErrorValue);
  }

  protected EXECUTION_BUILDER_FACTORY getExecutionBuilderFactory() {
    return executionBuilderFactory;
  }
}
