package com.garletia.connectors.commons.template.operation.pagination;

import java.io.InputStream;
import java.util.Map;
import java.util.function.Consumer;

import org.mule.runtime.api.util.MultiMap;

/**
 * Holds the state of an offset based paginated request.
 * <p>
 * This class provides a complete way to hold all the information pertaining to the current state of the paginated request and
 * also provide access to information to the transport request for every request that will be done to the API.
 * 
 */
public class OffsetPaginationContext {

  private final String relativePath;
  private final Map<String, String> pathParams;
  private final MultiMap<String, String> queryParams;
  private final MultiMap<String, String> headers;
  private final InputStream requestBody;
  private final int pageSize;
  /**
   * Not final: nextPage moves it forward by pageSize.
   */
  private int offset;
  /**
   * Stays 0 until setTotalResults is called; nothing in this class sets it.
   */
  private int totalResults;
  /**
   * Receives this context after each offset change, so it reads the new offset.
   */
  private final Consumer<OffsetPaginationContext> advancePage;

  /**
   * Creates a new instance starting at offset 0.
   * 
   * @param relativePath the relative path to be requested
   * @param pathParams a {@link Map} with the path parameters that will be used for the URI template
   * @param queryParams a {@link MultiMap} with the query parameters to send in the request
   * @param headers a {@link MultiMap} with the headers to send in the request
   * @param requestBody the body of the request
   * @param advancePage called every time the offset moves to the next page
   * @param pageSize the maximum amount of items per page
   */
  public OffsetPaginationContext(String relativePath,
                                 Map<String, String> pathParams,
                                 MultiMap<String, String> queryParams,
                                 MultiMap<String, String> headers,
                                 InputStream requestBody,
                                 Consumer<OffsetPaginationContext> advancePage,
                                 int pageSize) {
    this(relativePath, pathParams, queryParams, headers, requestBody, advancePage, pageSize, 0);
  }

  /**
   * Creates a new instance.
   * 
   * @param relativePath the relative path to be requested
   * @param pathParams a {@link Map} with the path parameters that will be used for the URI template
   * @param queryParams a {@link MultiMap} with the query parameters to send in the request
   * @param headers a {@link MultiMap} with the headers to send in the request
   * @param requestBody the body of the request
   * @param advancePage called every time the offset moves to the next page
   * @param pageSize the maximum amount of items per page
   * @param startingOffset the starting offset
   */
  public OffsetPaginationContext(String relativePath,
                                 Map<String, String> pathParams,
                                 MultiMap<String, String> queryParams,
                                 MultiMap<String, String> headers,
                                 InputStream requestBody,
                                 Consumer<OffsetPaginationContext> advancePage,
                                 int pageSize,
                                 int startingOffset) {
    this.relativePath = relativePath;
    this.pathParams = pathParams;
    this.queryParams = queryParams;
    this.headers = headers;
    this.requestBody = requestBody;
    this.advancePage = advancePage;
    this.pageSize = pageSize;
    this.offset = startingOffset;
  }

  /**
   * The offset moves before advancePage runs, so the consumer sees the new value; with pageSize 50
   * and offset 0, the offset becomes 50, advancePage runs, and 50 is returned.
   */
  public Integer nextPage() {
    // No upper bound or overflow check is applied, and with pageSize 0 the offset never changes.
    offset += pageSize;
    advancePage.accept(this);
    return offset;
  }

  public Integer getPageSize() {
    return pageSize;
  }

  public String getRelativePath() {
    return relativePath;
  }

  public Map<String, String> getPathParams() {
    return pathParams;
  }

  public MultiMap<String, String> getQueryParams() {
    return queryParams;
  }

  public MultiMap<String, String> getHeaders() {
    return headers;
  }

  public InputStream getRequestBody() {
    return requestBody;
  }

  public Integer getOffset() {
    return offset;
  }

  public int getTotalResults() {
    return totalResults;
  }

  public void setTotalResults(int totalResults) {
    this.totalResults = totalResults;
  }
}
