/*
 * Tap action for the contact-support state. It hides the keyboard, then opens the report-bug page
 * through WebViewFragment.showPage under the report_bug title.
 */
package com.dalnera.pepper.auth.phone;

import android.view.View;

import com.facebook.R;
import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.pepper.webview.WebViewFragment;

class ReportBugClickListener implements View.OnClickListener {

  final ConfirmationCodeFragment owner;

  ReportBugClickListener(ConfirmationCodeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    KeyboardUtils.hideKeyboard(owner.getContext(), owner.getView());
    WebViewFragment
            .showPage(owner.getContext(), owner.getFragmentManager(), R.string.report_bug,
                    "about/report-bug");
  }
}
