/*
 * Checks contact sync end to end. An account is already registered with this phone's device id, so
 * entering its number logs in. After that the app uploads the phone's contacts, matches them to
 * signed-up users and sends a local success broadcast. The test listens for that broadcast and
 * checks the sorted user list. It then stops the server and brings the app to the front again, to
 * show that a second sync still broadcasts success without sending the unchanged contacts.
 */
package com.dalnera.pepper.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import com.dalnera.common.device.DeviceId;
import com.dalnera.common.util.LocalBroadcasts;
import com.dalnera.pepper.PepperActivity;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.TestPhone;
import com.dalnera.pepper.auth.request.RegisterRequest;
import com.dalnera.pepper.logout.LogoutHandler;
import com.dalnera.pepper.users.requests.UserListLoader;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestPhone phone = new TestPhone();

    /**
     * The phone has no SIM: a contact saved in national form with its trunk prefix is read in the
     * locale's country (US).
     */
    @Test
    public void logInUploadsTheContactsOnceTheyChangeAndBroadcastsSuccess() {
        Application app = RuntimeEnvironment.getApplication();
        String friend = backend.signUp("1", "5550201", "Bo Friend", null).getUser().getId();
        String local = backend.signUp("1", "2025550203", "Cy Local", null).getUser().getId();
        // The code is requested and registered with this device's id, so the later number entry
        // logs into an existing account instead of signing up.
        String code = backend.requestCode("1", "5550202", DeviceId.get(app));
        backend.execute(new RegisterRequest("1", "5550202", code, "Me Myself", null,
                DeviceId.get(app), null, "w", "selfie", false)); // an account of this phone
        new LogoutHandler().init(app);
        // The null first argument gives the phone with no SIM. Both contacts match accounts signed
        // up above: "+1 555-0201" directly, and "1 202-555-0203" to 2025550203.
        phone.setContacts(null, new String[] {"7", "Bo Friend", "Bo", "+1 555-0201"},
                new String[] {"8", "Cy Local", "Cy", "1 202-555-0203"});
        final List<String> heard = new ArrayList<>();
        // The receiver only records actions in heard, and the test polls its size instead of
        // blocking.
        LocalBroadcasts.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("ContactSyncService.BROADCAST_CONTACT_SYNC_SUCCESS"));

        Activity onboarding = backend.startApp();
        ((EditText) onboarding.findViewById(R.id.phone_number_edittext)).setText("5550202");
        onboarding.findViewById(R.id.next_button).performClick();
        backend.runUntil(() -> !heard.isEmpty());
        assertTrue(backend.follow(onboarding) instanceof PepperActivity);
        // The sorted list puts the first contact's account at index 0 and the second's at index 1.
        assertEquals(friend, UserListLoader.getSortedUsers().get(0).getId());
        assertEquals(local, UserListLoader.getSortedUsers().get(1).getId());

        backend.settle();
        backend.server.stop(); // unchanged contacts are not sent again
        // The count is taken after settle, so only the sync started by returning to the app adds
        // to it. Success still comes with the server stopped, since nothing is uploaded.
        int before = heard.size();
        backend.pressHome(); // the app becomes active again: a new sync
        backend.startApp();
        backend.runUntil(() -> heard.size() == before + 1);
    }
}
