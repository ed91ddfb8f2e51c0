package com.dalnera.pepper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.settings.favorites.data.SettingsStore;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.PepperUserJson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoritesStoreTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    private Application app;
    private PepperSettings settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = PepperSettings.getInstance();
        settings.initialize();
    }

    @Test
    public void reorderAndRemovalSurviveReload() {
        for (int i = 1; i <= 4; i++) {
            settings.addFavorite(user(String.valueOf(i)));
        }
        settings.setUserPosition("4", 0);
        settings.removeUser("2");
        settings.save();

        // Unsaved changes are lost when the store is read back from the device.
        settings.removeUser("1");
        settings.startFetching();

        assertEquals(ids("4", "1", "3"), ids(settings.getFavorites()));
    }

    @Test
    public void fullTrayBlocksOnlyNewUsers() {
        for (int i = 0; i < PepperSettings.MAX_FAVORITES; i++) {
            settings.addFavorite(user("f" + i));
        }
        SettingsStore store = new SettingsStore(app);

        assertTrue(store.shouldBlockFavorite(user("new")));
        assertFalse(store.shouldBlockFavorite(user("f3")));
        settings.removeUser("f3");
        assertFalse(store.shouldBlockFavorite(user("new")));
    }

    static PepperUser user(String id) {
        try {
            return PepperUserJson.parseUser("{\"id\":\"" + id + "\",\"full_name\":\"User " + id + "\"}");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> ids(String... ids) {
        List<String> list = new ArrayList<>();
        for (String id : ids) {
            list.add(id);
        }
        return list;
    }

    private static List<String> ids(List<PepperUser> users) {
        List<String> list = new ArrayList<>();
        for (PepperUser user : users) {
            list.add(user.getId());
        }
        return list;
    }
}
