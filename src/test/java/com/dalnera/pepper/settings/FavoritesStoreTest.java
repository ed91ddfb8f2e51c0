/*
 * Checks SettingsStore.shouldBlockFavorite against a tray filled to PepperSettings.MAX_FAVORITES.
 * A new user is blocked and a user already in the tray is not. Removing one favorite frees room
 * for the new one.
 */
package com.dalnera.pepper.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.settings.favorites.data.SettingsStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesStoreTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void fullTrayBlocksOnlyNewUsers() {
        PepperSettings settings = PepperSettings.getInstance();
        settings.initialize();
        for (int i = 0; i < PepperSettings.MAX_FAVORITES; i++) {
            settings.addFavorite(SettingsTestSetup.user("f" + i));
        }
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());

        // "new" is not among f0 to f15, and "f3" is.
        assertTrue(store.shouldBlockFavorite(SettingsTestSetup.user("new")));
        assertFalse(store.shouldBlockFavorite(SettingsTestSetup.user("f3")));
        settings.removeUser("f3");
        assertFalse(store.shouldBlockFavorite(SettingsTestSetup.user("new")));
    }
}
