/*
 * Shows a confirmation dialog for blocking or unblocking one user, sends the request when
 * confirmed, and dismisses itself once the result arrives. newInstance packs the user and an
 * action string into the arguments, and onCreate reads them back and builds a request scheduler.
 * onCreateDialog titles the dialog with the user's phone number in national format, and
 * onViewCreated fills in the photo, the name and both buttons. The confirm button calls confirm(),
 * which hands a BlockState to BlockedUserCache along with a BlockResultCallback. That callback
 * posts back to the view, where the dialog is dismissed and the optional DismissListener is
 * notified.
 */
package com.dalnera.pepper.settings.blocking;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.country.PhoneCountryDetector;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.ui.widget.imageview.IgImageView;
import com.dalnera.pepper.users.blocking.BlockState;
import com.dalnera.pepper.users.blocking.BlockedUserCache;
import com.dalnera.pepper.users.model.PepperUser;

public class BlockConfirmDialogFragment extends android.support.v4.app.DialogFragment {
	/**
	 * Created in onCreateDialog; CancelClickListener dismisses this Dialog directly.
	 */
	Dialog dialog;
	private PepperUser user;
	/**
	 * "block" selects the blocking texts and BlockState.BLOCKED; any other value, such as
	 * "unblock", selects the unblock texts and UNBLOCKED.
	 */
	private String action;
	private RequestScheduler loader;
	/**
	 * Package-private so BlockResultRunnable can read it after dismissing; when it is null,
	 * nothing is notified.
	 */
	DismissListener listener;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to this fragment's loader manager; confirm() passes it on so the block request is
		// scheduled under this fragment.
		this.loader = new RequestScheduler(getContext(), getLoaderManager());
		
		// Each key is read only when present, so a missing key leaves its field null, which
		// onCreateDialog checks.
		if (getArguments().get("user") != null) {
			this.user = (PepperUser) getArguments().getParcelable("user");
		}
		if (getArguments().get("action") != null) {
			this.action = getArguments().getString("action");
		}
	}
	
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Without both arguments no dialog is built.
		if (user == null || action == null) {
			return null;
		}
		
		int dialogTitle = 0;
		if (action.equals("block")) {
			dialogTitle = R.string.block_a_specific_sender_dialog_title;
		} else {
			dialogTitle = R.string.unblock_a_specific_sender_dialog_title;
		}

		// formatNumber takes only a format, so it formats the number given to parseNumber just
		// before; the two calls must stay in this order.
		PhoneCountryDetector countryDetector = PhoneCountryDetector.create(getContext());
		countryDetector.parseNumber(user.getPhoneNumber());
		
		this.dialog = new Dialog(getContext());
		// The title resource takes the formatted number as its format argument.
		dialog.setTitle(
				getString(dialogTitle, new Object[]{countryDetector.formatNumber(com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.NATIONAL)})
		);
		
		return dialog;
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The frame layout is inflated without a parent, then the user content is inflated into
		// and attached to its content_container, so rootView holds both.
		View rootView = inflater.inflate(
				R.layout.pepper_dialog_fragment_layout,
				null,
				false);
		ViewGroup dialogView = (ViewGroup) rootView.findViewById(R.id.content_container);
		inflater.inflate(
				R.layout.show_user_dialog_content_layout, 
				dialogView,
				true);
		
		return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		IgImageView userPhoto = (IgImageView) view.findViewById(R.id.user_profile_photo);
		userPhoto.setUrl(user.getProfilePictureUrl());
		
		TextView userFullName = (TextView) view.findViewById(R.id.user_full_name);
		userFullName.setText(user.getFullName());
		
		Button proceedButton = (Button) view.findViewById(R.id.button_positive);
		if (action.equals("block")) {
			proceedButton.setText(R.string.block_a_specific_sender_dialog_confirm);
		} else {
			proceedButton.setText(R.string.unblock_a_specific_sender_dialog_confirm);
		}
		// Each button's listener keeps this fragment and calls back into it.
		proceedButton.setOnClickListener(new ConfirmClickListener(this));
		
		Button cancelButton = (Button) view.findViewById(R.id.button_negative);
		cancelButton.setText(R.string.cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
	public void setListener(DismissListener listener) {
		this.listener = listener;
	}
	
	final void confirm() {
		BlockState state = action.equals("block") ? BlockState.BLOCKED : BlockState.UNBLOCKED;
		
		// The cache reports through BlockResultCallback, which posts to this fragment's view to
		// finish on the UI thread.
		BlockedUserCache.getInstance().sendBlockRequest(loader, user, state, new BlockResultCallback(this));
	}
	
	/**
	 * user and action go into a Bundle under "user" and "action", the keys read back in onCreate.
	 */
	public static BlockConfirmDialogFragment newInstance(PepperUser user, String action) {
		Bundle arg = new Bundle();
		arg.putParcelable("user", user);
		arg.putString("action", action);
		
		BlockConfirmDialogFragment confirmDialog = new BlockConfirmDialogFragment();
		confirmDialog.setArguments(arg);
		return confirmDialog;
	}
}
