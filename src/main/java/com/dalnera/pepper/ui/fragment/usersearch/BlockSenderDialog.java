/*
 * Dialog fragment that takes a typed phone number, parses it against the device's country, and
 * sends its country code and national number in a UserLookupRequest. UserLookupCallback reports
 * progress and results back through the package-visible views, showMessage and onUserFound, which
 * passes the first match to the target fragment. The views are cleared in onDestroyView, and the
 * callback checks getView() before touching them.
 */
package com.dalnera.pepper.ui.fragment.usersearch;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.country.PhoneCountryDetector;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.requests.UserLookupRequest;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

/**
 * Finds a user by phone number: the number typed is read in the device's country unless it starts
 * with +, looked up on the server, and the user found goes to the target fragment, which must be a
 * UserSelectionListener.
 */
public class BlockSenderDialog extends DialogFragment {

    /**
     * Argument key for the title; newInstance writes it and onCreateDialog reads it.
     */
    private static final String ARG_TITLE = "title";

    /**
     * Built in onCreate, so search must not run before the fragment is created.
     */
    private RequestScheduler scheduler;
    /**
     * Package-visible so UserLookupCallback can change them; null once the view is destroyed.
     */
    EditText numberView;
    View progressView;
    TextView messageView;

    public static BlockSenderDialog newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        BlockSenderDialog dialog = new BlockSenderDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with this fragment's LoaderManager, so requests are scheduled through the
        // fragment's loaders.
        scheduler = new RequestScheduler(getContext(), getLoaderManager());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        // Assumes the arguments from newInstance; a dialog created without them has no title
        // bundle.
        dialog.setTitle(getArguments().getString(ARG_TITLE));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer dialog shell is inflated without a parent; the search form is then inflated
        // straight into its content_container.
        View view = inflater.inflate(R.layout.pepper_dialog_fragment_layout, null, false);
        inflater.inflate(R.layout.user_search_content_layout,
                (ViewGroup) view.findViewById(R.id.content_container), true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        numberView = (EditText) view.findViewById(R.id.user_search_phone_number);
        progressView = view.findViewById(R.id.user_search_progress);
        messageView = (TextView) view.findViewById(R.id.user_search_message);

        Button searchButton = (Button) view.findViewById(R.id.button_positive);
        searchButton.setText(R.string.search);
        // Search and Cancel reuse the shell's generic positive and negative buttons, so their
        // labels are set here.
        searchButton.setOnClickListener(new SearchNumberListener(this));

        Button cancelButton = (Button) view.findViewById(R.id.button_negative);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new CancelSearchListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that late callbacks, which test getView(), never touch views that no longer
        // exist.
        numberView = null;
        progressView = null;
        messageView = null;
    }

    /** Looks up the number typed, or says that it is not a phone number. */
    final void search() {
        PhoneNumber number;
        try {
            // With the region GB, "020 7946 0000" parses to country code 44 and national number
            // 2079460000; a leading + overrides the region.
            String region = PhoneCountryDetector.create(getContext()).getCountryCode();
            number = PhoneNumberUtil.getInstance().parse(numberView.getText().toString(), region);
        } catch (NumberParseException e) {
            // Text that cannot be parsed shows the invalid-number message and sends no request.
            showMessage(R.string.user_search_invalid_number);
            return;
        }
        // Hides the message from any earlier attempt before the new lookup starts.
        messageView.setVisibility(View.GONE);
        UserLookupRequest request = new UserLookupRequest(
                String.valueOf(number.getCountryCode()), String.valueOf(number.getNationalNumber()));
        request.setCallback(new UserLookupCallback(this));
        scheduler.schedule(request);
    }

    /** Hands the user to the target fragment and closes. */
    final void onUserFound(PepperUser user) {
        // Casts the target first, so a target that is not a UserSelectionListener throws before
        // the dialog closes; a target must also be set.
        UserSelectionListener listener = (UserSelectionListener) getTargetFragment();
        dismiss();
        // Called after dismiss, so the listener may open its own UI once the dialog is closed.
        listener.onUserSelected(user);
    }

    final void showMessage(int messageId) {
        messageView.setText(messageId);
        messageView.setVisibility(View.VISIBLE);
    }
}
