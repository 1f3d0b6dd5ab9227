/*
 * Stand-in for the host runtime's API, written from this library's callers.
 */
package org.mule.runtime.extension.api.error;

/**
 * Implemented by a connector's error enum.
 */
public interface ErrorTypeDefinition<E extends Enum<E>> {
}
