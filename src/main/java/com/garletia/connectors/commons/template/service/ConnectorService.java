package com.garletia.connectors.commons.template.service;

/**
 * Implemented by a connector's service, whose methods the operations run.
 */
public interface ConnectorService {
}
