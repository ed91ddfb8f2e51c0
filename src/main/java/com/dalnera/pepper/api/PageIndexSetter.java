/*
 * Lets PagedFetcher set the one-based page number before each request.
 */
package com.dalnera.pepper.api;

public interface PageIndexSetter {
  void setPageIndex(int pageIndex);
}
