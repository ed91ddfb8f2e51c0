package com.dalnera.pepper.settings;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.facebook.f_2;
import com.facebook.h_2;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.ui.sound.MessageStyles;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

/**
 * Hosts a PreferenceScreen inside a support fragment; subclasses supply rows through
 * addPreferences.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BaseSettingsFragment extends Fragment {

    private PreferenceScreen preferenceScreen;
    private PreferenceManager preferenceManager;

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Borrow the preference manager of a temporary preference fragment
        PreferenceFragment listener = new EmptyPreferenceFragment();

        // PreferenceManager has no public constructor, so one is taken from a framework
        // PreferenceFragment added and removed at once.
        FragmentManager fragmentManager = k().getFragmentManager();
        fragmentManager.beginTransaction()
                .add(0, listener)
                .commitAllowingStateLoss();
        // Executing now attaches the helper, so getPreferenceManager returns a set-up manager.
        fragmentManager.executePendingTransactions();
        preferenceManager = listener.getPreferenceManager();
        // The manager stays in use after the helper is removed; both commits allow state loss.
        fragmentManager.beginTransaction()
                .remove(listener)
                .commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(h_2.fragment_settings, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        // Initialize pref screen
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        // The screen starts empty here; rows are first added by the rebuild in w().
        preferenceScreen = preferenceManager.createPreferenceScreen(m());
        preferenceScreen.bind(listView);

        // Connect the action bar
        PepperActionBar actionBar = (PepperActionBar) view.findViewById(f_2.action_bar);
        actionBar.setOnUpClickListener(new UpBackListener(this));
        setupActionBar(actionBar);
    }

    protected void setupActionBar(PepperActionBar actionBar) {
        // Default implementation does nothing
    }

    public void refresh() {
        // Does nothing unless s() is true; the next w() rebuilds anyway.
        if (s()) {
            rebuildScreen();
        }
    }

    private void rebuildScreen() {
        // Clearing first keeps repeated rebuilds from duplicating rows.
        preferenceScreen.removeAll();
        addPreferences(preferenceScreen);
    }

    @Override
    public void g() {
        super.g();
        // Released with the view; rebuildScreen must not run after this.
        preferenceScreen = null;
    }

    @Override
    public void w() {
        super.w();
        k().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Load sounds
        SoundManager.getInstance().loadSound(MessageStyles.backToSettings);
        SoundManager.getInstance().loadSound(MessageStyles.selfieSave);

        // Rebuild the screen
        rebuildScreen();
    }

    @Override
    public void x() {
        super.x();

        // Unload sounds
        SoundManager.getInstance().unloadSound(MessageStyles.backToSettings);
        SoundManager.getInstance().unloadSound(MessageStyles.selfieSave);
    }

    protected abstract void addPreferences(PreferenceScreen preferenceScreen);
}
