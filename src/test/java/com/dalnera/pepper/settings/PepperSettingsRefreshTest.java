package com.dalnera.pepper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.requests.DeleteSelfRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PepperSettingsRefreshTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void refreshDropsFavoritesWhoseAccountsAreGone() {
        PepperUser gone = backend.signUp("1", "5550401", "Gone Friend", null).getUser();
        backend.execute(new DeleteSelfRequest());
        PepperUser kept = backend.signUp("1", "5550402", "Kept Friend", null).getUser();
        backend.signUp("1", "5550403", "Me Myself", null);
        final PepperSettings settings = PepperSettings.getInstance();
        settings.initialize();
        settings.addFavorite(gone);
        settings.addFavorite(kept);
        settings.save();

        assertTrue(settings.isRefreshNeeded());
        settings.refresh();
        assertFalse(settings.isRefreshNeeded());
        TestBackend.idleUntil(settings::isRefreshNeeded);

        assertEquals(Collections.singletonList(kept), settings.getFavorites());
        settings.startFetching();
        assertEquals(Collections.singletonList(kept), settings.getFavorites());
    }
}
