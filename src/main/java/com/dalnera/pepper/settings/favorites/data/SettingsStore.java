/*
 * Gathers the favorites-limit checks and messages that the screens adding favorites share.
 * shouldBlockFavorite reads PepperSettings, and the show methods build the dialog or toast with
 * the Context given at construction.
 */
package com.dalnera.pepper.settings.favorites.data;

import android.content.Context;
import android.widget.Toast;

import com.facebook.R;
import com.dalnera.pepper.settings.favorites.FavoritesLimitDialog;
import com.dalnera.pepper.users.model.PepperUser;

/**
 * What the screens that add favorites share: whether the tray still has room for a user, and the
 * messages that say it has not.
 */
public class SettingsStore {

    /**
     * Used for every dialog, toast and string lookup, so it must be able to show UI.
     */
    private final Context context;

    public SettingsStore(Context context) {
        this.context = context;
    }

    /**
     * True when the tray is full and the user is not in it yet; a favorite already there never
     * counts against the limit.
     */
    public boolean shouldBlockFavorite(PepperUser user) {
        PepperSettings settings = PepperSettings.getInstance();
        // With 16 favorites, a user already among them gives false, so tapping a current favorite
        // is never blocked; a new user gives true.
        return settings.isFavoritesFull() && !settings.isFavorite(user);
    }

    /** Explains the limit in FavoritesLimitDialog. */
    public void showBlockedDialog() {
        new FavoritesLimitDialog(context).show();
    }

    /**
     * Says that the tray is full: in FavoritesLimitDialog when asDialog, else in a toast placed
     * with the Gravity given (0 keeps the toast's usual place).
     */
    public void showLimitMessage(boolean asDialog, int toastGravity) {
        if (asDialog) {
            showBlockedDialog();
            return;
        }
        Toast toast = Toast.makeText(context,
                context.getString(R.string.favorites_limit_reached, PepperSettings.MAX_FAVORITES),
                Toast.LENGTH_SHORT);
        // Gravity 0 is taken to mean no placement, so setGravity is skipped and the toast keeps
        // its default position.
        if (toastGravity != 0) {
            toast.setGravity(toastGravity, 0, 0);
        }
        toast.show();
    }

    /** The toast form of the limit message, where a row was tapped. */
    public void showLimitWarning() {
        // Same as showLimitMessage(false, 0): a short toast in its usual place.
        showLimitMessage(false, 0);
    }

    /** Confirms a favorite added outside the favorites screen. */
    public void onFavoriteAdded() {
        Toast.makeText(context, R.string.favorite_added, Toast.LENGTH_SHORT).show();
    }
}
