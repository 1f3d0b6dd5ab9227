/*
 * Checks the execution builder factories against TestConnector's service, whose results read
 * item@connection. A blocking call returns the method's result, passes a ModuleException on
 * unchanged and wraps any other throwable in one of type UNEXPECTED. A non-blocking call also
 * reports the parsed result to its callback, and reports nothing when the call fails. JUnit builds
 * a new instance per test, so each test gets fresh fields.
 */
package com.garletia.connectors.commons.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.garletia.connectors.commons.template.TestConnector.Config;
import com.garletia.connectors.commons.template.TestConnector.Connection;
import com.garletia.connectors.commons.template.TestConnector.Errors;
import com.garletia.connectors.commons.template.TestConnector.ItemOperation;
import com.garletia.connectors.commons.template.TestConnector.Service;
import com.garletia.connectors.commons.template.operation.factory.BlockingExecutionBuilderFactory;
import com.garletia.connectors.commons.template.operation.factory.NonBlockingExecutionBuilderFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.runtime.extension.api.exception.ModuleException;
import org.mule.runtime.extension.api.runtime.operation.Result;

public class ExecutionTest {

  private final Config config = new Config(List.of("a", "b"));
  /**
   * Its name follows the @ in every item, so results like b@one show which connection built the
   * service.
   */
  private final Connection connection = new Connection("one");
  private final BlockingExecutionBuilderFactory<Config, Connection, Service> blocking =
      new BlockingExecutionBuilderFactory<>(Service::new, Errors.UNEXPECTED);

  /**
   * A non-blocking factory as a connector subclasses it, to reach its protected overload.
   */
  static class NonBlockingCalls extends NonBlockingExecutionBuilderFactory<Config, Connection, Service> {

    final List<String> reported = new ArrayList<>();

    NonBlockingCalls() {
      super(Service::new, Errors.UNEXPECTED);
    }

    InstanceExecutionBuilderFactory<Service, String> reporting(Config config, Connection connection) {
      // Pins RESULT and PAYLOAD to String and ATTRIBUTES to Void; the parser uppercases each item
      // and the callback records the output, while the call's own result stays unparsed.
      return this.<String, String, Void>newExecutionBuilderFactory(config, connection,
                                                                   result -> reported.add(result.getOutput()),
                                                                   item -> new Result<>(item.toUpperCase(), null));
    }
  }

  @Test
  public void blockingCallRunsTheServiceBuiltFromConfigAndConnection() {
    // Index 1 picks b, joined to the connection name: b@one.
    assertEquals("b@one", blocking.<String>newExecutionBuilderFactory(config, connection).execute(Service::item).withParam(1));
  }

  @Test
  public void blockingCallLetsModuleExceptionThroughAndMapsAnyOtherThrowable() {
    InstanceExecutionBuilderFactory<Service, String> builder = blocking.newExecutionBuilderFactory(config, connection);
    ModuleException own = new ModuleException(Errors.UNEXPECTED, null);
    // assertSame shows that the very same ModuleException passes through, not a new wrapper around
    // it.
    assertSame(own, assertThrows(ModuleException.class, () -> builder.execute(Service::fail).withParam(own)));

    IOException checked = new IOException("remote down");
    // A checked IOException is not a ModuleException, so it comes back wrapped.
    ModuleException mapped = assertThrows(ModuleException.class, () -> builder.execute(Service::fail).withParam(checked));
    assertSame(Errors.UNEXPECTED, mapped.getType());
    assertSame(checked, mapped.getCause());
  }

  @Test
  public void nonBlockingCallReportsTheParsedResultToTheCallback() {
    NonBlockingCalls calls = new NonBlockingCalls();
    // The caller still gets a@one; only the callback sees A@ONE.
    assertEquals("a@one", calls.reporting(config, connection).execute(Service::item).withParam(0));
    assertEquals(List.of("A@ONE"), calls.reported);
  }

  @Test
  public void nonBlockingCallReportsNoSuccessForAFailure() {
    NonBlockingCalls calls = new NonBlockingCalls();
    IOException checked = new IOException("remote down");
    ModuleException mapped = assertThrows(ModuleException.class,
                                          () -> calls.reporting(config, connection).execute(Service::fail)
                                              .withParam(checked));
    assertSame(checked, mapped.getCause());
    // The callback stays empty because listeners run only after a call returns.
    assertEquals(List.of(), calls.reported);
  }

  @Test
  public void operationRunsItsCallsThroughTheFactoryItMade() {
    // ItemOperation runs through the blocking factory its constructor built, giving the same a@one
    // as a direct call.
    assertEquals("a@one", new ItemOperation().item(config, connection, 0));
  }
}
