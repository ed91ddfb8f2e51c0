/*
 * showPage builds an https URL on a fixed host, stores it with a resolved title in the arguments,
 * and swaps the fragment into the container with a back-stack entry. onViewCreated reads both
 * arguments back: it loads the URL into a JavaScript-enabled WebView whose client is given the
 * URL's host, and it sets the action bar title. onDestroyView destroys the WebView.
 */
package com.dalnera.pepper.webview;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.R;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

public class WebViewFragment extends Fragment {

    static final String PEPPER_HOST = "webapp.example";

    private static final String ARG_TITLE_KEY = "PepperWebViewFragment.ARGUMENT_TITLE";
    private static final String ARG_URL_KEY = "PepperWebViewFragment.ARGUMENT_URL";

    private WebView webView;

    public static void showPage(
            Context context, FragmentManager fragmentManager, int titleId, String page) {
        String baseUrl = "https://" + PEPPER_HOST + "/";
        // The page is appended without encoding. For example, "help/faq" gives the path
        // "/help/faq".
        String url = baseUrl + page;
        // The title is resolved now, so the arguments hold a plain string.
        String title = context.getString(titleId);

        Bundle args = new Bundle();
        args.putString(ARG_URL_KEY, url);
        args.putString(ARG_TITLE_KEY, title);

        Fragment fragment = new WebViewFragment();
        fragment.setArguments(args);

        // Because of addToBackStack(null), pressing back pops this fragment and restores the
        // previous one.
        fragmentManager
                .beginTransaction()
                .replace(R.id.layout_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pepper_webview_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String url = getArguments().getString(ARG_URL_KEY);
        // This is the host of the URL built in showPage, which is PEPPER_HOST.
        String hostname = Uri.parse(url).getHost();

        webView = (WebView) view.findViewById(R.id.webview);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PepperWebViewClient(this, hostname));
        webView.loadUrl(url);

        PepperActionBar actionBar = (PepperActionBar) view.findViewById(R.id.action_bar);
        actionBar.setTitle(getArguments().getString(ARG_TITLE_KEY));
        actionBar.setOnUpClickListener(new WebViewUpListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The WebView is destroyed after the view is torn down. Nulling the field then drops the
        // reference.
        webView.destroy();
        webView = null;
    }
}
