/*
 * Turns an ApiRequest into an HTTP request and sends it synchronously through one shared client.
 * build picks the request class by method and puts the parameters in the query string or the body.
 * fetch adds the headers, sends the request, parses the answer and releases it. execute wraps
 * fetch with the request's dispatchStart and dispatchResponse, while RequestScheduler calls fetch
 * itself on a background thread.
 */
package com.dalnera.common.api.executor;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.NameValuePair;
import ch.boye.httpclientandroidlib.client.HttpClient;
import ch.boye.httpclientandroidlib.client.entity.UrlEncodedFormEntity;
import ch.boye.httpclientandroidlib.client.methods.HttpDelete;
import ch.boye.httpclientandroidlib.client.methods.HttpEntityEnclosingRequestBase;
import ch.boye.httpclientandroidlib.client.methods.HttpGet;
import ch.boye.httpclientandroidlib.client.methods.HttpPatch;
import ch.boye.httpclientandroidlib.client.methods.HttpPost;
import ch.boye.httpclientandroidlib.client.methods.HttpRequestBase;
import ch.boye.httpclientandroidlib.client.params.ClientPNames;
import ch.boye.httpclientandroidlib.client.utils.URLEncodedUtils;
import ch.boye.httpclientandroidlib.entity.ContentType;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntityBuilder;
import ch.boye.httpclientandroidlib.message.BasicNameValuePair;
import ch.boye.httpclientandroidlib.util.EntityUtils;

import com.dalnera.common.api.base.ApiRequest;
import com.dalnera.common.api.http.HttpClientProvider;
import com.dalnera.common.api.request.RequestParams;
import com.dalnera.common.app.module.ModuleRegistry;
import com.facebook.debug.log.BLog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends requests on the calling thread, through the client of the registered HttpClientProvider.
 * execute tells the request's callback everything before it returns.
 */
public class RequestExecutor {
    /**
     * Made on first use, then reused for every request of every executor instance.
     */
    private static HttpClient client;

    private static synchronized HttpClient getClient() {
        if (client == null) {
            // An HttpClientProvider must be registered in ModuleRegistry before the first request;
            // registrations after that do not change the cached client.
            client = ModuleRegistry.get(HttpClientProvider.class).createHttpClient();
        }
        return client;
    }

    public <R> R execute(ApiRequest<R, ?> request) {
        // Callback order is onStart, then the request's onResponse, then onFinish, all on the
        // calling thread.
        request.dispatchStart();
        R response = fetch(request);
        request.dispatchResponse(response);
        return response;
    }

    /**
     * Sends the request and parses its answer, without telling the callback. Returns null when no
     * answer came. Redirects are not followed: a 302 is parsed like any other answer.
     */
    public <R> R fetch(ApiRequest<R, ?> request) {
        HttpRequestBase httpRequest = build(request);
        httpRequest.getParams().setBooleanParameter(ClientPNames.HANDLE_REDIRECTS, false);
        // These headers are set before the client's interceptors run, so interceptors that add a
        // header only when it is absent leave them in place.
        for (Header header : request.getHeaders()) {
            httpRequest.addHeader(header);
        }
        try {
            HttpResponse httpResponse = getClient().execute(httpRequest);
            try {
                // Runtime exceptions from the parser are not caught here and reach the caller.
                return request.getResponseParser().parseResponse(httpResponse);
            } finally {
                // Reading the rest of the body releases the connection for reuse, even when the
                // parser threw or read nothing.
                EntityUtils.consumeQuietly(httpResponse.getEntity());
            }
        } catch (IOException e) {
            BLog.warn("RequestExecutor", "request failed: " + httpRequest.getRequestLine(), e);
            return null;
        }
    }

    private static HttpRequestBase build(ApiRequest<?, ?> request) {
        RequestParams params = request.getParams();
        List<NameValuePair> fields = new ArrayList<NameValuePair>();
        // Fields keep their put order and duplicate keys; null params give no fields.
        if (params != null) {
            for (Map.Entry<String, String> field : params.getFields()) {
                fields.add(new BasicNameValuePair(field.getKey(), field.getValue()));
            }
        }
        String url = request.getUrl();
        switch (request.getMethod()) {
            case GET:
                // GET and DELETE carry fields in the URL, and any files are ignored for them.
                return new HttpGet(withQuery(url, fields));
            case DELETE:
                return new HttpDelete(withQuery(url, fields));
            case PATCH:
                return withBody(new HttpPatch(url), params, fields);
            // POST, and any other method, sends a body.
            default:
                return withBody(new HttpPost(url), params, fields);
        }
    }

    private static String withQuery(String url, List<NameValuePair> fields) {
        // Example: "a?x=1" with field b=2 becomes "a?x=1&b=2"; with no fields the URL is
        // unchanged. Values are form-encoded as UTF-8.
        return fields.isEmpty() ? url : url + (url.contains("?") ? "&" : "?")
                + URLEncodedUtils.format(fields, StandardCharsets.UTF_8);
    }

    private static HttpRequestBase withBody(HttpEntityEnclosingRequestBase httpRequest,
            RequestParams params, List<NameValuePair> fields) {
        // Any file switches the whole body to multipart. Otherwise the body is form-encoded, and
        // it is empty when there are no fields.
        if (params != null && !params.getFiles().isEmpty()) {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(StandardCharsets.UTF_8);
            for (NameValuePair field : fields) {
                // Each field becomes a text part tagged UTF-8, so non-ASCII values survive.
                builder.addTextBody(field.getName(), field.getValue(),
                        ContentType.create("text/plain", StandardCharsets.UTF_8));
            }
            for (Map.Entry<String, File> file : params.getFiles().entrySet()) {
                builder.addBinaryBody(file.getKey(), file.getValue());
            }
            httpRequest.setEntity(builder.build());
        } else {
            httpRequest.setEntity(new UrlEncodedFormEntity(fields, StandardCharsets.UTF_8));
        }
        return httpRequest;
    }
}
