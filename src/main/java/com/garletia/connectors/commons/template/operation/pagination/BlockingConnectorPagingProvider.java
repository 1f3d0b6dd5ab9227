/*
 * Paging provider for blocking operations. Whenever the base class needs a builder factory for a
 * connection, it asks the stored BlockingExecutionBuilderFactory for one bound to the provider's
 * config and that connection. Page fetching, total-result lookup and the shared pagination context
 * all come from the parent.
 */
package com.garletia.connectors.commons.template.operation.pagination;

import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.operation.factory.BlockingExecutionBuilderFactory;
import com.garletia.connectors.commons.template.service.ConnectorService;

import java.util.List;
import java.util.Optional;

import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.commons.atlantic.lambda.function.BiFunction;

public class BlockingConnectorPagingProvider<CONFIG extends ConnectorConfig, CONNECTION extends ConnectorConnection, SERVICE extends ConnectorService, CONTEXT, RESULT>
    extends ConnectorPagingProvider<CONFIG, CONNECTION, SERVICE, CONTEXT, RESULT, BlockingExecutionBuilderFactory<CONFIG, CONNECTION, SERVICE>> {

  public BlockingConnectorPagingProvider(BlockingExecutionBuilderFactory<CONFIG, CONNECTION, SERVICE> executionBuilderFactory,
                                         CONFIG config,
                                         BiFunction<InstanceExecutionBuilderFactory<SERVICE, RESULT>, CONTEXT, List<RESULT>> getPageOperation,
                                         BiFunction<InstanceExecutionBuilderFactory<SERVICE, RESULT>, CONTEXT, Optional<Integer>> getTotalResultsOperation,
                                         CONTEXT paginationContext) {
    super(executionBuilderFactory, config, getPageOperation, getTotalResultsOperation, paginationContext);
  }

  /**
   * The parent calls this on every getPage and getTotalResults call, so each call gets a fresh
   * factory for the connection passed in rather than one cached from an earlier page.
   */
  @Override
  protected InstanceExecutionBuilderFactory<SERVICE, RESULT> newExecutionBuilderFactory(CONNECTION connection) {
    return super.getExecutionBuilderFactory().newExecutionBuilderFactory(getConfig(), connection);
  }
}
