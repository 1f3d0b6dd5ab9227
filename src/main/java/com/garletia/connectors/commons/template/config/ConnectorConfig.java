package com.garletia.connectors.commons.template.config;

/**
 * Implemented by a connector's config; the service is built from it and a connection.
 */
public interface ConnectorConfig {
}
