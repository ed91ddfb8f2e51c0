/*
 * Fragment that does its work in onCreate and has no UI. It pops the top back-stack entry, then
 * opens the bug-report web page through WebViewFragment, passing R.string.report_bug and the page
 * path.
 */
package com.dalnera.pepper.bugreport;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.R;
import com.dalnera.pepper.webview.WebViewFragment;

/**
 * The shake menu's "Report a bug", added without a view: it takes itself off and opens the app's
 * report-bug page.
 */
public class PepperBugReportFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // its own back-stack entry goes first, so that Back from the page leaves at once
        getFragmentManager().popBackStack();
        WebViewFragment.showPage(getContext(), getFragmentManager(), R.string.report_bug,
                "about/report-bug");
    }
}
