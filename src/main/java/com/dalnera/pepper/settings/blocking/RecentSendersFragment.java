/*
 * Lists recent senders so that one can be picked for blocking. onCreate schedules a recent-users
 * request; RecentSendersCallback fills recentSenders and calls refresh. addPreferences turns each
 * sender into a row showing the name and the phone number in national format. Clicking a row opens
 * a block confirmation as a child fragment, and onAttachFragment gives it a listener that pops the
 * back stack once the request returns.
 */
package com.dalnera.pepper.settings.blocking;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;

import com.facebook.R;
import com.dalnera.common.country.PhoneCountryDetector;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.pepper.settings.BaseSettingsFragment;
import com.dalnera.pepper.ui.widget.actionbar.PepperActionBar;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.requests.RecentUsersRequest;

import java.util.List;

public class RecentSendersFragment extends BaseSettingsFragment {
	/**
	 * Null until the response arrives; written by RecentSendersCallback.
	 */
	List<PepperUser> recentSenders;
	private RequestScheduler loader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.loader = new RequestScheduler(getContext(), getLoaderManager());
		
		RecentUsersRequest request = new RecentUsersRequest();
		request.setCallback(new RecentSendersCallback(this));
		
		loader.schedule(request);
	}
	
	@Override
	protected void setupActionBar(PepperActionBar actionBar) {
		super.setupActionBar(actionBar);
		
		actionBar.setTitle(R.string.block_recent_sender_title);
	}
	
	@Override
	protected void addPreferences(PreferenceScreen parent) {
		// Before the response arrives, or when there are no senders, the screen has no rows.
		if (recentSenders == null || recentSenders.isEmpty()) {
			return;
		}
		
		// The detector is reused, so each row's parse must come directly before its format.
		PhoneCountryDetector countryDetector = PhoneCountryDetector.create(getContext());
		
		for (PepperUser recentSender : recentSenders) {
			Preference userPreference = new Preference(getContext());
			userPreference.setLayoutResource(R.layout.layout_preference);
			userPreference.setTitle(recentSender.getFullName());

			countryDetector.parseNumber(recentSender.getPhoneNumber());
			
			userPreference.setSummary(countryDetector.formatNumber(com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL));
			userPreference.setOnPreferenceClickListener(new RecentSenderClickListener(this, recentSender));
			
			parent.addPreference(userPreference);
		}
	}
	
	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
		
		// Only block confirmation children get the listener, which runs after the dialog has been
		// dismissed.
		if (childFragment instanceof BlockConfirmDialogFragment) {
			((BlockConfirmDialogFragment) childFragment).setListener(
					new RecentSendersRefreshListener(this));
		}
	}
}
