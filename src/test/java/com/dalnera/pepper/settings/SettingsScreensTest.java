package com.dalnera.pepper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.account.DeleteAccountFragment;
import com.dalnera.pepper.webview.WebViewFragment;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = SettingsTestSetup.App.class)
public class SettingsScreensTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aboutRowOpensItsPage() {
        FragmentActivity activity = SettingsTestSetup.host();
        SettingsTestSetup.clickRow(SettingsTestSetup.show(activity, new AboutSettingsFragment()),
                "Terms of service");

        WebView page = (WebView) SettingsTestSetup.shown(activity, WebViewFragment.class)
                .getView().findViewById(R.id.webview);
        assertEquals("https://webapp.example/about/terms", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void deletingTheAccountLogsOut() {
        backend.signUp("1", "5550801", "Me Myself", null);
        FragmentActivity activity = SettingsTestSetup.host();
        SettingsTestSetup.show(activity, new DeleteAccountFragment());

        activity.findViewById(R.id.delete_account_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(() -> !AuthSession.getInstance().isLoggedIn());

        assertNull(backend.server.getUserId("1", "5550801"));
    }

    @Test
    public void internalSettingsKeepTheFlagResetTipsAndLogOut() {
        backend.signUp("1", "5550802", "Me Myself", null);
        AppPrefs.getInstance().setSeenCameraNux(true);
        AppPrefs.getInstance().setSeenTapHoldNux(true);
        FragmentActivity activity = SettingsTestSetup.host();
        InternalSettingsFragment screen = SettingsTestSetup.show(activity, new InternalSettingsFragment());

        SettingsTestSetup.clickRow(screen, "Two-tap experiment");
        assertTrue(AppPrefs.getInstance().isTwoTapExperiment());
        assertTrue(SettingsTestSetup.find(screen.getView(), CheckBox.class, null).get(0).isChecked());
        SettingsTestSetup.clickRow(screen, "Reset tips");
        assertFalse(AppPrefs.getInstance().hasSeenCameraNux() || AppPrefs.getInstance().hasSeenTapHoldNux());
        SettingsTestSetup.clickRow(screen, "Log out");
        assertFalse(AuthSession.getInstance().isLoggedIn());
    }
}
