package com.dalnera.pepper.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.common.image.cache.ImageCache;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.common.startup.ContextInitializer;
import com.dalnera.common.startup.ContextInitializerProvider;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.ui.fragment.usersearch.BlockSenderDialog;
import com.facebook.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the settings screens as the app's activity does: in its fragment container.
 */
public final class SettingsTestSetup {

    private SettingsTestSetup() {
    }

    /** The app as far as logging out goes: its logout initializer ends the session. */
    public static class App extends Application implements ContextInitializerProvider {
        @Override
        public ContextInitializer getInitializer() {
            return context -> {
                AuthSession.getInstance().clear();
                AppPrefs.getInstance().clearAll();
            };
        }
    }

    /** Starts sounds and images as the app does, and an activity with its fragment container. */
    public static FragmentActivity host() {
        ImageCache.init(RuntimeEnvironment.getApplication(), "images");
        ImageLoader.init(RuntimeEnvironment.getApplication());
        SoundManager.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.main);
        return activity;
    }

    /** Puts the screen in the container, as the settings rows do, and lets it start. */
    public static <F extends Fragment> F show(FragmentActivity activity, F fragment) {
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        idle();
        return fragment;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings row with the title. */
    public static Preference row(Fragment screen, String title) {
        return (Preference) rows(screen).getAdapter().getItem(position(screen, title));
    }

    /** Taps the settings row with the title, as a finger on the list would. */
    public static void clickRow(Fragment screen, String title) {
        int position = position(screen, title);
        rows(screen).performItemClick(null, position, position);
        idle();
    }

    private static ListView rows(Fragment screen) {
        return (ListView) screen.getView().findViewById(android.R.id.list);
    }

    private static int position(Fragment screen, String title) {
        ListView list = rows(screen);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle()))) {
                return i;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The fragment of the type that the activity shows now, or null. */
    public static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Types the number into the search dialog on screen and searches. */
    public static void searchNumber(FragmentActivity activity, String number) {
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
        if (type.isInstance(view) && (text == null
                || (view instanceof TextView && text.equals(((TextView) view).getText().toString())))) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, text, found);
            }
        }
    }
}
