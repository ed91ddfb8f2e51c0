/*
 * Keeps the favorites as an ordered in-memory list, read from AppPrefs as a JSON array when the
 * singleton is first created. addFavorite, removeUser and setUserPosition change only memory;
 * save() writes the list back and posts FavoritesChangedEvent, so callers must call it after a
 * change. refresh() sends a snapshot of the ids to ExistingUsersRequest, and its callback drops
 * vanished users through removeMissing and then calls onRefreshFinished. The methods lock on the
 * instance, but getFavorites returns the live list itself.
 */
package com.dalnera.pepper.settings.favorites.data;

import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.app.AppContext;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.json.JsonUtil;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.favorites.store.FavoritesChangedEvent;
import com.dalnera.pepper.settings.favorites.store.FavoritesClearedEvent;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.PepperUserJson;
import com.dalnera.pepper.users.requests.ExistingUsersRequest;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.facebook.debug.log.BLog;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's favorites, in tray order, kept on the device. The list handed out is the live one;
 * save() stores it and tells the listeners.
 */
public class PepperSettings {
    /** Four pages of four avatars in the tray. */
    public static final int MAX_FAVORITES = 16;
    /**
     * Tag passed to BLog when reading the stored favorites fails.
     */
    private static final Class<?> TAG = PepperSettings.class;
    /**
     * Created lazily under the class lock in getInstance and never replaced.
     */
    private static PepperSettings instance;

    /**
     * List position is tray position. contains() relies on PepperUser equality, while indexOf
     * compares ids.
     */
    private final List<PepperUser> favorites = new ArrayList<PepperUser>();
    /**
     * True after load finds a stored string, or after initialize or startFetching; reset clears
     * it.
     */
    private boolean initialized;
    /**
     * True from refresh() until onRefreshFinished, which keeps isRefreshNeeded from starting a
     * second check.
     */
    private boolean refreshing;

    public static synchronized PepperSettings getInstance() {
        if (instance == null) {
            instance = new PepperSettings();
            // The first caller pays for reading and parsing the stored favorites, under the class
            // lock, before the instance is returned.
            instance.load();
        }
        return instance;
    }

    /** True once this user's favorites exist on the device (loaded, fetched or initialized). */
    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** Starts empty favorites for a new account. */
    public synchronized void initialize() {
        favorites.clear();
        initialized = true;
        // Storing an empty array makes the next load see a stored value, so initialized stays true
        // across restarts.
        save();
    }

    /** Takes the favorites kept on the device after a log-in; there is no copy on the server. */
    public synchronized void startFetching() {
        // Replaces memory with the stored copy. If nothing was stored, the flag is still forced
        // true and save writes an empty array.
        load();
        initialized = true;
        save();
    }

    public synchronized boolean isUserTrayEnabled() {
        return initialized;
    }

    public synchronized List<PepperUser> getFavorites() {
        return favorites;
    }

    public synchronized boolean isFavorite(PepperUser user) {
        // A null user is never a favorite, and the list is not searched for it.
        return user != null && favorites.contains(user);
    }

    public synchronized boolean isFavoritesFull() {
        // The check is >=, so with 16 favorites the tray is full and a 17th is refused by
        // SettingsStore.shouldBlockFavorite.
        return favorites.size() >= MAX_FAVORITES;
    }

    /** Adds the user at the end, unless already a favorite. */
    public synchronized void addFavorite(PepperUser user) {
        // No size check is made here; the limit is tested in SettingsStore.shouldBlockFavorite.
        if (!favorites.contains(user)) {
            favorites.add(user);
        }
    }

    public synchronized void removeUser(String userId) {
        // An id that is not among the favorites is ignored.
        int index = indexOf(userId);
        if (index >= 0) {
            favorites.remove(index);
        }
    }

    /** Moves the user to the position, or to the end when it is past the last one. */
    public synchronized void setUserPosition(String userId, int position) {
        int index = indexOf(userId);
        if (index >= 0) {
            // Removing the user first makes the position count in the shortened list: [A,B,C,D]
            // with A moved to 2 becomes [B,C,D], then [B,C,A,D].
            PepperUser user = favorites.remove(index);
            // The position is clamped to 0 at the low end and to the list size at the high end, so
            // -3 moves the user to the front and 99 to the end.
            favorites.add(Math.min(Math.max(position, 0), favorites.size()), user);
        }
    }

