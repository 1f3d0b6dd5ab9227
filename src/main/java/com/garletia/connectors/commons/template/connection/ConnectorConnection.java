package com.garletia.connectors.commons.template.connection;

/**
 * Implemented by a connector's connection; the service is built from it and a config.
 */
public interface ConnectorConnection {
}
