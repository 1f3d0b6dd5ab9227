/*
 * Stand-in for the host runtime's API, written from this library's callers.
 */
package org.mule.runtime.api.exception;

/**
 * A checked failure of the host runtime.
 */
public class MuleException extends Exception {
}
