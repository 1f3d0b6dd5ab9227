/*
 * Base for paged operations whose context is an OffsetPaginationContext. Subclasses implement
 * getPage to fetch one page using a ready builder factory, and may override getTotalResults. Both
 * methods take a builder factory and a context and return a list or a count, matching the
 * BiFunction shapes a ConnectorPagingProvider accepts, so they can be handed over as method
 * references.
 */
package com.garletia.connectors.commons.template.operation.pagination;

import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.operation.ConnectorOperation;
import com.garletia.connectors.commons.template.operation.factory.ExecutionBuilderFactory;
import com.garletia.connectors.commons.template.service.ConnectorService;

import java.util.List;
import java.util.Optional;

import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.commons.atlantic.lambda.function.BiFunction;
import org.mule.runtime.extension.api.error.ErrorTypeDefinition;

public abstract class ConnectorPagedOperation<CONFIG extends ConnectorConfig, CONNECTION extends ConnectorConnection, SERVICE extends ConnectorService, EXECUTION_BUILDER_FACTORY extends ExecutionBuilderFactory<CONFIG, CONNECTION, SERVICE>, CONTEXT extends OffsetPaginationContext>
    extends ConnectorOperation<CONFIG, CONNECTION, SERVICE, EXECUTION_BUILDER_FACTORY> {

  protected ConnectorPagedOperation(BiFunction<BiFunction<CONFIG, CONNECTION, SERVICE>, ErrorTypeDefinition<?>, EXECUTION_BUILDER_FACTORY> executionBuilderConstructor,
                                    BiFunction<CONFIG, CONNECTION, SERVICE> serviceConstructorCall,
                                    ErrorTypeDefinition<?> unexpectedErrorValue) {
    super(executionBuilderConstructor, serviceConstructorCall, unexpectedErrorValue);
  }

  /**
   * Implementations move through the results by way of the context itself. For example, nextPage
   * on a context with pageSize 50 at offset 0 moves it to offset 50 before the next fetch.
   */
  protected abstract <RESULT> List<RESULT> getPage(InstanceExecutionBuilderFactory<SERVICE, RESULT> executionBuilder,
                                                   CONTEXT pagingContext);

  /**
   * By default no total is reported; override only when the service can supply a count for the
   * given context.
   */
  protected <RESULT> Optional<Integer> getTotalResults(InstanceExecutionBuilderFactory<SERVICE, RESULT> executionBuilder,
                                                       CONTEXT pagingContext) {
    return Optional.empty();
  }
}
