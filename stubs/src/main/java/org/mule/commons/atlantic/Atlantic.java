/*
 * Stand-in for the host's execution-builder library, written from this library's callers.
 */
package org.mule.commons.atlantic;

import java.util.function.Function;

import org.mule.commons.atlantic.execution.builder.factory.InstanceExecutionBuilderFactory;
import org.mule.commons.atlantic.lambda.function.BiFunction;

/**
 * Entry point: builds executions of a function whose parameters are given one at a time.
 */
public final class Atlantic {

  private Atlantic() {}

  public static StaticExecutionBuilder newStaticExecutionBuilder() {
    return new StaticExecutionBuilder();
  }

  public static <T, R> InstanceExecutionBuilderFactory<T, R> newInstanceExecutionBuilder(T instance) {
    return new InstanceExecutionBuilderFactory<>(instance);
  }

  /**
   * Lets a throwable, checked or not, reach the caller as it is.
   */
  @SuppressWarnings("unchecked")
  public static <E extends Throwable> RuntimeException rethrow(Throwable throwable) throws E {
    throw (E) throwable;
  }

  public static final class StaticExecutionBuilder {

    /**
     * Giving the last parameter runs the function and returns its result; whatever it throws
     * reaches the caller unchanged.
     */
    public <A, B, R> ParamBuilder<A, ParamBuilder<B, R>> execute(BiFunction<A, B, R> function) {
      return first -> second -> {
        try {
          return function.apply(first, second);
        } catch (Throwable throwable) {
          throw rethrow(throwable);
        }
      };
    }
  }

  /**
   * Takes the next parameter, as it is or turned into the parameter by a transformer.
   */
  @FunctionalInterface
  public interface ParamBuilder<P, NEXT> {

    NEXT withParam(P param);

    default <V> NEXT withParam(V value, Function<V, P> transformer) {
      return withParam(transformer.apply(value));
    }
  }
}
