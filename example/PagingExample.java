/*
 * Runs a tiny connector whose config holds the command-line arguments. main asks ListItems for a
 * blocking paging provider with page size 2, prints the total, pulls pages until one comes back
 * empty, then closes the provider. Each page comes from getPage, which runs Service.item once per
 * index through the builder the provider passes in. getPage then advances the
 * OffsetPaginationContext that it shares with the provider. Last, fail runs a service method that
 * throws a checked Exception, and main catches the ModuleException the factory makes of it.
 */
import com.garletia.connectors.commons.template.config.ConnectorConfig;
import com.garletia.connectors.commons.template.connection.ConnectorConnection;
import com.garletia.connectors.commons.template.operation.factory.BlockingExecutionBuilderFactory;
import com.garletia.connectors.commons.template.operation.pagination.BlockingConnectorPagingProvider;
import com.garletia.connectors.commons.template.operation.pagination.ConnectorPagedOperation;
import com.garletia.connectors.commons.template.operation.pagination.OffsetPaginationContext;
import com.garletia.connectors.commons.template.service.ConnectorService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.runtime.api.util.MultiMap;
import org.mule.runtime.extension.api.error.ErrorTypeDefinition;
import org.mule.runtime.extension.api.exception.ModuleException;
import org.mule.runtime.extension.api.runtime.streaming.PagingProvider;

/**
 * Plays the host's part for a tiny connector whose service pages over the command line's items.
 */
public class PagingExample {

  enum Errors implements ErrorTypeDefinition<Errors> {
    UNEXPECTED
  }

  record Config(List<String> items) implements ConnectorConfig {
  }

  record Connection() implements ConnectorConnection {
  }

  record Service(Config config, Connection connection) implements ConnectorService {

    String item(Integer index) {
      return config.items().get(index);
    }

    /**
     * Always throws, so fail can show how a checked exception reaches main.
     */
    String failing(String reason) throws Exception {
      throw new Exception(reason);
    }
  }

  static class ListItems extends ConnectorPagedOperation<Config, Connection, Service, BlockingExecutionBuilderFactory<Config, Connection, Service>, OffsetPaginationContext> {

    ListItems() {
      super(BlockingExecutionBuilderFactory::new, Service::new, Errors.UNEXPECTED);
    }

    PagingProvider<Connection, String> pages(Config config, int pageSize) {
      OffsetPaginationContext context =
          new OffsetPaginationContext("/items", Map.of(), new MultiMap<>(), new MultiMap<>(), null, moved -> {}, pageSize);
      // getPage ends each page at this count and getTotalResults reports it; with no arguments it
      // is 0, so the first page is empty.
      context.setTotalResults(config.items().size());
      return new BlockingConnectorPagingProvider<>(getExecutionBuilderFactory(), config, this::getPage,
                                                   this::getTotalResults, context);
    }

    /**
     * The blocking factory wraps the checked Exception in a ModuleException of type UNEXPECTED, so
     * this call never returns a value.
     */
    String fail(Config config, Connection connection) {
      return getExecutionBuilderFactory().<String>newExecutionBuilderFactory(config, connection).execute(Service::failing)
          .withParam("remote down");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected <RESULT> List<RESULT> getPage(InstanceExecutionBuilderFactory<Service, RESULT> executionBuilder,
                                            OffsetPaginationContext context) {
      List<RESULT> page = new ArrayList<>();
      // Worked example with 3 items and page size 2: offset 0 gives end 2; offset 2 gives end
      // min(4, 3) = 3; offset 4 gives end 3, so the loop adds nothing.
      int end = Math.min(context.getOffset() + context.getPageSize(), context.getTotalResults());
      for (int index = context.getOffset(); index < end; index++) {
        page.add(executionBuilder.execute((Service service, Integer at) -> (RESULT) service.item(at)).withParam(index));
      }
      // Must run after the loop has read the offset, or the first page would be skipped; the
      // provider's next call starts at offset plus page size.
      context.nextPage();
      return page;
    }

    @Override
    protected <RESULT> Optional<Integer> getTotalResults(InstanceExecutionBuilderFactory<Service, RESULT> executionBuilder,
                                                         OffsetPaginationContext context) {
      return Optional.of(context.getTotalResults());
    }
  }

  public static void main(String[] args) throws Exception {
    Config config = new Config(List.of(args));
    Connection connection = new Connection();
    ListItems operation = new ListItems();
    PagingProvider<Connection, String> provider = operation.pages(config, 2);
    System.out.println("total: " + provider.getTotalResults(connection).orElse(-1));
    // Each getPage advances the context, so the loop stops at the first empty page.
    for (List<String> page = provider.getPage(connection); !page.isEmpty(); page = provider.getPage(connection)) {
      System.out.println("page: " + page);
    }
    provider.close(connection);
    try {
      operation.fail(config, connection);
    } catch (ModuleException e) {
      System.out.println("failed with " + e.getType() + ": " + e.getCause().getMessage());
    }
  }
}
