package com.dalnera.pepper.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.R;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the settings screens as the app's activity does: in its fragment container.
 */
public final class SettingsTestSetup {

    private SettingsTestSetup() {
    }

    public static FragmentActivity host() {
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
