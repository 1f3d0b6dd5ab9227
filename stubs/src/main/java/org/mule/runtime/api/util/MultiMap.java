/*
 * Stand-in for the host runtime's API, written from this library's callers.
 */
package org.mule.runtime.api.util;

/**
 * A map that may hold several values under one key; this library only carries it.
 */
public class MultiMap<K, V> {
}
