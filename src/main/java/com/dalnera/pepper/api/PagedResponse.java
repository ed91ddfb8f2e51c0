package com.dalnera.pepper.api;

import java.util.Collection;

/**
 * A response holding one page of items.
 */
public interface PagedResponse<T> {
  Collection<T> getItems();

  /**
   * A null cursor means there is no further page, and PagedFetcher stops there.
   */
  String getNextCursor();
}
