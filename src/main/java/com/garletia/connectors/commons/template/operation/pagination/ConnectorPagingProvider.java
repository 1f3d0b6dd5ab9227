/*
 * Adapts Mule's PagingProvider to connector operations. It stores a config, one pagination context
 * and two operations, one that fetches a page and one that reports the total. On each getPage or
 * getTotalResults call it runs the matching operation through Atlantic, passing a builder factory
 * made for the given connection by the abstract newExecutionBuilderFactory, plus the stored
 * context. Subclasses decide only how that factory is built.
 */
package com.garletia.connectors.commons.template.operation.pagination;

import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.operation.factory.ExecutionBuilderFactory;
import com.garletia.connectors.commons.template.service.ConnectorService;

import java.util.List;
import java.util.Optional;

import org.mule.commons.atlantic.Atlantic;
import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.commons.atlantic.lambda.function.BiFunction;
import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.extension.api.runtime.streaming.PagingProvider;

public abstract class ConnectorPagingProvider<CONFIG extends ConnectorConfig, CONNECTION extends ConnectorConnection, SERVICE extends ConnectorService, CONTEXT, RESULT, EXECUTION_BUILDER_FACTORY extends ExecutionBuilderFactory<CONFIG, CONNECTION, SERVICE>>
    implements PagingProvider<CONNECTION, RESULT> {

  private final EXECUTION_BUILDER_FACTORY executionBuilderFactory;
  private final CONFIG config;
  private final BiFunction<InstanceExecutionBuilderFactory<SERVICE, RESULT>, CONTEXT, List<RESULT>> getPageOperation;
  private final BiFunction<InstanceExecutionBuilderFactory<SERVICE, RESULT>, CONTEXT, Optional<Integer>> getTotalResultsOperation;
  /**
   * A single context instance is kept for the provider's whole life and handed to every call, so
   * any progress between pages, such as an offset, must be kept inside it.
   */
  private final CONTEXT paginationContext;

  public ConnectorPagingProvider(EXECUTION_BUILDER_FACTORY executionBuilderFactory,
                                 CONFIG config,
                                 BiFunction<InstanceExecutionBuilderFactory<SERVICE, RESULT>, CONTEXT, List<RESULT>> getPageOperation,
                                 BiFunction<InstanceExecutionBuilderFactory<SERVICE, RESULT>, CONTEXT, Optional<Integer>> getTotalResultsOperation,
                                 CONTEXT paginationContext) {
    this.executionBuilderFactory = executionBuilderFactory;
    this.getPageOperation = getPageOperation;
    this.getTotalResultsOperation = getTotalResultsOperation;
    this.config = config;
    this.paginationContext = paginationContext;
  }

  @Override
  public final List<RESULT> getPage(CONNECTION connection) {
    // The connection is mapped through newExecutionBuilderFactory into the first argument of
    // getPageOperation, and the stored context becomes the second. The method is final, so
    // subclasses can vary only the factory, not how a page is fetched.
    return Atlantic.newStaticExecutionBuilder()
        .execute(getPageOperation)
        .withParam(connection, this::newExecutionBuilderFactory)
        .withParam(paginationContext);
  }

  @Override
  public final Optional<Integer> getTotalResults(CONNECTION connection) {
    // Same flow as getPage, but runs the total-results operation, so it also builds its own
    // factory for the connection.
    return Atlantic.newStaticExecutionBuilder().execute(getTotalResultsOperation)
        .withParam(connection, this::newExecutionBuilderFactory)
        .withParam(paginationContext);
  }

  /**
   * Left empty because the provider keeps nothing per connection; every factory is built per call.
   */
  @Override
  public void close(CONNECTION connection) throws MuleException {}

  protected abstract InstanceExecutionBuilderFactory<SERVICE, RESULT> newExecutionBuilderFactory(CONNECTION connection);

  protected CONFIG getConfig() {
    return config;
  }

  protected EXECUTION_BUILDER_FACTORY getExecutionBuilderFactory() {
    return executionBuilderFactory;
  }
}
