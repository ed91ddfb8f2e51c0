/*
 * Opens the terms and privacy page when the terms text is tapped. It hides the keyboard first,
 * then passes the same string resource that buildTermsText highlights together with the
 * "about/privacy" path.
 */
package com.dalnera.pepper.auth.phone;

import android.view.View;

import com.facebook.R;
import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.pepper.webview.WebViewFragment;

class TermsClickListener implements View.OnClickListener {
    final PhoneNumberFragment mParent;

    TermsClickListener(PhoneNumberFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideKeyboard(this.mParent.getContext(), this.mParent.getView());
        WebViewFragment.showPage(this.mParent.getContext(), this.mParent.getFragmentManager(),
                R.string.terms_privacy_policy, "about/privacy");
    }
}
