package com.dalnera.pepper.auth.session;

import com.dalnera.pepper.prefs.AppPrefs;
import com.facebook.debug.log.BLog;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.PepperUserJson;

import java.io.IOException;

/**
 * Holds the currently logged-in user information.
 */
public class AuthSession {

    private static Class<AuthSession> logTag = AuthSession.class;
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares one
     * session.
     */
    private static AuthSession instance = new AuthSession();

    private final AppPrefs store;
    private PepperUser user;
    private String authToken;

    private AuthSession() {
        this.store = AppPrefs.getInstance();
    }

    /**
     * Get the shared session instance.
     */
    public static AuthSession getInstance() {
        return instance;
    }

    /**
     * The authentication token for the current user
     *
     * @return the current user's auth token, or null if none exists.
     */
    public String getAuthToken() {
        // The token is read from the store on first access and then cached. A null from the store
        // leaves it null, so the store is asked again on the next call.
        if (authToken == null) {
            authToken = store.getUserToken();
        }
        return authToken;
    }

    /**
     * Set the current user session
     *
     * @param authToken the Auth token to set
     * @param user the user data
     */
    public void setSession(String authToken, PepperUser user) {
        // The token is written before the user, and isLoggedIn needs both to be non-null.
        saveToken(authToken);
        saveUser(user);
    }

    /**
     * Saves the given auth token to the store.
     *
     * @param authToken the auth token to save
     */
    private void saveToken(String authToken) {
        store.setUserToken(authToken);
        this.authToken = authToken;
    }

    /**
     * Saves the given user to the store.
     *
     * @param user the user to save
     */
    public void saveUser(PepperUser user) {
        try {
            // A null user is stored as a null serialized value, which getUser reads back as no
            // user.
            String json = user == null ? null : PepperUserJson.toJson(user);
            store.setSerializedUser(json);
        } catch (IOException e) {
            BLog.warn(logTag, "Could not serialize current user", e);
        }

        // Set in memory even when serialization fails, so the cached user can differ from the
        // stored one.
        this.user = user;
    }

    /**
     * Gets the current user, loading it from the store if needed.
     *
     * @return the user, or null if no user is logged in
     */
    public PepperUser getUser() {
        // Loaded from the store once and then cached. A parse failure is logged and leaves the
        // result null.
        if (user == null) {
            try {
                String json = store.getSerializedUser();
                if (json != null) {
                    user = PepperUserJson.parseUser(json);
                }
            } catch (IOException e) {
                BLog.warn(logTag, "Could not deserialize current user", e);
            }
        }

        return user;
    }

    /** Get the user ID of the current logged-in user */
    public String getUserId() {
        return getUser() != null ? getUser().getId() : null;
    }

    /**
     * Clears the auth token and the user values.
     */
    public void clear() {
        // Only the cached fields are reset; the stored values stay, so the getters read them back
        // from the store on their next call.
        user = null;
        authToken = null;
    }

    /** Whether a user is logged in. */
    public boolean isLoggedIn() {
        return getUser() != null && getAuthToken() != null;
    }
}