    /** Stores the favorites and posts FavoritesChangedEvent. */
    public void save() {
        // Only the write holds the lock. The event is posted afterwards, so listeners that call
        // back into this object do not run while it is held.
        synchronized (this) {
            AppPrefs.getInstance().setFavorites(serialize(favorites));
        }
        EventBus.getInstance().post(new FavoritesChangedEvent());
    }

    /** Forgets the favorites (log-out) and posts FavoritesClearedEvent. */
    public void reset() {
        // Only memory is cleared; the copy in AppPrefs stays, and startFetching reads it back.
        synchronized (this) {
            favorites.clear();
            initialized = false;
        }
        EventBus.getInstance().post(new FavoritesClearedEvent());
    }

    /** True when there are favorites to check and no check is running. */
    public synchronized boolean isRefreshNeeded() {
        return !refreshing && !favorites.isEmpty();
    }

    /**
     * Asks the server which favorites still have an account, and drops the others (on the main
     * thread, then saves).
     */
    public void refresh() {
        // The ids are copied under the lock, so the request sends a fixed list even if the
        // favorites change while it runs.
        List<String> userIds = new ArrayList<String>();
        synchronized (this) {
            refreshing = true;
            for (PepperUser user : favorites) {
                userIds.add(user.getId());
            }
        }
        ExistingUsersRequest request = new ExistingUsersRequest(userIds);
        request.setCallback(new ExistingFavoritesCallback(this, userIds));
        new RequestScheduler(AppContext.get(), null).schedule(request);
    }

    /** Drops the favorites asked about that are not among the existing users. */
    void removeMissing(List<String> askedIds, List<PepperUser> existingUsers) {
        // The returned ids go into a set, so each asked id is tested in constant time.
        Set<String> existingIds = new HashSet<String>();
        for (PepperUser user : existingUsers) {
            existingIds.add(user.getId());
        }
        boolean changed = false;
        synchronized (this) {
            for (String id : askedIds) {
                // The indexOf test skips ids the user removed meanwhile. For example, asked
                // [a,b,c] with [a,c] returned removes b and sets changed.
                if (!existingIds.contains(id) && indexOf(id) >= 0) {
                    removeUser(id);
                    changed = true;
                }
            }
        }
        // Nothing is saved or posted when every asked favorite still exists.
        if (changed) {
            save();
        }
    }

    synchronized void onRefreshFinished() {
        refreshing = false;
    }

    /**
     * Compares by id and reads the list without its own lock, so every caller already holds the
     * instance lock.
     */
    private int indexOf(String userId) {
        for (int i = 0; i < favorites.size(); i++) {
            if (favorites.get(i).getId().equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Runs from getInstance before the instance is published, and from startFetching under the
     * instance lock.
     */
    private void load() {
        String stored = AppPrefs.getInstance().getFavorites();
        favorites.clear();
        initialized = stored != null;
        // A null stored string means favorites were never set up, which leaves an empty list and
        // initialized false.
        if (stored == null) {
            return;
        }
        try {
            JsonParser parser = JsonUtil.factory.createParser(stored);
            // Expects a top-level array of objects and stops at the first token that does not
            // start an object.
            if (parser.nextToken() == JsonToken.START_ARRAY) {
                while (parser.nextToken() == JsonToken.START_OBJECT) {
                    PepperUser user = PepperUserJson.parseUser(parser);
                    // Entries that fail to parse or have no id are dropped, so every loaded
                    // favorite has an id for indexOf.
                    if (user != null && user.getId() != null) {
                        favorites.add(user);
                    }
                }
            }
        } catch (IOException e) {
            // On a read error the users parsed so far are kept and the rest are lost.
            BLog.warn(TAG, "Unable to read the favorites", e);
        }
    }

    private static String serialize(List<PepperUser> users) {
        StringWriter writer = new StringWriter();
        try {
            JsonGenerator generator = JsonUtil.factory.createGenerator(writer);
            generator.writeStartArray();
            for (PepperUser user : users) {
                PepperUserJson.writeUser(generator, user, true);
            }
            generator.writeEndArray();
            generator.close();
        } catch (IOException e) {
            // Any IOException is rethrown unchecked, so save() fails loudly instead of storing a
            // partial array.
            throw new IllegalStateException(e);
        }
        return writer.toString();
    }
}
