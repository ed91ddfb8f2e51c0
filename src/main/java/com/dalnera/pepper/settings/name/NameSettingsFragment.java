/*
 * Edits the signed-in user's name in two inline fields and saves it with a profile update. What
 * the fields mean depends on the locale: space-delimited locales get first and last name, and
 * other locales get full name and short name. Each keystroke reaches NameChangeListener, which
 * enables Save only for a valid pair. Save calls saveName, which goes straight back when nothing
 * differs and otherwise sends the update; NameUpdateCallback then stores the returned user and
 * goes back. The field and button references are null after onDestroyView.
 */
package com.dalnera.pepper.settings.name;

import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.View;

import com.facebook.R;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.util.KeyboardUtils;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.locale.LocaleUtils;
import com.dalnera.pepper.settings.BaseSettingsFragment;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.requests.ProfileUpdate;
import com.dalnera.pepper.users.requests.ProfileUpdateBuilder;
import com.dalnera.pepper.users.requests.UpdateSelfRequest;

public class NameSettingsFragment extends BaseSettingsFragment {
	/**
	 * Package-private so NameChangeListener can read the current texts.
	 */
	InlineEditTextPreference firstNamePreference;
	InlineEditTextPreference lastNamePreference;
	private View saveButton;
	private RequestScheduler loader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.loader = new RequestScheduler(getContext(), getLoaderManager());
	}
	
	@Override
	protected void addPreferences(PreferenceScreen parent) {
		PreferenceCategory nameCategory = new PreferenceCategory(getContext());
		nameCategory.setLayoutResource(R.layout.layout_preference_category);
		nameCategory.setTitle(
				LocaleUtils.isSpaceDelimited(getContext()) ? 
						R.string.name_first_last_section_title : 
						R.string.name_full_short_section_title);
		parent.addPreference(nameCategory);
		
		PepperUser user = AuthSession.getInstance().getUser();

		firstNamePreference = new InlineEditTextPreference(getContext());
		parent.addPreference(firstNamePreference);
		
		lastNamePreference = new InlineEditTextPreference(getContext());
		parent.addPreference(lastNamePreference);
		
		if (LocaleUtils.isSpaceDelimited(getContext())) {
			firstNamePreference.setText(user.getFirstName());
			// The last name is derived by removing the first name from the full name.
			lastNamePreference.setText(LocaleUtils.removeFrom(user.getFullName(), user.getFirstName()));
			
			firstNamePreference.setHint(R.string.first_name_hint);
			lastNamePreference.setHint(R.string.last_name_hint);
		} else {
			// In other locales the first field holds the full name and the second holds the short
			// name.
			firstNamePreference.setText(user.getFullName());
			lastNamePreference.setText(user.getShortName());
			
			firstNamePreference.setHint(R.string.full_name_hint);
			lastNamePreference.setHint(R.string.short_name_hint);
		}
		
		NameChangeListener listener = new NameChangeListener(this);
		// One listener serves both fields; because it reads both texts each time, it doesn't
		// matter which field changed.
		firstNamePreference.setOnPreferenceChangeListener(listener);
		lastNamePreference.setOnPreferenceChangeListener(listener);
		
		// Sets Save's initial state from the loaded names.
		updateSaveEnabled(firstNamePreference.getText(), lastNamePreference.getText());
	}
	
	@Override
	protected void setupActionBar(PepperActionBar actionBar) {
		super.setupActionBar(actionBar);

		actionBar.setTitle(R.string.name_settings_title);
		// The returned view is kept so updateSaveEnabled can toggle it.
		saveButton = actionBar.addButton(
				R.string.name_settings_save_button,
				new SaveClickListener(this));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		this.saveButton = null;
		this.firstNamePreference = null;
		this.lastNamePreference = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Clears focus so that no field is focused when the screen resumes.
		getView().clearFocus();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Hides the soft keyboard on leaving, using the window's decor view.
		KeyboardUtils.hideKeyboard(getActivity(), getActivity().getWindow().getDecorView());
	}
	
	/**
	 * Text edits can arrive while saveButton is null, either before the action bar creates it or
	 * after onDestroyView() clears it.
	 */
	void updateSaveEnabled(String firstName, String lastName) {
		if (saveButton == null) {
			return;
		}
		
		saveButton.setEnabled(isValidName(firstName, lastName));
	}
	
	/**
	 * Space-delimited locales need both fields non-empty, while other locales need only the first.
	 * For example, "Ana" and "" give false when space-delimited and true otherwise.
	 */
	private boolean isValidName(String firstName, String lastName) {
		return (!StringUtils.isEmpty(lastName) && !StringUtils.isEmpty(firstName) ||
					!LocaleUtils.isSpaceDelimited(getContext())) &&
				(LocaleUtils.isSpaceDelimited(getContext()) ||
					!StringUtils.isEmpty(firstName));
	}
		
	private boolean hasChanged(String firstName, String lastName) {
		// A change means the formatted short name differs from the stored first name, or the
		// joined full name differs from the stored full name.
		String shortName = LocaleUtils.formatLocalizedName(getContext(), firstName, lastName);
		String fullName = LocaleUtils.joinNameParts(getContext(), firstName, lastName);

		PepperUser user = AuthSession.getInstance().getUser();

		return !shortName.equals(user.getFirstName()) || !fullName.equals(user.getFullName());
	}
	
	final void saveName() {
		String firstName = firstNamePreference.getText();
		String lastName = lastNamePreference.getText();
		
		// If the names are unchanged, no request is sent and the screen goes straight back.
		if (!hasChanged(firstName, lastName)) {
			getActivity().onBackPressed();
			return;
		}
		
		// These use the same derivation as hasChanged, so what was compared is what gets sent.
		String shortName = LocaleUtils.formatLocalizedName(getContext(), firstName, lastName);
		String fullName = LocaleUtils.joinNameParts(getContext(), firstName, lastName);

		ProfileUpdate profileUpdate = new ProfileUpdateBuilder()
			.setShortName(shortName)
			.setFullName(fullName)
			.build();
		
		UpdateSelfRequest request = new UpdateSelfRequest(profileUpdate);
		// NameUpdateCallback saves the returned user and leaves the screen.
		request.setCallback(new NameUpdateCallback(this));
		
		loader.schedule(request);
	}
}
