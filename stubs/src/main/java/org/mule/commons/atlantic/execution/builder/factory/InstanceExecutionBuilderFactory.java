/*
 * Stand-in for the host's execution-builder library, written from this library's callers.
 */
package org.mule.commons.atlantic.execution.builder.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.mule.commons.atlantic.Atlantic;
import org.mule.commons.atlantic.Atlantic.ParamBuilder;
import org.mule.commons.atlantic.lambda.function.BiFunction;

/**
 * Runs methods of one instance: throwables of an ignored type pass through as they are, any other
 * of the default handler's type goes to that handler, and each successful result goes to the
 * post-execution listeners.
 */
public class InstanceExecutionBuilderFactory<T, R> {

  private final T instance;
  private final List<Class<? extends Throwable>> ignoredExceptionTypes = new ArrayList<>();
  private final List<Consumer<R>> postExecutionListeners = new ArrayList<>();
  private Consumer<Throwable> defaultExceptionHandler = throwable -> {};

  public InstanceExecutionBuilderFactory(T instance) {
    this.instance = instance;
  }

  public InstanceExecutionBuilderFactory<T, R> withIgnoredExceptionType(Class<? extends Throwable> type) {
    ignoredExceptionTypes.add(type);
    return this;
  }

  public <E extends Throwable> InstanceExecutionBuilderFactory<T, R> withDefaultExceptionHandler(Class<E> type,
                                                                                                 Consumer<E> handler) {
    defaultExceptionHandler = throwable -> {
      if (type.isInstance(throwable)) {
        handler.accept(type.cast(throwable));
      }
    };
    return this;
  }

  public InstanceExecutionBuilderFactory<T, R> withPostExecutionListener(Consumer<R> listener) {
    postExecutionListeners.add(listener);
    return this;
  }

  /**
   * Giving the parameter runs the method on the instance and returns its result.
   */
  public <A> ParamBuilder<A, R> execute(BiFunction<T, A, R> method) {
    return param -> {
      R result;
      try {
        result = method.apply(instance, param);
      } catch (Throwable throwable) {
        if (ignoredExceptionTypes.stream().noneMatch(type -> type.isInstance(throwable))) {
          defaultExceptionHandler.accept(throwable);
        }
        throw Atlantic.rethrow(throwable);
      }
      postExecutionListeners.forEach(listener -> listener.accept(result));
      return result;
    };
  }
}
