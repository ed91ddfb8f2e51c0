/*
 * Robolectric flow tests of the settings screens against the TestBackend's fake server. Each test
 * starts a logged-in app through SettingsTestSetup, opens settings and clicks preference rows by
 * their title. It then checks the server, AuthSession, the sound pool's shadow or the next
 * activity. TestBackend.idleUntil does the waiting, since a screen changes only after its request
 * returns. TestMessages sends photos as other accounts for the blocking test, and lookUp queries
 * the server directly to see the user as other accounts would.
 */
package com.dalnera.pepper.settings;

import static com.dalnera.pepper.settings.SettingsTestSetup.clickRow;
import static com.dalnera.pepper.settings.SettingsTestSetup.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.SoundPool;
import android.preference.CheckBoxPreference;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dalnera.pepper.OnBoardingActivity;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.TestPhone;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.message.TestMessages;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.blocking.BlockConfirmDialogFragment;
import com.dalnera.pepper.settings.blocking.BlockedUsersFragment;
import com.dalnera.pepper.settings.name.NameSettingsFragment;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.UserVisibility;
import com.dalnera.pepper.users.requests.UserLookupRequest;
import com.dalnera.pepper.users.requests.UserLookupResponse;
import com.dalnera.pepper.webview.WebViewFragment;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void aNewNameFromSettingsIsOnTheServer() {
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550901", "Fay Home");
        SettingsFragment home = SettingsTestSetup.openSettings(activity);
        assertEquals("Fay Home", SettingsTestSetup.row(home, R.string.name_settings_button).getSummary());
        // The phone number summary is the signup number formatted with its area code in
        // parentheses.
        assertEquals("(202) 555-0901", SettingsTestSetup.row(home, R.string.phone_number).getSummary());

        clickRow(home, R.string.name_settings_button);
        NameSettingsFragment name = shown(activity, NameSettingsFragment.class);
        // The first EditText on the name screen takes the first name and the second the last name;
        // the save control is found by its text.
        List<EditText> fields = SettingsTestSetup.find(name.getView(), EditText.class, null);
        fields.get(0).setText("Bea");
        fields.get(1).setText("New");
        SettingsTestSetup.find(name.getView(), android.widget.TextView.class,
                activity.getString(R.string.name_settings_save_button)).get(0).performClick();

        // The settings home showing again means the save has finished; by then the server holds
        // full name "Bea New" and short name "Bea".
        TestBackend.idleUntil(() -> shown(activity, SettingsFragment.class) != null);
        PepperUser onServer = lookUp("2025550901");
        assertEquals("Bea New", onServer.getFullName());
        assertEquals("Bea", onServer.getShortName());
    }

    @Test
    public void aPhotoFromTheGalleryIsOnTheServer() throws Exception {
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550904", "Ivy Photo");
        ListView rows = (ListView) SettingsTestSetup.openSettings(activity).getView().findViewById(android.R.id.list);
        // Row 0 opens a dialog whose item 1 is chosen. TestPhone.pickPicture answers the activity
        // that choice started.
        rows.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        TestPhone.pickPicture(activity, shadowOf(activity).getNextStartedActivity());
        backend.settle(); // the app copies the picture and saves it for review in the background

        View save = shown(activity, EditProfilePictureFragment.class).getView().findViewById(R.id.save_button);
        // The save button shows only after the background copy, so the test waits for it, then for
        // the server to hold an avatar for this account, then for the settings home.
        TestBackend.idleUntil(save::isShown);
        save.performClick();
        String me = backend.server.getUserId("1", "2025550904");
        TestBackend.idleUntil(() -> backend.server.getAvatar(me) != null);
        TestBackend.idleUntil(() -> shown(activity, SettingsFragment.class) != null);
    }

    @Test
    public void soundsOffSilencesTheApp() {
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550902", "Gil Sound");
        // The sound pool is a private field of SoundManager, read by reflection so its plays can
        // be checked through its shadow.
        SoundPool pool = ReflectionHelpers.getField(SoundManager.getInstance(), "soundPool");
        SettingsFragment home = SettingsTestSetup.openSettings(activity);
        // Opening settings plays the friend-settings sound while sounds are on.
        assertTrue(shadowOf(pool).wasResourcePlayed(SoundEffects.friendSettingsOpen.soundId));

        // Turns in-app sounds off, then leaves settings.
        clickRow(home, R.string.in_app_sounds);
        activity.onBackPressed();
        // Clears the earlier plays so the check below sees only plays made after sounds were
        // turned off.
        shadowOf(pool).clearPlayed();
        // After the edit toggle, the friend-settings sound must not have played.
        activity.findViewById(R.id.edit_toggle_button).performClick();
        SettingsTestSetup.idle();
        assertFalse(shadowOf(pool).wasResourcePlayed(SoundEffects.friendSettingsOpen.soundId));
    }

    @Test
    public void anAboutRowLoadsItsPage() {
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550903", "Hal About");
        clickRow(SettingsTestSetup.openSettings(activity), R.string.pepper_about);
        // The terms row opens a WebViewFragment; the check reads the last URL its WebView was
        // asked to load.
        clickRow(shown(activity, AboutSettingsFragment.class), R.string.terms_of_service);

        WebView page = (WebView) shown(activity, WebViewFragment.class).getView().findViewById(R.id.webview);
        assertEquals("https://webapp.example/about/terms", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void blockingByNumberStopsTheirMessagesAndUnblockingLetsThemThrough() throws IOException {
        AuthResponse cy = backend.signUp("1", "2025550911", "Cy Caller", null);
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550912", "Me Myself");
        clickRow(SettingsTestSetup.openSettings(activity), R.string.privacy_settings_title);
        BlockedUsersFragment privacy = shown(activity, BlockedUsersFragment.class);
        clickRow(privacy, R.string.block_a_new_user);
        // Item 0 of the block dialog starts a search by number.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        SettingsTestSetup.searchNumber(activity, "+1 202 555 0911");
        TestBackend.idleUntil(() -> shown(activity, BlockConfirmDialogFragment.class) != null);
        confirm(activity);
        TestBackend.idleUntil(() -> SettingsTestSetup.titles(privacy).contains("Cy Caller"));
        // The number of messages held for the logged-in user before the blocked account sends.
        int held = backend.server.getHeldMessageIds(AuthSession.getInstance().getUserId()).size();
        sendFrom(cy);
        // While the sender is blocked, the count stays the same; after unblocking, the next photo
        // raises it by one.
        assertEquals(held, backend.server.getHeldMessageIds(AuthSession.getInstance().getUserId()).size());

        // Clicking the blocked user's row and confirming unblocks them.
        clickRow(privacy, "Cy Caller");
        confirm(activity);
        TestBackend.idleUntil(() -> !SettingsTestSetup.titles(privacy).contains("Cy Caller"));
        sendFrom(cy);
        assertEquals(held + 1, backend.server.getHeldMessageIds(AuthSession.getInstance().getUserId()).size());
    }

    @Test
    public void searchableOffHidesTheUserFromLookUps() {
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550913", "Dee Hidden");
        assertNotNull(lookUp("2025550913"));
        clickRow(SettingsTestSetup.openSettings(activity), R.string.privacy_settings_title);
        clickRow(shown(activity, BlockedUsersFragment.class), R.string.searchable_setting_title);

        // The session user's visibility changes once the request returns; after that, lookUp finds
        // nothing.
        TestBackend.idleUntil(() -> AuthSession.getInstance().getUser().getVisibility() == UserVisibility.UNLISTED);
        assertNull(lookUp("2025550913"));
    }

    @Test
    public void deletingTheAccountRemovesItAndReturnsToOnboarding() {
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550914", "Eve Gone");
        clickRow(SettingsTestSetup.openSettings(activity), R.string.manage_account);
        activity.findViewById(R.id.delete_account_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The activity finishes once the delete has gone through. The server then has no id for
        // the number, and the next activity is onboarding.
        TestBackend.idleUntil(activity::isFinishing);
        assertNull(backend.server.getUserId("1", "2025550914"));
        assertTrue(backend.follow(activity) instanceof OnBoardingActivity);
    }

    @Test
    public void logOutFromInternalSettingsReturnsToOnboarding() {
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550915", "Flo Out");
        AppPrefs.getInstance().setSeenCameraNux(true);
        clickRow(SettingsTestSetup.openSettings(activity), R.string.internal_settings);
        InternalSettingsFragment internal = shown(activity, InternalSettingsFragment.class);
        // reset_nux clears the camera hint flag set above, checked before logging out.
        clickRow(internal, R.string.reset_nux);
        assertFalse(AppPrefs.getInstance().hasSeenCameraNux());
        clickRow(internal, R.string.logout);

        TestBackend.idleUntil(activity::isFinishing);
        assertFalse(AuthSession.getInstance().isLoggedIn());
        assertTrue(backend.follow(activity) instanceof OnBoardingActivity);
    }

    @Test
    public void failedRequestsShowTheirErrorDialogs() {
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550916", "Gia Offline");
        SettingsFragment home = SettingsTestSetup.openSettings(activity);
        // Stopping the server makes every request after this point fail.
        backend.server.stop();

        clickRow(home, R.string.privacy_settings_title);
        BlockedUsersFragment privacy = shown(activity, BlockedUsersFragment.class);
        clickRow(privacy, R.string.searchable_setting_title);
        assertErrorShown(activity, R.string.searchable_setting_error);
        // The searchable box stays checked after the failure.
        assertTrue(((CheckBoxPreference) SettingsTestSetup.row(privacy, R.string.searchable_setting_title)).isChecked());

        activity.onBackPressed();
        clickRow(shown(activity, SettingsFragment.class), R.string.manage_account);
        activity.findViewById(R.id.delete_account_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertErrorShown(activity, R.string.delete_account_dialog_error);
        // The failed delete leaves the user logged in.
        assertTrue(AuthSession.getInstance().isLoggedIn());
    }

    private static void assertErrorShown(FragmentActivity activity, int message) {
        // Waits until a latest dialog exists and its message equals the string. String.valueOf
        // turns a null message into "null", so equals never throws.
        TestBackend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && activity.getString(message)
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static void confirm(FragmentActivity activity) {
        // Presses the confirm dialog's positive button, used both to block and to unblock.
        shown(activity, BlockConfirmDialogFragment.class).getView().findViewById(R.id.button_positive).performClick();
    }

    /** Sends a photo from the sender to the logged-in user through the server. */
    private void sendFrom(AuthResponse sender) {
        TestMessages.sendPhoto(backend, sender, AuthSession.getInstance().getUser());
    }

    /** The account with the number, as a look-up on the server finds it, or null. */
    private PepperUser lookUp(String number) {
        List<PepperUser> found = ((UserLookupResponse) backend.execute(new UserLookupRequest("1", number))).getUsers();
        // A null or empty user list counts as not found and gives null.
        return found == null || found.isEmpty() ? null : found.get(0);
    }
}
