/*
 * Shows one chosen user, with photo and full name, in a dialog with Cancel and Add buttons. The
 * user arrives as a parcelable argument and survives recreation through saved state. The Add
 * button hands the user back to the target fragment through AddClickListener, while Cancel only
 * dismisses. View references are set in onViewCreated and cleared in onDestroyView.
 */
package com.dalnera.pepper.settings.favorites;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.ui.widget.imageview.IgImageView;
import com.dalnera.pepper.users.model.PepperUser;

public class AddFavoritesDialog extends DialogFragment {

    private IgImageView profileImage;
    private TextView fullNameView;
    /**
     * Package-visible so AddClickListener can pass it to AddFavoritesFragment.addFavorite.
     * bindUser needs it to be non-null.
     */
    PepperUser selectedUser;

    public static AddFavoritesDialog newInstance(PepperUser targetUser) {
        AddFavoritesDialog dialog = new AddFavoritesDialog();

        Bundle args = new Bundle();
        // The key "target_user" must match the one read in onCreate.
        args.putParcelable("target_user", targetUser);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        selectedUser = (PepperUser) getArguments().getParcelable("target_user");

        // Saved state wins over the arguments. It uses the key "user", as written in onSaveInstanceState.
        if (savedInstanceState != null) {
            selectedUser = (PepperUser) savedInstanceState.getParcelable("user");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("user", selectedUser);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog supplies only the window and the title. The content comes from
        // onCreateView.
        Dialog dialog = new Dialog(getContext());
        dialog.setTitle(R.string.search);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The outer frame provides content_container. The user content layout is inflated into
        // that container and attached straight away.
        View view = inflater.inflate(R.layout.pepper_dialog_fragment_layout, null, false);

        ViewGroup contentContainer = (ViewGroup)view.findViewById(R.id.content_container);

        inflater.inflate(R.layout.show_user_dialog_content_layout, contentContainer, true);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        profileImage = (IgImageView)view.findViewById(R.id.user_profile_photo);
        fullNameView = (TextView)view.findViewById(R.id.user_full_name);

        Button cancelButton = (Button)view.findViewById(R.id.button_negative);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));

        Button addButton = (Button)view.findViewById(R.id.button_positive);
        addButton.setText(R.string.add);
        addButton.setOnClickListener(new AddClickListener(this));

        bindUser();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the view references lets the views be collected while the fragment lives on. A
        // new onViewCreated looks them up again.
        profileImage = null;
        fullNameView = null;
    }

    /**
     * Runs only from onViewCreated, after both views have been looked up, so neither of them is
     * null here.
     */
    private void bindUser() {
        profileImage.setUrl(selectedUser.getProfilePictureUrl());
        fullNameView.setText(selectedUser.getFullName());
    }
}
