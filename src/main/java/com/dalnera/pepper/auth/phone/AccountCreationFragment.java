/*
 * Final sign-up step, where the user takes or picks a profile photo before the account is
 * registered. show puts a camera holder fragment and this fragment in place in one back-stack
 * transaction, and AuthArgs carries the phone, code, names and device id. The stage hooks
 * inherited from ProfilePictureFragment switch the back and register buttons, and the register
 * button is visible only in the two review stages. A register tap runs CreateAccountTask on an
 * executor, which schedules the request through loader; AccountCreateCallback and
 * PostCreateRunnable then finish the flow using registerButton, mainHandler and captureHolder.
 */
package com.dalnera.pepper.auth.phone;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.R;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.pepper.auth.AuthArgs;
import com.dalnera.pepper.auth.AuthScreen;
import com.dalnera.pepper.camera.profile.BackClickListener;
import com.dalnera.pepper.camera.profile.ProfilePictureFragment;
import com.dalnera.pepper.camera.singletapcamera.fragment.CameraArguments;
import com.dalnera.pepper.camera.singletapcamera.fragment.CaptureHolder;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;
import com.dalnera.pepper.ui.widget.navigation.NavigationButton;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AccountCreationFragment extends ProfilePictureFragment {
    /**
     * Package-visible so AccountCreateCallback can switch it between progress and icon; it is null
     * after onDestroyView.
     */
    NavigationButton registerButton;
    private NavigationButton backButton;
    static final Class<?> TAG = AccountCreationFragment.class;
    /**
     * Main-looper handler that AccountCreateCallback posts PostCreateRunnable to after a
     * successful registration.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Built in onCreate on this fragment's loader manager; CreateAccountTask schedules
     * RegisterRequest through it.
     */
    RequestScheduler loader;

    public static void show(FragmentManager fragmentManager, Resources resources,
            String countryCode, String nationalNumber, String activationCode,
            String fullName, String shortName, String deviceId) {
        Fragment cameraHolder = new CaptureHolder<>();
        // The same pixel size is used for width and height, so the camera arguments ask for a
        // square picture.
        int pictureSize = resources.getDimensionPixelSize(R.dimen.profile_picture_size);
        CameraArguments cameraArgs = CameraArguments.forSize(pictureSize, pictureSize);
        Bundle extras = new Bundle();
        // Camera arguments go into the holder's own bundle, separate from the auth arguments given
        // to this fragment.
        extras.putParcelable("SingleTapCameraFragment.ARG_CAMERA_ARGUMENTS", cameraArgs);
        cameraHolder.setArguments(extras);

        AccountCreationFragment fragment = new AccountCreationFragment();
        Bundle args = AuthArgs.buildFullArgs(countryCode, nationalNumber,
                activationCode, fullName, shortName, deviceId);
        fragment.setArguments(args);

        // Both replacements are committed as one back-stack entry, so a back press undoes both
        // together. The camera holder gets the "camera_tag" tag that onCreateView looks up.
        fragmentManager.beginTransaction()
            .replace(R.id.layout_camera_fragment_container, cameraHolder, "camera_tag")
            .replace(R.id.layout_fragment_container, fragment)
            .addToBackStack(null)
            .commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext and getLoaderManager need an attached fragment, so the scheduler is built
        // here and not at field initialization.
        this.loader = new RequestScheduler(getContext(), getLoaderManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Found by the tag set in show. The cast throws ClassCastException if a different
        // fragment holds that tag.
        this.captureHolder = (CaptureHolder<Void>) getActivity()
            .getSupportFragmentManager()
            .findFragmentByTag("camera_tag");
        return inflater.inflate(R.layout.fragment_auth_step4, container, false /* attachToRoot */);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The back and register buttons exist only between onViewCreated and onDestroyView; the
        // stage methods below use them without a null check.
        this.backButton = (NavigationButton) view.findViewById(R.id.back_button);
        this.registerButton = (NavigationButton) view.findViewById(R.id.register_button);
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.registerButton.setOnClickListener(new RegisterClickListener(this));

        // One listener instance watches both the avatar and the import text, so a layout change in
        // either one triggers it.
        AvatarLayoutListener listener = new AvatarLayoutListener(this);
        this.avatarImageView.addOnLayoutChangeListener(listener);
        this.importTextView.addOnLayoutChangeListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // captureHolder is looked up again in the next onCreateView, so it is dropped along with
        // the view.
        this.captureHolder = null;
        this.backButton = null;
        this.registerButton = null;
    }

    @Override
    protected void showChooserStage() {
        // The chooser and camera stages hide the register button, so registering is offered only
        // while a photo is under review.
        super.showChooserStage();
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setImageResource(R.drawable.nav_back_circle);
        this.registerButton.setVisibility(View.GONE);
    }

    @Override
    protected void showCameraStage() {
        super.showCameraStage();
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setImageResource(R.drawable.nav_back_circle);
        this.registerButton.setVisibility(View.GONE);
    }

    @Override
    protected void showCameraReviewStage(Bitmap bitmap) {
        super.showCameraReviewStage(bitmap);
        this.backButton.setVisibility(View.VISIBLE);
        // Camera review shows a cancel icon, while library review keeps the back icon.
        this.backButton.setImageResource(R.drawable.nav_cancel_circle);
        this.registerButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLibraryReviewStage(Bitmap bitmap) {
        super.showLibraryReviewStage(bitmap);
        this.backButton.setVisibility(View.VISIBLE);
        this.backButton.setImageResource(R.drawable.nav_back_circle);
        this.registerButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupGradient() {
        // The cast assumes the host activity is an AuthScreen. Old rects are cleared first so that
        // applyGradient starts from an empty set.
        AuthScreen activity = (AuthScreen) getActivity();
        HardLightGradientView gradientView = activity.getGradientView();
        gradientView.clearRects();
        applyGradient(gradientView);
    }
}
