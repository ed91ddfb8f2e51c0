/*
 * Base for the app's API requests. It builds the URL from a production or developer base plus the
 * subclass path, and adds auth and fixed headers. It parses its own responses by handing JSON
 * reading to the subclass, then routes each delivered response to the unauthorized handler or to
 * the request's ApiCallback.
 */
package com.dalnera.pepper.api;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.message.BasicHeader;

import com.fasterxml.jackson.core.JsonParser;
import com.dalnera.common.api.base.ApiRequest;
import com.dalnera.common.api.base.JsonResponseParser;
import com.dalnera.common.api.base.ResponseParser;
import com.dalnera.common.api.base.ResponseParsers;
import com.dalnera.common.app.AppContext;
import com.dalnera.common.build.BuildInfo;
import com.dalnera.common.net.failure.ApiFailure;
import com.dalnera.common.util.StringUtils;
import com.dalnera.common.util.auth.UnauthorizedHandler;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.prefs.DevServerPrefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRequest<ResponseType extends ApiError>
    extends ApiRequest<ResponseType, ApiCallback<ResponseType>>
    implements ResponseParser, JsonResponseParser {
  @Override
  public Object parseResponse(final HttpResponse response) {
    // Called with the raw HTTP response and goes through parseHttpResponse, which passes this
    // object as the JSON parser so the subclass's parseJson builds the result.
    return parseHttpResponse(response);
  }

  @Override
  public Object parseFromJson(final JsonParser jsonParser) throws IOException {
    return parseJson(jsonParser);
  }

  @Override
  public final String getUrl() {
    String basePath;
    // A developer server URL is used only outside production and only when one is stored;
    // otherwise the fixed production base is used.
    if (!BuildInfo.isProd() && DevServerPrefs.getInstance().hasServerUrl()) {
      basePath = DevServerPrefs.getInstance().getServerUrl();
    } else {
      basePath = "https://api.example/";
    }
    // getPath is appended with no separator added, so the base has to end with a slash, as the
    // production one does.
    return basePath + getPath();
  }

  @Override
  public List<Header> getHeaders() {
    List<Header> headers = new ArrayList<>();

    // Sent as "Token <authToken>" only while a session exists; logged-out requests carry no
    // Authorization header.
    if (AuthSession.getInstance().isLoggedIn()) {
      headers.add(new BasicHeader("Authorization",
          StringUtils.format("Token %s", AuthSession.getInstance().getAuthToken())));
    }

    headers.add(new BasicHeader("FavoritePepper", "Jalapeno"));

    if (!BuildInfo.isProd()) {
      // The header name comes from SpecialHeader, which sets it only in non-production builds,
      // matching this guard.
      headers.add(new BasicHeader(SpecialHeader.getHeaderName(), "True"));
    }

    return headers;
  }

  @Override
  protected void onResponse(ResponseType response) {
    // An unauthorized response goes only to UnauthorizedHandler: super.onResponse and both
    // callback hooks are skipped.
    if (response != null && response.isUnauthorized()) {
      UnauthorizedHandler.handle(AppContext.get());
    } else {
      super.onResponse(response);

      if (response != null && response.isOk()) {
        if (callback != null) {
          callback.onSuccess(response);
        }
      } else {
        // A null response also lands here and is wrapped by ApiFailure.of.
        if (callback != null) {
          callback.onError(ApiFailure.of(response));
        }
      }
    }
  }

  @Override
  public final ResponseParser<ResponseType> getResponseParser() {
    return this;
  }

  public abstract ResponseType parseJson(final JsonParser jsonParser) throws IOException;

  public final ResponseType parseHttpResponse(HttpResponse response) {
    return (ResponseType) ResponseParsers.parseJsonResponse(response, this);
  }

  protected abstract String getPath();
}
