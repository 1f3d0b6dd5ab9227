/*
 * Stand-in for the host's execution-builder library, written from this library's callers.
 */
package org.mule.commons.atlantic.lambda.function;

/**
 * A function of two arguments that may throw, so a method with a checked exception fits.
 */
@FunctionalInterface
public interface BiFunction<A, B, R> {

  R apply(A a, B b) throws Throwable;
}
