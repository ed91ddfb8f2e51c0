package com.dalnera.pepper.auth.phone;

import android.view.View;

import com.facebook.k;
import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.pepper.webview.WebViewFragment;

class ReportBugClickListener implements View.OnClickListener {

  final ConfirmationCodeFragment owner;

  ReportBugClickListener(ConfirmationCodeFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // The keyboard is hidden first so it doesn't cover the report-bug page.
    KeyboardUtils.hideKeyboard(owner.m(), owner.v());
    WebViewFragment
            .showPage(owner.m(), owner.o(), k.report_bug,
                    "about/report-bug");
  }
}
