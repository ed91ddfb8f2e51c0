/*
 * Lets a view act as a back control for ProfilePictureFragment; the fragment is held only to reach
 * its activity on each click.
 */
package com.dalnera.pepper.camera.profile;

import android.view.View;

/**
 * Steps back through onBackPressed on whatever getActivity() returns.
 */
public class BackClickListener implements View.OnClickListener {
    final ProfilePictureFragment fragment;

    public BackClickListener(ProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
