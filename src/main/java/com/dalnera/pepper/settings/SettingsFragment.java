/*
 * Builds the main settings list and routes its actions. addPreferences adds one row per setting,
 * and each row gets a listener that holds a back-reference to this fragment. Those listeners call
 * showFragment to push a sub-screen, call showProfilePictureSourceDialog, or write soundPrefs. UI
 * sounds are loaded on resume and released on pause. A picture picked from the library comes back
 * through onActivityResult and goes on to the profile picture editor.
 */
package com.dalnera.pepper.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;

import com.facebook.R;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.dalnera.common.build.BuildInfo;
import com.dalnera.common.country.PhoneCountryDetector;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.camera.profile.ProfileStage;
import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.sound.SoundInfo;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;
import com.dalnera.pepper.ui.sound.UiSounds;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;
import com.dalnera.pepper.users.model.PepperUser;

public class SettingsFragment extends BaseSettingsFragment {

    public final static SoundInfo selfieSelectStyle = new SoundInfo(R.raw.selfie_select, 0.2f);

    /**
     * Shared with SoundToggleListener, which writes each checkbox change here. addPreferences
     * reads it once to set the checkbox's starting state.
     */
    final AppPrefs soundPrefs = AppPrefs.getInstance();

    @Override
    protected void setupActionBar(PepperActionBar actionBar) {
        super.setupActionBar(actionBar);
        actionBar.setTitle(R.string.settings_title);
    }

    @Override
    protected void addPreferences(PreferenceScreen root) {

        // Rows appear in the order they are added below. The name summary and the phone number are
        // read once here, from the session's current user, while the list is built.
        AuthSession session = AuthSession.getInstance();
        PepperUser user = session.getUser();

        ProfilePhotoPreference profilePhotoPreference = new ProfilePhotoPreference(getContext(), user);
        profilePhotoPreference.setOnPreferenceClickListener(new ChangeProfilePictureClickListener(this));
        root.addPreference(profilePhotoPreference);

        final Preference nameSettings = new Preference(getContext());
        nameSettings.setLayoutResource(R.layout.layout_preference);
        nameSettings.setTitle(R.string.name_settings_button);
        nameSettings.setSummary(user.getFullName());
        nameSettings.setOnPreferenceClickListener(new PushFragmentClickListener(this));
        root.addPreference(nameSettings);

        CheckBoxPreference inAppSounds = new CheckBoxPreference(getContext());
        inAppSounds.setLayoutResource(R.layout.layout_preference);
        inAppSounds.setWidgetLayoutResource(R.layout.layout_preference_checkbox);
        inAppSounds.setTitle(R.string.in_app_sounds);
        // The check state starts from the stored preference, and SoundToggleListener writes each
        // change back to soundPrefs.
        inAppSounds.setChecked(soundPrefs.isAppSoundsEnabled());
        inAppSounds.setOnPreferenceChangeListener(new SoundToggleListener(this));
        root.addPreference(inAppSounds);

        Preference privacy = new Preference(getContext());
        privacy.setLayoutResource(R.layout.layout_preference);
        privacy.setTitle(R.string.privacy_settings_title);
        privacy.setOnPreferenceClickListener(new PrivacyClickListener(this));
        root.addPreference(privacy);

        Preference manageAccount = new Preference(getContext());
        manageAccount.setLayoutResource(R.layout.layout_preference);
        manageAccount.setTitle(R.string.manage_account);
        manageAccount.setOnPreferenceClickListener(new ManageAccountClickListener(this));
        root.addPreference(manageAccount);

        Preference aboutPepper = new Preference(getContext());
        aboutPepper.setLayoutResource(R.layout.layout_preference);
        aboutPepper.setTitle(R.string.pepper_about);
        aboutPepper.setOnPreferenceClickListener(new ShowAboutClickListener(this));
        root.addPreference(aboutPepper);

        Preference phoneNumber = new Preference(getContext());
        phoneNumber.setLayoutResource(R.layout.layout_preference);
        phoneNumber.setTitle(R.string.phone_number);

        // The user's number is parsed first so that formatNumber can render it in national form,
        // without the country calling code.
        PhoneCountryDetector countryDetector = PhoneCountryDetector.create(getContext());
        countryDetector.parseNumber(user.getPhoneNumber());
        phoneNumber.setSummary(countryDetector.formatNumber(PhoneNumberFormat.NATIONAL));

        root.addPreference(phoneNumber);

        // Non-production builds get one extra row at the end, after the phone number.
        if (!BuildInfo.isProd()) {
            Preference internalPreference = new Preference(getContext());
            internalPreference.setLayoutResource(R.layout.layout_preference);
            internalPreference.setTitle(R.string.internal_settings);
            internalPreference.setOnPreferenceClickListener(new OpenInternalSettingsListener(this));
            root.addPreference(internalPreference);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each sound loaded here is unloaded in onPause(), so add or remove entries in both lists
        // together.
        SoundManager.getInstance().loadSound(UiSounds.settingsOpen);
        SoundManager.getInstance().loadSound(UiSounds.cancelSelect);
        SoundManager.getInstance().loadSound(SoundEffects.selfieSelect);
        SoundManager.getInstance().loadSound(SoundEffects.cameraRollSelect);
    }

    @Override
    public void onPause() {
        super.onPause();

        SoundManager.getInstance().unloadSound(UiSounds.settingsOpen);
        SoundManager.getInstance().unloadSound(UiSounds.cancelSelect);
        SoundManager.getInstance().unloadSound(SoundEffects.selfieSelect);
        SoundManager.getInstance().unloadSound(SoundEffects.cameraRollSelect);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored. data is read only on RESULT_OK, and there getData() gives
        // the URI that is handed to the editor.
        if (resultCode == Activity.RESULT_OK) {

            // Request code 1: a picture picked from the library
            if (requestCode == 1) {
                EditProfilePictureFragment.show(getFragmentManager(), data.getData(), ProfileStage.LIBRARY_REVIEW);
            }
        }
    }

    /**
     * Replaces whatever fills layout_fragment_container with the given screen and records the
     * transaction on the back stack, so Back pops it and restores this settings list.
     */
    void showFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * The order of the strings fixes the item indexes: take photo is 0 and from gallery is 1. The
     * same array is handed to ProfilePictureSourceListener along with this fragment.
     */
    final void showProfilePictureSourceDialog() {
        String[] strings = new String[] {
                getString(R.string.change_profile_picture_dialog_take_photo),
                getString(R.string.change_profile_picture_dialog_from_gallery)
        };

        Dialog dialog = new PepperDialogBuilder(getContext())
                .title(R.string.change_profile_picture_dialog_title)
                .items(strings, new ProfilePictureSourceListener(this, strings))
                .create();

        dialog.show();
    }
}
