/*
 * Base for auth step fragments: on each resume it clears the host's gradient view and lets the
 * subclass repaint it through applyGradient.
 */
package com.dalnera.pepper.auth.phone;

import android.support.v4.app.Fragment;

import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientViewListener;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;

/**
 * Fragment class for steps in the auth flow sequence.
 */
abstract public class AuthStepFragment extends Fragment implements GradientViewListener {
    @Override
    public void onResume() {
        super.onResume();
        setupGradient();
    }

    @Override
    public void setupGradient() {
        // The host activity must be an AuthScreen, or this cast throws.
        HardLightGradientView gradientView = ((AuthScreen) getActivity()).getGradientView();
        gradientView.clearRects();
        applyGradient(gradientView);
    }
}
