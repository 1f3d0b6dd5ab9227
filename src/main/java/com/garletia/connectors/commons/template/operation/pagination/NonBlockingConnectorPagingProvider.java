/*
 * Paging provider for non-blocking operations. Like the blocking variant, it builds a builder
 * factory bound to the stored config and the given connection. It also attaches a
 * NonBlockingPostExecutionListener made from the stored completion callback and result parser. The
 * callback and parser are fixed at construction and reused for every page.
 */
package com.garletia.connectors.commons.template.operation.pagination;

import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.operation.NonBlockingPostExecutionListener;
import com.garletia.connectors.commons.template.operation.factory.NonBlockingExecutionBuilderFactory;
import com.garletia.connectors.commons.template.service.ConnectorService;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.commons.atlantic.lambda.function.BiFunction;
import org.mule.runtime.extension.api.runtime.operation.Result;
import org.mule.runtime.extension.api.runtime.process.CompletionCallback;

public class NonBlockingConnectorPagingProvider<CONFIG extends ConnectorConfig, CONNECTION extends ConnectorConnection, SERVICE extends ConnectorService, CONTEXT, RESULT, PAYLOAD, ATTRIBUTES>
    extends ConnectorPagingProvider<CONFIG, CONNECTION, SERVICE, CONTEXT, RESULT, NonBlockingExecutionBuilderFactory<CONFIG, CONNECTION, SERVICE>> {

  private final CompletionCallback<PAYLOAD, ATTRIBUTES> completionCallback;
  /**
   * Converts each RESULT into the Result type the completion callback accepts.
   */
  private final Function<RESULT, Result<PAYLOAD, ATTRIBUTES>> resultParser;

  public NonBlockingConnectorPagingProvider(NonBlockingExecutionBuilderFactory<CONFIG, CONNECTION, SERVICE> executionBuilderFactory,
                                            CONFIG config,
                                            BiFunction<InstanceExecutionBuilderFactory<SERVICE, RESULT>, CONTEXT, List<RESULT>> getPageOperation,
                                            BiFunction<InstanceExecutionBuilderFactory<SERVICE, RESULT>, CONTEXT, Optional<Integer>> getTotalResultsOperation,
                                            CompletionCallback<PAYLOAD, ATTRIBUTES> completionCallback,
                                            Function<RESULT, Result<PAYLOAD, ATTRIBUTES>> resultParser,
                                            CONTEXT paginationContext) {
    super(executionBuilderFactory, config, getPageOperation, getTotalResultsOperation, paginationContext);
    this.completionCallback = completionCallback;
    this.resultParser = resultParser;
  }

  @Override
  protected InstanceExecutionBuilderFactory<SERVICE, RESULT> newExecutionBuilderFactory(CONNECTION connection) {
    // Calls the inherited two-argument factory method and adds the listener here. The
    // four-argument overload on NonBlockingExecutionBuilderFactory is protected, and this class,
    // being in another package and not its subclass, cannot call it. Each call creates a new
    // listener around the same callback and parser.
    return super.getExecutionBuilderFactory()
        .<RESULT>newExecutionBuilderFactory(getConfig(), connection)
        .withPostExecutionListener(new NonBlockingPostExecutionListener<>(completionCallback, resultParser));
  }
}
