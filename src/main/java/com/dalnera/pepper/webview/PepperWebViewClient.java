/*
 * Decides for each link the page follows whether the WebView loads it or the system opens it in
 * another app, by comparing the link's host with the host given at construction.
 */
package com.dalnera.pepper.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links to the page's own host in the view and hands every other link to the system.
 */
class PepperWebViewClient extends WebViewClient {
    final WebViewFragment fragment;
    private final String host;

    PepperWebViewClient(WebViewFragment fragment, String host) {
        this.fragment = fragment;
        this.host = host;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        // The match is exact, so a subdomain counts as another host; with a null host every link
        // leaves the view.
        if (host != null && host.equals(uri.getHost())) {
            return false;
        }
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // nothing can open it: stay on the page
        }
        return true;
    }
}
