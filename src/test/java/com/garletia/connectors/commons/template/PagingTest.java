/*
 * Runs TestConnector.ListItems over items a, b, c with page size 2 through the blocking and the
 * non-blocking provider, and checks that nextPage moves the offset before its listener sees the
 * context.
 */
package com.garletia.connectors.commons.template;

import static org.junit.Assert.assertEquals;

import com.garletia.connectors.commons.template.TestConnector.Config;
import com.garletia.connectors.commons.template.TestConnector.Connection;
import com.garletia.connectors.commons.template.TestConnector.ListItems;
import com.garletia.connectors.commons.template.TestConnector.Service;
import com.garletia.connectors.commons.template.operation.pagination.OffsetPaginationContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.Test;
import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.runtime.api.util.MultiMap;
import org.mule.runtime.extension.api.runtime.streaming.PagingProvider;

public class PagingTest {

  private final Config config = new Config(List.of("a", "b", "c"));
  /**
   * One context per test instance, starting at offset 0; getPage moves its offset, so each test
   * pages from the start.
   */
  private final OffsetPaginationContext context =
      new OffsetPaginationContext("/items", Map.of(), new MultiMap<>(), new MultiMap<>(), null, moved -> {}, 2);

  @Test
  public void blockingProviderPagesWithEachConnectionUntilAnEmptyPage() throws Exception {
    // ListItems leaves getTotalResults as inherited; this subclass reads the count that pages set
    // from the config.
    ListItems counting = new ListItems() {

      @Override
      protected <RESULT> Optional<Integer> getTotalResults(InstanceExecutionBuilderFactory<Service, RESULT> executionBuilder,
                                                           OffsetPaginationContext pagingContext) {
        return Optional.of(pagingContext.getTotalResults());
      }
    };
    PagingProvider<Connection, String> provider = counting.pages(config, context);
    assertEquals(List.of("a@one", "b@one"), provider.getPage(new Connection("one")));
    assertEquals(Optional.of(3), provider.getTotalResults(new Connection("one")));
    provider.close(new Connection("one"));
    // After close, the next page comes from offset 2 with the new connection, giving c@two, since
    // the offset lives in the context and the service is built per call.
    assertEquals(List.of("c@two"), provider.getPage(new Connection("two")));
    // Offset 4 is past the total of 3, so the page is empty.
    assertEquals(List.of(), provider.getPage(new Connection("two")));
  }

  @Test
  public void nonBlockingProviderReportsEachParsedItem() {
    List<String> reported = new ArrayList<>();
    PagingProvider<Connection, String> provider =
        new ListItems().pages(config, context, result -> reported.add(result.getOutput()));
    assertEquals(List.of("a@one", "b@one"), provider.getPage(new Connection("one")));
    assertEquals(List.of("c@one"), provider.getPage(new Connection("one")));
    // The callback got each item uppercased, in order across both pages, while the pages kept the
    // raw strings.
    assertEquals(List.of("A@ONE", "B@ONE", "C@ONE"), reported);
    assertEquals(Optional.empty(), provider.getTotalResults(new Connection("one")));
  }

  @Test
  public void nextPageMovesTheOffsetBeforeAdvancePageSeesIt() {
    List<Integer> seen = new ArrayList<>();
    OffsetPaginationContext started =
        new OffsetPaginationContext("/items", Map.of(), null, null, null, moved -> seen.add(moved.getOffset()), 2, 5);
    // Offset 5 plus page size 2 gives 7, and the listener already saw 7.
    assertEquals(Integer.valueOf(7), started.nextPage());
    assertEquals(List.of(7), seen);
  }
}
