/*
 * Static helpers for Robolectric tests of the settings screens, all driven on the main looper.
 * startLoggedIn signs up an account, stores favorites through the PepperSettings singleton, then
 * starts the app, so the favorites are on the device before launch. editTray and openSettings tap
 * real views and then run the main looper. The lookups (row, clickRow, titles) read the preference
 * ListView's adapter rather than its child views. shown and clickRow idle the looper before
 * reading or after acting, so pending fragment transactions and posted work have run; searchNumber
 * and find do not idle.
 */
package com.dalnera.pepper.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.ui.fragment.usersearch.BlockSenderDialog;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.PepperUserJson;
import com.facebook.R;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings flows' shared steps: a logged-in user's app start, and finding and tapping what
 * the screens show.
 */
public final class SettingsTestSetup {

    private SettingsTestSetup() {
    }

    /** Signs up the number (country 1) as a new account does, with its favorites, and starts the app. */
    public static FragmentActivity startLoggedIn(TestBackend backend, String number, String name,
            PepperUser... favorites) {
        backend.signUp("1", number, name, null);
        // Favorites are written before startApp, so the saved store already exists when the app
        // starts.
        setFavorites(favorites);
        return (FragmentActivity) backend.startApp();
    }

    /** Saves the favorites, in order, as the tray's store on the device. */
    public static void setFavorites(PepperUser... favorites) {
        // Favorites are added in argument order. With no favorites, the store is still initialized
        // and saved.
        PepperSettings.getInstance().initialize();
        for (PepperUser favorite : favorites) {
            PepperSettings.getInstance().addFavorite(favorite);
        }
        PepperSettings.getInstance().save();
    }

    /** A user as the server describes one, for favorites that need no account. */
    public static PepperUser user(String id) {
        try {
            // The id is pasted into the JSON as it is, so it must contain no quote or backslash.
            // For example, user("7") parses {"id":"7","full_name":"User 7"}.
            return PepperUserJson.parseUser("{\"id\":\"" + id + "\",\"full_name\":\"User " + id + "\"}");
        } catch (IOException e) {
            // The checked IOException becomes an AssertionError, so callers fail the test instead
            // of declaring it.
            throw new AssertionError(e);
        }
    }

    /** Opens the tray's edit mode and waits until it has slid open. */
    public static void editTray(FragmentActivity activity) {
        activity.findViewById(R.id.edit_toggle_button).performClick();
        // Moves the paused main looper's clock ahead one second and runs everything that falls
        // due, so delayed posts from the toggle finish before the caller looks at the tray.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens settings from the tray's gear, in its edit mode. */
    public static SettingsFragment openSettings(FragmentActivity activity) {
        // The gear is tapped only after edit mode is open.
        editTray(activity);
        activity.findViewById(R.id.user_tray_settings_button).performClick();
        // This is null if no SettingsFragment is shown after the click.
        return shown(activity, SettingsFragment.class);
    }

    /**
     * Runs only what is due now; unlike editTray, it does not move the clock.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings row with the title. */
    public static Preference row(Fragment screen, int title) {
        // The row is looked up by its resolved title string; position throws if no row has it.
        return (Preference) rows(screen).getAdapter().getItem(position(screen, screen.getString(title)));
    }

    /** Taps the settings row with the title, as a finger on the list would. */
    public static void clickRow(Fragment screen, int title) {
        clickRow(screen, screen.getString(title));
    }

    /** Taps the settings row with the title, as a finger on the list would. */
    public static void clickRow(Fragment screen, String title) {
        int position = position(screen, title);
        // The click goes through the list's item-click path with a null view and the position as
        // id. idle() afterwards lets the handler's posted work run before the caller checks.
        rows(screen).performItemClick(null, position, position);
        idle();
    }

    private static ListView rows(Fragment screen) {
        // This is the list of the preference screen. getView() is null before the fragment has a
        // view, which would throw here.
        return (ListView) screen.getView().findViewById(android.R.id.list);
    }

    private static int position(Fragment screen, String title) {
        // With duplicate titles, the first row from the top wins.
        int position = titles(screen).indexOf(title);
        if (position < 0) {
            throw new AssertionError("no row " + title);
        }
        return position;
    }

    /** The titles of the settings rows, top to bottom. */
    public static List<String> titles(Fragment screen) {
        List<String> titles = new ArrayList<String>();
        ListView list = rows(screen);
        // This walks the adapter, not the visible children, so rows scrolled off screen are
        // included. Every item must be a Preference, and a null title becomes "null".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle()));
        }
        return titles;
    }

    /** The fragment of the type that the activity shows now, or null. */
    public static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        // Idling first commits pending fragment transactions, so a fragment that was just shown is
        // found.
        idle();
        // Returns the first match in the manager's order.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Types the number into the search dialog on screen and searches. */
    public static void searchNumber(FragmentActivity activity, String number) {
        // This throws if no BlockSenderDialog is shown. No idle follows the click, so callers idle
        // before checking the search result.
        View dialog = shown(activity, BlockSenderDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.user_search_phone_number)).setText(number);
        dialog.findViewById(R.id.button_positive).performClick();
    }

    /** The views of the type under root, in layout order; with text, only those showing it. */
    public static <V extends View> List<V> find(View root, Class<V> type, String text) {
        List<V> found = new ArrayList<V>();
        collect(root, type, text, found);
        return found;
    }

    private static <V extends View> void collect(View view, Class<V> type, String text, List<V> found) {
        // With text null, every view of the type matches. Otherwise only TextViews (EditText and
        // Button included) whose text equals it exactly match. For example, find(root,
        // Button.class, "OK") skips a Button showing "Ok".
        if (type.isInstance(view) && (text == null
                || (view instanceof TextView && text.equals(((TextView) view).getText().toString())))) {
            found.add(type.cast(view));
        }
        // The walk is depth-first, and a matching group is listed before its children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, text, found);
            }
        }
    }
}
