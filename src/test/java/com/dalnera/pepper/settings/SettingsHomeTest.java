package com.dalnera.pepper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.blocking.BlockedUsersFragment;
import com.dalnera.pepper.users.model.PepperUser;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsHomeTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void rowsShowTheUserAndTheSoundsToggleIsKept() {
        backend.signUp("1", "2025550901", "Fay Home", null);
        FragmentActivity activity = SettingsTestSetup.host();
        SettingsFragment screen = SettingsTestSetup.show(activity, new SettingsFragment());

        assertEquals("Fay Home", SettingsTestSetup.row(screen, "Name").getSummary());
        assertEquals("(202) 555-0901", SettingsTestSetup.row(screen, "Phone number").getSummary());
        SettingsTestSetup.clickRow(screen, "In-app sounds");
        assertFalse(AppPrefs.getInstance().isAppSoundsEnabled());
        SettingsTestSetup.clickRow(screen, "Privacy");
        assertNotNull(SettingsTestSetup.shown(activity, BlockedUsersFragment.class));
    }

    @Test
    public void pictureFromTheGalleryIsUploaded() throws Exception {
        PepperUser me = backend.signUp("1", "2025550902", "Gil Photo", null).getUser();
        FragmentActivity activity = SettingsTestSetup.host();
        SettingsFragment screen = SettingsTestSetup.show(activity, new SettingsFragment());
        File picked = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        EditProfilePictureFragment edit = SettingsTestSetup.shown(activity, EditProfilePictureFragment.class);
        TestBackend.idleUntil(() -> edit.getView().findViewById(R.id.save_button).isShown());
        edit.getView().findViewById(R.id.save_button).performClick();
        TestBackend.idleUntil(() -> backend.server.getAvatar(me.getId()) != null);

        TestBackend.idleUntil(() -> AuthSession.getInstance().getUser().getProfilePictureUrl() != null);
        assertTrue(backend.server.getAvatar(me.getId()).length > 0);
    }
}
