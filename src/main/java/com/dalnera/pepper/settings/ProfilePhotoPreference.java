/*
 * Settings row that shows the user's profile picture in a circular image view. Taps on the image
 * are routed to the row's click listener.
 */
package com.dalnera.pepper.settings;

import android.content.Context;
import android.preference.Preference;
import android.view.View;

import com.facebook.R;
import com.dalnera.common.ui.widget.imageview.CircularImageView;
import com.dalnera.pepper.users.model.PepperUser;

public class ProfilePhotoPreference extends Preference {

    private PepperUser user;

    public ProfilePhotoPreference(Context context, PepperUser user) {
        super(context);
        this.user = user;
        setLayoutResource(R.layout.profile_photo_preference_layout);
        // Because the row is not selectable, only taps on the image reach the click listener,
        // through ProfilePhotoClickListener.
        setSelectable(false);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        CircularImageView imageView = (CircularImageView) view.findViewById(R.id.profile_photo);
        imageView.setUrl(user.getProfilePictureUrl());
        imageView.setOnClickListener(new ProfilePhotoClickListener(this));
    }
}
