/*
 * Fetches pages synchronously through one shared RequestExecutor, appending each successful page's
 * items to the caller's collection, and returns how many pages succeeded.
 */
package com.dalnera.pepper.api;

import com.dalnera.common.api.base.ApiRequest;
import com.dalnera.common.api.base.ApiResponse;
import com.dalnera.common.api.base.RequestCallback;
import com.dalnera.common.api.executor.RequestExecutor;

import java.util.Collection;

public class PagedFetcher {
  private static final RequestExecutor requestExecutor = new RequestExecutor();

  @SuppressWarnings("unchecked")
  public static <ResultType, ResponseType extends ApiResponse & PagedResponse<ResultType>,
      RequestType extends ApiRequest<ResponseType, ? extends RequestCallback> & PageIndexSetter>
    int fetchPages(RequestType request, Collection<ResultType> results) {

    // Example: page 1 succeeds with a next cursor and page 2 succeeds with none, so the loop stops
    // and 2 is returned; had page 2 failed, 1 would be returned and page 1's items would stay in
    // results.
    int page = 0;
    ResponseType response;
    do {
      // The pre-increment makes the first request ask for page 1.
      request.setPageIndex(++page);
      response = requestExecutor.execute(request);
      if (response != null && response.isOk()) {
        final Collection<ResultType> items = response.getItems();
        results.addAll(items);
      }
    } while (response != null && response.isOk() && response.getNextCursor() != null);

    // a failed last page is not counted
    return response == null || !response.isOk() ? page - 1 : page;
  }
}
