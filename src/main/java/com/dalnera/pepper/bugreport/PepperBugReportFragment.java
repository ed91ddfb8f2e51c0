package com.dalnera.pepper.bugreport;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.facebook.R;
import com.dalnera.pepper.webview.WebViewFragment;

/**
 * The shake menu's "Report a bug", added without a view: it opens the app's report-bug page, then
 * takes itself off.
 */
public class PepperBugReportFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebViewFragment.showPage(getContext(), getFragmentManager(), R.string.report_bug,
                "about/report-bug");
        getFragmentManager().beginTransaction().remove(this).commit();
    }
}
