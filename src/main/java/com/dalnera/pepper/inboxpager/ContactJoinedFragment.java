/*
 * Shows a card for a message about a new contact. newInstance stores the message in the arguments
 * bundle. onCreate builds the SettingsStore that the click listener later reads. onViewCreated
 * reads the message back and fills in the avatar, title, optional subtitle and add-to-favorites
 * button, taking text colors from the gradient background view. The click and layout-change
 * listeners both get this fragment as their owner.
 */
package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.ui.widget.imageview.CircularImageView;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.settings.favorites.data.SettingsStore;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ContactJoinedFragment extends Fragment {
    /**
     * This field is null until onCreate runs. AddToFavoritesClickListener reads it through its
     * owner field when the button is tapped.
     */
    SettingsStore settingsStore;

    public static Fragment newInstance(IncomingPepperMessage incomingPepperMessage) {
        Bundle bundle = new Bundle();
        // onViewCreated reads this same key string, so the two must match or the message comes
        // back null.
        bundle.putParcelable("ContactJoinedFragment.ARG_MESSAGE_KEY", incomingPepperMessage);
        Fragment fragment = new ContactJoinedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        settingsStore = new SettingsStore(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_contact_joined_view, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        IncomingPepperMessage incomingPepperMessage = getArguments().getParcelable
                ("ContactJoinedFragment.ARG_MESSAGE_KEY");

        final HardLightGradientView background = (HardLightGradientView) view.findViewById(R.id
                .background);

        CircularImageView contactJoinedAvatar = (CircularImageView) view.findViewById(R.id
                .contact_joined_avatar);
        contactJoinedAvatar.setUrl(incomingPepperMessage.getSender().getProfilePictureUrl());

        final TextView contactJoinedTitle = (TextView) view.findViewById(R.id.contact_joined_title);
        // NEW_STRANGER selects the favorite title, and every other type, including CONTACT_JOINED,
        // gets the joined title. Both titles are formatted with the sender's short name.
        contactJoinedTitle.setText(getString(incomingPepperMessage.getType() ==
                        PepperMessageType.NEW_STRANGER ?
                R.string.inbox_pager_contact_joined_favorite_title :
                R.string.inbox_pager_contact_joined_joined_title,
                incomingPepperMessage.getSender().getName()));
        contactJoinedTitle.setTextColor(background.getTitleTextColor());
        // Only CONTACT_JOINED fills in the subtitle with the sender's full name and makes it
        // visible. For other types the subtitle keeps the visibility set in the layout.
        if (incomingPepperMessage.getType() == PepperMessageType.CONTACT_JOINED) {
            TextView contactJoinedSubtitle = (TextView) view.findViewById(R.id.contact_joined_subtitle);
            contactJoinedSubtitle.setText(getString(R.string.inbox_pager_contact_joined_subtitle,
                    incomingPepperMessage.getSender().getFullName()));
            contactJoinedSubtitle.setVisibility(View.VISIBLE);
            contactJoinedSubtitle.setTextColor(background.getSubtitleTextColor());
        }

        final TextView addToFavoritesButton = (TextView) view.findViewById(R.id
                .add_to_favorites_button);

        // A full favorites list only dims the button to 30% alpha. It stays clickable, and the
        // click listener decides through shouldBlockFavorite whether the add goes ahead.
        if(PepperSettings.getInstance().isFavoritesFull()) {
            addToFavoritesButton.setAlpha(0.3f);
        }
        addToFavoritesButton.setTextColor(background.getBottomButtonTextColor());
        addToFavoritesButton.setText(getString(R.string
                        .inbox_pager_contact_joined_button
                , incomingPepperMessage.getSender().getName())
        );
        addToFavoritesButton.setOnClickListener(new AddToFavoritesClickListener(this,
                incomingPepperMessage, addToFavoritesButton));

        // The listener is attached to the root view, so the gradient rect is rebuilt around the
        // button each time the root is laid out.
        view.addOnLayoutChangeListener(new ButtonLayoutChangeListener(this, background,
                addToFavoritesButton));
    }
}
