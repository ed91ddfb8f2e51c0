/*
 * Base for settings screens that show a PreferenceScreen inside a support-library Fragment instead
 * of a PreferenceFragment. onCreate keeps the PreferenceManager of a briefly added
 * EmptyPreferenceFragment, and onViewCreated binds a screen from it to the layout's list. Each
 * onResume clears that screen and calls the subclass's addPreferences. Sounds are loaded on resume
 * and unloaded on pause in matching pairs.
 */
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

import com.facebook.R;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.ui.sound.UiSounds;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public abstract class BaseSettingsFragment extends Fragment {

    private PreferenceScreen preferenceScreen;
    private PreferenceManager preferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Borrow the preference manager of a temporary preference fragment
        PreferenceFragment helperFragment = new EmptyPreferenceFragment();

        // Uses the activity's platform FragmentManager, not the support one, because
        // PreferenceFragment is a platform fragment.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        fragmentManager.beginTransaction()
                .add(0, helperFragment)
                .commitAllowingStateLoss();
        // Running the add at once means the helper has been attached and created before its
        // PreferenceManager is read on the next line.
        fragmentManager.executePendingTransactions();
        preferenceManager = helperFragment.getPreferenceManager();
        // The helper is removed straight away, so only its PreferenceManager outlives this method.
        fragmentManager.beginTransaction()
                .remove(helperFragment)
                .commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Initialize pref screen
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        // The screen starts empty here; rows are first added by the rebuild in onResume().
        preferenceScreen = preferenceManager.createPreferenceScreen(getContext());
        // Binding ties the screen to the list, so later removeAll and addPreference calls show up
        // in that list.
        preferenceScreen.bind(listView);

        // Connect the action bar
        PepperActionBar actionBar = (PepperActionBar) view.findViewById(R.id.action_bar);
        actionBar.setOnUpClickListener(new UpBackListener(this));
        setupActionBar(actionBar);
    }

    /**
     * Hook for subclasses, called for each new view after the up listener is set; overrides set
     * the title.
     */
    protected void setupActionBar(PepperActionBar actionBar) {
        // Default implementation does nothing
    }

    public void refresh() {
        // Does nothing unless isResumed() is true; the next onResume() rebuilds anyway.
        if (isResumed()) {
            rebuildScreen();
        }
    }

    /**
     * Clearing first keeps rows from doubling, because addPreferences adds every row again on each
     * call.
     */
    private void rebuildScreen() {
        preferenceScreen.removeAll();
        addPreferences(preferenceScreen);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        preferenceScreen = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the full-screen flag on every resume, so the status bar shows here even if an
        // earlier screen set it.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Load sounds
        SoundManager.getInstance().loadSound(UiSounds.backToSettings);
        SoundManager.getInstance().loadSound(UiSounds.selfieSave);

        // Rebuild the screen
        rebuildScreen();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unload sounds
        SoundManager.getInstance().unloadSound(UiSounds.backToSettings);
        SoundManager.getInstance().unloadSound(UiSounds.selfieSave);
    }

    protected abstract void addPreferences(PreferenceScreen preferenceScreen);
}
