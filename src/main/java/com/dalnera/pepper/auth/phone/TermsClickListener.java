package com.dalnera.pepper.auth.phone;

import android.view.View;

import com.dalnera.common.util.UiUtils;
import com.dalnera.pepper.webview.WebViewFragment;

class TermsClickListener implements View.OnClickListener {
    final PhoneNumberFragment mParent;

    TermsClickListener(PhoneNumberFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first, then opens the "about/privacy" page titled with
        // terms_privacy_policy.
        UiUtils.hideKeyboard(this.mParent.m(), this.mParent.v());
        WebViewFragment.showPage(this.mParent.m(), this.mParent.o(),
                com.facebook.k.terms_privacy_policy, "about/privacy");
    }
}
