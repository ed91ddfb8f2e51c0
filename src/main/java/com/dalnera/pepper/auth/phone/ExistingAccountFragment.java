/*
 * Sign-up step that offers a choice between continuing as a given PepperUser and creating a new
 * account. show replaces the current step and stores the user and the code-prefilled flag next to
 * the registration arguments. A click on either button sends the same ConfirmCodeRequest built
 * from those arguments, differing only in RegistrationMode. ExistingAccountCallback handles the
 * reply and reads newAccountButton, existingAccountButton and mainHandler. The bounds of the
 * existing-account button also feed the purple gradient.
 */
package com.dalnera.pepper.auth.phone;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.ui.widget.imageview.IgImageView;
import com.dalnera.pepper.auth.AuthArgs;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.auth.GradientLayoutListener;
import com.dalnera.pepper.auth.ViewBoundsHelper;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.auth.request.ConfirmCodeRequest;
import com.dalnera.pepper.auth.request.RegistrationMode;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientColor;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientRects;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientType;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;
import com.dalnera.pepper.users.model.PepperUser;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ExistingAccountFragment extends AuthStepFragment implements View.OnClickListener {
    static final Class<?> TAG = ExistingAccountFragment.class;
    /**
     * Both buttons are package-visible so ExistingAccountCallback can disable and re-enable them
     * around a request; they are null after onDestroyView.
     */
    View newAccountButton;
    TextView existingAccountButton;
    /**
     * Created on the main looper in onCreate; ExistingAccountCallback posts navigation to it.
     */
    Handler mainHandler;
    /**
     * Read from the arguments in onCreate. onViewCreated uses it for the picture URL and the
     * button label, so without the user key in the arguments it is null there and those calls
     * throw.
     */
    private PepperUser user;
    private RequestScheduler loader;

    public static void show(android.support.v4.app.FragmentManager fragmentManager, PepperUser user,
        String countryCode, String nationalNumber, String activationCode,
        String deviceId, boolean codePrefilled) {
        Fragment fragment = new ExistingAccountFragment();

        Bundle args = AuthArgs.buildRegistrationArgs(countryCode, nationalNumber,
                activationCode, deviceId);
        args.putParcelable("ExistingAccountFragment.ARG_USER", user);
        args.putBoolean("ExistingAccountFragment.ARG_CODE_PREFILLED", codePrefilled);
        fragment.setArguments(args);

        // No back-stack entry is added, so back does not undo this replacement.
        fragmentManager.beginTransaction()
            .replace(R.id.layout_fragment_container, fragment)
            .commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_existing_account, container,
                false /* attachToRoot */);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.loader = new RequestScheduler(getContext(), getLoaderManager());
        this.user = getArguments().getParcelable("ExistingAccountFragment.ARG_USER");
        // Keeps the soft keyboard hidden while this step is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((IgImageView) view.findViewById(R.id.profile_image)).setUrl(this.user.getProfilePictureUrl());

        this.newAccountButton = view.findViewById(R.id.button_new_account);
        this.newAccountButton.setOnClickListener(this);
        this.existingAccountButton = (TextView) view.findViewById(R.id.button_existing_account);
        this.existingAccountButton.setText(getString(R.string.continue_as_name, this.user.getName()));
        this.existingAccountButton.setOnClickListener(this);
        // Layout changes of this button are reported to a GradientLayoutListener bound to the
        // AuthScreen host, and applyGradient reads this same button's bounds.
        this.existingAccountButton.addOnLayoutChangeListener(
                new GradientLayoutListener((AuthScreen) getActivity()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.newAccountButton = null;
        this.existingAccountButton = null;
    }

    @Override
    public void applyGradient(HardLightGradientView gradientView) {
        gradientView.setColor(GradientColor.PURPLE);
        // applyGradient can run after the view is destroyed; in that case only the color is set
        // and no rect is added.
        if (this.existingAccountButton != null) {
            gradientView.addRect(GradientRects.create(
                ViewBoundsHelper.getBounds(this.existingAccountButton), GradientType.GRADIENT));
        }
    }

    @Override
    public void onClick(View v) {
        String countryCode = AuthArgs.getCountryCode(getArguments());
        String nationalNumber = AuthArgs.getNationalNumber(getArguments());
        String verificationCode = AuthArgs.getActivationCode(getArguments());
        String deviceId = AuthArgs.getDeviceId(getArguments());

        // Any other view id keeps UNKNOWN, and the request is still sent with that mode.
        RegistrationMode registrationMode = RegistrationMode.UNKNOWN;
        if (v.getId() == R.id.button_new_account) {
            registrationMode = RegistrationMode.CREATE_NEW_ACCOUNT;
        } else if (v.getId() == R.id.button_existing_account) {
            registrationMode = RegistrationMode.USE_OLD_ACCOUNT;
        }

        ConfirmCodeRequest request = new ConfirmCodeRequest(countryCode,
                nationalNumber, verificationCode, deviceId,
                RegistrationStep.getTrackerId(),
                getArguments().getBoolean("ExistingAccountFragment.ARG_CODE_PREFILLED"),
                registrationMode);
        // Each click gets a new callback. Its onStart disables both buttons until onFinish enables
        // them again.
        request.setCallback(new ExistingAccountCallback(this));
        this.loader.schedule(request);
    }
}
