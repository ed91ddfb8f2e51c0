package com.dalnera.pepper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.contacts.model.Contact;
import com.dalnera.pepper.contacts.upload.ContactsUpdateRequest;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.favorites.AddFavoritesDialog;
import com.dalnera.pepper.settings.favorites.AddFavoritesFragment;
import com.dalnera.pepper.settings.favorites.data.ContactsStore;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.users.model.PepperUser;
import com.facebook.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddFavoritesTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private FragmentActivity activity;

    @Before
    public void setUp() {
        ContactsStore.getInstance().setContacts(null);
        activity = SettingsTestSetup.host();
    }

    @Test
    public void checkingAContactAndSearchingByNumberAddFavorites() {
        PepperUser contact = backend.signUp("1", "2025550701", "Di Contact", null).getUser();
        PepperUser stranger = backend.signUp("1", "2025550702", "Ed Stranger", null).getUser();
        backend.signUp("1", "2025550703", "Me Myself", null);
        Contact entry = new Contact();
        entry.setIdentifier("+12025550701");
        entry.setValue("Di");
        entry.setLabel("Di Contact");
        backend.execute(new ContactsUpdateRequest(RuntimeEnvironment.getApplication(),
                Collections.singletonList(entry)));
        AppPrefs.getInstance().setLastSentContactsHash("sent");
        PepperSettings.getInstance().initialize();

        SettingsTestSetup.show(activity, AddFavoritesFragment.newInstance("settings_gear"));
        ListView list = (ListView) activity.findViewById(R.id.listview_favorites);
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);
        assertTrue(PepperSettings.getInstance().isFavorite(contact));

        activity.findViewById(R.id.button_search).performClick();
        SettingsTestSetup.searchNumber(activity, "+1 202 555 0702");
        TestBackend.idleUntil(() -> SettingsTestSetup.shown(activity, AddFavoritesDialog.class) != null);
        SettingsTestSetup.shown(activity, AddFavoritesDialog.class).getView()
                .findViewById(R.id.button_positive).performClick();

        assertTrue(PepperSettings.getInstance().isFavorite(stranger));
        assertNull(SettingsTestSetup.shown(activity, AddFavoritesFragment.class));
    }

    /** A phone's contacts provider with no contacts in it. */
    public static class NoContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args,
                String order) {
            return new MatrixCursor(projection);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactsAreUploadedWhenNeverSent() {
        Robolectric.setupContentProvider(NoContacts.class, ContactsContract.AUTHORITY);
        backend.signUp("1", "2025550704", "Me Myself", null);

        SettingsTestSetup.show(activity, AddFavoritesFragment.newInstance("empty_tray"));
        ListView list = (ListView) activity.findViewById(R.id.listview_favorites);
        TestBackend.idleUntil(() -> list.getAdapter() != null);

        TextView description = (TextView) activity.findViewById(R.id.description);
        assertEquals(activity.getString(R.string.no_contacts), description.getText().toString());
    }
}
