/*
 * Service.item joins an item to the connection name as item@name, so a result shows which
 * connection a call used. fail rethrows whatever throwable it is given, so tests choose the
 * failure. ItemOperation runs one blocking call. ListItems makes a blocking or non-blocking
 * provider over the caller's OffsetPaginationContext, and its getPage fills each page with one
 * execution per index and then advances that context.
 */
package com.garletia.connectors.commons.template;

import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.operation.ConnectorOperation;
import com.garletia.connectors.commons.template.operation.factory.BlockingExecutionBuilderFactory;
import com.garletia.connectors.commons.template.operation.factory.NonBlockingExecutionBuilderFactory;
import com.garletia.connectors.commons.template.operation.pagination.BlockingConnectorPagingProvider;
import com.garletia.connectors.commons.template.operation.pagination.ConnectorPagedOperation;
import com.garletia.connectors.commons.template.operation.pagination.NonBlockingConnectorPagingProvider;
import com.garletia.connectors.commons.template.operation.pagination.OffsetPaginationContext;
import com.garletia.connectors.commons.template.service.ConnectorService;

import java.util.ArrayList;
import java.util.List;

import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.runtime.extension.api.error.ErrorTypeDefinition;
import org.mule.runtime.extension.api.runtime.operation.Result;
import org.mule.runtime.extension.api.runtime.process.CompletionCallback;
import org.mule.runtime.extension.api.runtime.streaming.PagingProvider;

/**
 * The connector's part of the tests: a config holding the items, a named connection, a service
 * built from both, an error enum and the operations.
 */
class TestConnector {

  enum Errors implements ErrorTypeDefinition<Errors> {
    UNEXPECTED
  }

  static class Config implements ConnectorConfig {

    /**
     * Kept as given; item indexes into it, and pages takes the total from its size.
     */
    final List<String> items;

    Config(List<String> items) {
      this.items = items;
    }
  }

  static class Connection implements ConnectorConnection {

    final String name;

    Connection(String name) {
      this.name = name;
    }
  }

  static class Service implements ConnectorService {

    private final Config config;
    private final Connection connection;

    Service(Config config, Connection connection) {
      this.config = config;
      this.connection = connection;
    }

    /**
     * For items a, b, c and connection two, index 2 gives c@two; an index outside the list makes
     * List.get throw.
     */
    String item(Integer index) {
      return config.items.get(index) + "@" + connection.name;
    }

    /**
     * Declared to throw Throwable so a test can pass either a checked exception or a
     * ModuleException and see how the factory treats each.
     */
    String fail(Throwable throwable) throws Throwable {
      throw throwable;
    }
  }

  static class ItemOperation extends ConnectorOperation<Config, Connection, Service, BlockingExecutionBuilderFactory<Config, Connection, Service>> {

    ItemOperation() {
      super(BlockingExecutionBuilderFactory::new, Service::new, Errors.UNEXPECTED);
    }

    String item(Config config, Connection connection, Integer index) {
      return getExecutionBuilderFactory().<String>newExecutionBuilderFactory(config, connection).execute(Service::item)
          .withParam(index);
    }
  }

  /**
   * Typed with the non-blocking factory, which both pages overloads hand to their provider.
   */
  static class ListItems extends ConnectorPagedOperation<Config, Connection, Service, NonBlockingExecutionBuilderFactory<Config, Connection, Service>, OffsetPaginationContext> {

    ListItems() {
      super(NonBlockingExecutionBuilderFactory::new, Service::new, Errors.UNEXPECTED);
    }

    PagingProvider<Connection, String> pages(Config config, OffsetPaginationContext context) {
      // Sets the total on the caller's context, which getPage then reads and advances; with three
      // items and page size 2, a test gets pages of two and one.
      context.setTotalResults(config.items.size());
      return new BlockingConnectorPagingProvider<>(getExecutionBuilderFactory(), config, this::getPage,
                                                   this::getTotalResults, context);
    }

    PagingProvider<Connection, String> pages(Config config, OffsetPaginationContext context,
                                             CompletionCallback<String, Void> callback) {
      context.setTotalResults(config.items.size());
      // The provider gets the callback and a parser that uppercases each item with null
      // attributes, so the callback sees A@ONE for a@one.
      return new NonBlockingConnectorPagingProvider<>(getExecutionBuilderFactory(), config, this::getPage,
                                                      this::getTotalResults, callback,
                                                      item -> new Result<>(item.toUpperCase(), null), context);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <RESULT> List<RESULT> getPage(InstanceExecutionBuilderFactory<Service, RESULT> executionBuilder,
                                            OffsetPaginationContext context) {
      List<RESULT> page = new ArrayList<>();
      // Caps the page at the total: offset 2, page size 2 and total 3 give end 3 and one item, and
      // offset 4 gives an empty page.
      int end = Math.min(context.getOffset() + context.getPageSize(), context.getTotalResults());
      for (int index = context.getOffset(); index < end; index++) {
        // The cast is unchecked, hence the suppressed warning; each index is its own execution, so
        // listeners hear every item.
        page.add(executionBuilder.execute((Service service, Integer at) -> (RESULT) service.item(at)).withParam(index));
      }
      // Runs after the loop reads the offset, so the next call starts where this page ended.
      context.nextPage();
      return page;
    }
  }
}
