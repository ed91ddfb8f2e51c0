/*
 * Builds the privacy settings screen: a searchable checkbox, a section listing each blocked user,
 * and an entry for blocking someone new. onCreate schedules a fetch of the blocked list, and
 * BlockListCallback stores the result in BlockedUserCache and then calls refresh. The blocked
 * section is drawn from whatever the cache holds whenever addPreferences runs. Blocking starts
 * from a choice dialog: the phone-number path hands the picked user back through onUserSelected,
 * and the recent-sender path moves to RecentSendersFragment. Unblocking starts from a user's row.
 * While the fragment is resumed, block-list events on the bus refresh the screen.
 */
package com.dalnera.pepper.settings.blocking;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.facebook.R;
import com.dalnera.common.country.PhoneCountryDetector;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.settings.BaseSettingsFragment;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;
import com.dalnera.pepper.ui.fragment.usersearch.BlockSenderDialog;
import com.dalnera.pepper.ui.fragment.usersearch.UserSelectionListener;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;
import com.dalnera.pepper.users.blocking.BlockedUserCache;
import com.dalnera.pepper.users.blocking.BlockedUsersChangedEvent;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.UserVisibility;
import com.dalnera.pepper.users.requests.BlockedUsersRequest;
import com.dalnera.pepper.users.requests.ProfileUpdate;
import com.dalnera.pepper.users.requests.ProfileUpdateBuilder;
import com.dalnera.pepper.users.requests.UpdateSelfRequest;

import java.util.Collection;

public class BlockedUsersFragment extends BaseSettingsFragment implements UserSelectionListener {
	/**
	 * One instance is kept per fragment so that the unregister in onPause removes the same
	 * listener that onResume registered.
	 */
	private EventListener<BlockedUsersChangedEvent> blockListener = new BlockListChangeListener(this);

	private RequestScheduler loader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The blocked-users request is scheduled on every onCreate under this fragment's loader
		// manager.
		this.loader = new RequestScheduler(getContext(), getLoaderManager());
		
		BlockedUsersRequest request = new BlockedUsersRequest();
		request.setCallback(new BlockListCallback(this));
		loader.schedule(request);
	}
	
	@Override
	protected void setupActionBar(PepperActionBar actionBar) {
		super.setupActionBar(actionBar);
		
		actionBar.setTitle(R.string.privacy_settings_title);
	}
	
	@Override
	protected void addPreferences(PreferenceScreen parent) {
		// The signed-in user supplies the current visibility shown by the checkbox.
		PepperUser user = AuthSession.getInstance().getUser();
		
		CheckBoxPreference checkboxPref = new CheckBoxPreference(getContext());
		checkboxPref.setLayoutResource(R.layout.layout_preference);
		checkboxPref.setWidgetLayoutResource(R.layout.layout_preference_checkbox);
		checkboxPref.setTitle(R.string.searchable_setting_title);
		checkboxPref.setSummary(R.string.searchable_setting_summary);
		// The box is checked only when the visibility equals SEARCHABLE; any other value,
		// including null, leaves it unchecked.
		checkboxPref.setChecked(UserVisibility.SEARCHABLE.equals(user.getVisibility()));
		checkboxPref.setOnPreferenceChangeListener(new SearchableToggleListener(this));
		
		parent.addPreference(checkboxPref);
		
		Collection<PepperUser> blockedUsers = BlockedUserCache.getInstance().getUsers();
		// The section and its heading are added only when the cache holds at least one user.
		if (!blockedUsers.isEmpty()) {
			PreferenceCategory blockedUsersSection = new PreferenceCategory(getContext());
			blockedUsersSection.setLayoutResource(R.layout.layout_preference_category);
			blockedUsersSection.setTitle(R.string.blocked_users_section_title);
			
			parent.addPreference(blockedUsersSection);
			
			// A single detector serves every row. Each row's parseNumber must come right before
			// its formatNumber, because formatting uses the last parsed number.
			PhoneCountryDetector countryDetector = PhoneCountryDetector.create(getContext());
			
			for (PepperUser blockedUser : blockedUsers) {
				Preference userPreference = new Preference(getContext());
				userPreference.setLayoutResource(R.layout.layout_preference);
				userPreference.setTitle(blockedUser.getFullName());
				
				countryDetector.parseNumber(blockedUser.getPhoneNumber());
				
				userPreference.setSummary(countryDetector.formatNumber(com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
				// Each row's listener keeps its own user, so a click opens the unblock dialog for
				// that row's user.
				userPreference.setOnPreferenceClickListener(new UnblockClickListener(this, blockedUser));
				
				blockedUsersSection.addPreference(userPreference);
			}
		}
		
		// This entry is added last, either after the list or straight after the checkbox when the
		// list is empty.
		Preference blockNewUserPreference = new Preference(getContext());
		blockNewUserPreference.setLayoutResource(R.layout.layout_preference);
		blockNewUserPreference.setTitle(R.string.block_a_new_user);
		blockNewUserPreference.setOnPreferenceClickListener(new BlockNewUserClickListener(this));
		
		parent.addPreference(blockNewUserPreference);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Paired with the unregister in onPause(); block-list events rebuild the screen only between the
		// two calls.
		EventBus.getInstance().register(BlockedUsersChangedEvent.class, blockListener);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		EventBus.getInstance().unregister(BlockedUsersChangedEvent.class, blockListener);
	}
	
	/**
	 * The labels come from the same resources that BlockSenderChoiceListener compares against,
	 * which keeps display and matching in step.
	 */
	final void showBlockSenderChoiceDialog() {
		String phoneNumberChoiceString = getString(R.string.block_sender_dialog_by_phone_number);
		String recentUsersChoiceString = getString(R.string.block_sender_dialog_by_recent_sender);
		
		String[] choices = new String[] {
				phoneNumberChoiceString,
				recentUsersChoiceString
		};
		
		new PepperDialogBuilder(getContext())
			.title(R.string.block_sender_dialog_title)
			.items(choices, new BlockSenderChoiceListener(this, choices))
			.create()
			.show();
	}

	final void showPhoneNumberDialog() {
		android.support.v4.app.DialogFragment dialogFragment = BlockSenderDialog.newInstance(getString(R.string.block_sender_dialog_by_phone_number));
		// This fragment is set as the dialog's target; it implements UserSelectionListener and
		// receives a picked user in onUserSelected.
		dialogFragment.setTargetFragment(this, 0);
		dialogFragment.show(getFragmentManager(), null);
	}

	/**
	 * No DismissListener is set here, so when the request returns the dialog is only dismissed.
	 */
	@Override
	public void onUserSelected(PepperUser user) {
		BlockConfirmDialogFragment dialogFragment = 
				BlockConfirmDialogFragment.newInstance(user, "block");
				
		dialogFragment.show(getFragmentManager(), null);
	}
	
	/**
	 * The flag is inverted into unlisted, so searchable true means unlisted false. The checkbox
	 * already shows the new state, and SearchableUpdateCallback refreshes afterwards to match what was
	 * saved.
	 */
	void updateSearchable(Boolean searchable) {
		ProfileUpdate profileUpdate = new ProfileUpdateBuilder()
			.setUnlisted(!searchable)
			.build();
		
		// SearchableUpdateCallback gets this fragment and handles the response.
		UpdateSelfRequest request = new UpdateSelfRequest(profileUpdate);
		request.setCallback(new SearchableUpdateCallback(this));
		
		// Scheduled on the same loader as the blocked-users fetch.
		loader.schedule(request);
	}
}
