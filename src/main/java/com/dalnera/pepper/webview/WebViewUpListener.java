/*
 * Sends the action bar's up click to the activity's back handling, which pops the page that
 * showPage pushed.
 */
package com.dalnera.pepper.webview;

import com.dalnera.pepper.ui.widget.actionbar.ActionBarClickListener;

class WebViewUpListener implements ActionBarClickListener {

    final WebViewFragment fragment;

    WebViewUpListener(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpClick() {
        // getActivity() returns null once the fragment is detached.
        fragment.getActivity().onBackPressed();
    }

}
