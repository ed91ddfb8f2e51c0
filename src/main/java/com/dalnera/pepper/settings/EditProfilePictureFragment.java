/*
 * Stand-alone screen for changing the profile picture, built on ProfilePictureFragment's camera
 * and review stages. show stores the starting image path and the stage in the arguments, then
 * replaces the activity's container and adds the change to the back stack. onCreateView embeds a
 * camera child fragment unless the stage is library review. The save button appears only in the
 * review stages and starts UploadProfilePictureTask. onResume and onPause pair the sound loads,
 * and the success sound plays from a post made once the view is set up.
 */
package com.dalnera.pepper.settings;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.R;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.ui.colorfilter.ColorFilterCache;
import com.dalnera.pepper.camera.profile.BackClickListener;
import com.dalnera.pepper.camera.profile.ProfilePictureFragment;
import com.dalnera.pepper.camera.profile.ProfileStage;
import com.dalnera.pepper.camera.singletapcamera.fragment.CameraArguments;
import com.dalnera.pepper.camera.singletapcamera.fragment.CaptureHolder;
import com.dalnera.pepper.sound.SoundInfo;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.sound.SoundTouchBinder;
import com.dalnera.pepper.ui.sound.UiSounds;

/**
 * Edit profile picture stand-alone fragment.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class EditProfilePictureFragment extends ProfilePictureFragment {

    /**
     * Shared with ShowSuccessRunnable, which plays it; it is loaded and unloaded with the other
     * sounds in onResume and onPause.
     */
    static final SoundInfo selfieSuccessEvent = new SoundInfo(R.raw.selfie_open_success, 0.25f);

    /**
     * Set in onViewCreated and read by UpdateImageRectRunnable, which skips its work while this is
     * null.
     */
    EditProfilePictureFrameLayout backgroundFrame;

    private View saveButton;
    private View cancelButton;

    /**
     * Created anew on each onCreate call; UploadProfilePictureTask schedules its request here.
     */
    RequestScheduler uploader;

    /**
     * Always opens at the camera stage with no starting image; resources is not read.
     */
    public static void show(android.support.v4.app.FragmentManager fragmentManager, Resources resources) {
        show(fragmentManager, null, ProfileStage.CAMERA);
    }

    public static void show(android.support.v4.app.FragmentManager fragmentManager, Uri data, ProfileStage initialStage) {
        Fragment fragment = new EditProfilePictureFragment();
        Bundle args = new Bundle();
        // With no data, the temp path argument is left out entirely, as happens on the camera
        // entry point.
        if (data != null) {
            args.putString("ProfilePictureFragment.ARG_TEMP_AVATAR_PATH", String.valueOf(data));
        }
        // The stage travels as its ordinal, so it must be read back against the same enum order.
        args.putInt("ProfilePictureFragment.ARG_STAGE", initialStage.ordinal());
        fragment.setArguments(args);

        // The back stack entry lets a back press, including the one BackPressRunnable sends after
        // a successful save, return to the screen underneath.
        fragmentManager.beginTransaction().replace(R.id.layout_fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new scheduler is made on each onCreate and tied to this fragment's LoaderManager;
        // uploads started by save or retry go through it.
        uploader = new RequestScheduler(getContext(), getLoaderManager());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize Camera
        if (stage != ProfileStage.LIBRARY_REVIEW) {
            // Get or create CaptureHolder
            captureHolder = (CaptureHolder) getChildFragmentManager().findFragmentByTag("camera_tag");
            if (captureHolder == null) {
                captureHolder = new CaptureHolder<>();

                int size = getResources().getDimensionPixelSize(R.dimen.profile_picture_size);
                // The capture area is square, with width and height both taken from the same
                // dimension.
                CameraArguments args = CameraArguments.forSize(size, size);
                Bundle captureFragmentArgs = new Bundle();
                captureFragmentArgs.putParcelable("SingleTapCameraFragment.ARG_CAMERA_ARGUMENTS", args);
                captureHolder.setArguments(captureFragmentArgs);

                getChildFragmentManager().beginTransaction().replace(R.id.layout_camera_fragment_container, captureHolder, "camera_tag").commit();
            }
        }

        return inflater.inflate(R.layout.fragment_edit_profile_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        backgroundFrame = (EditProfilePictureFrameLayout) view.findViewById(R.id.edit_profile_picture_background);

        // Set initial colors
        snapTextView.setTextColor(getResources().getColor(R.color.white));
        // mutate gives this view its own drawable state, so the white filter does not tint other
        // users of the same drawable.
        retakePhotoButton.getDrawable().mutate().setColorFilter(ColorFilterCache.forColor(getResources()
                .getColor(R.color.white)));

        // Setup cancel button
        cancelButton = view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new BackClickListener(this));
        SoundTouchBinder.bindPressSound(cancelButton, UiSounds.cancelSelect);

        // Setup save button
        saveButton = view.findViewById(R.id.save_button);
        saveButton.setOnClickListener(new SaveClickListener(this));
        SoundTouchBinder.bindPressSound(saveButton, SettingsFragment.selfieSelectStyle);

        refreshStage(null);

        // Play sound indicating success
        view.post(new ShowSuccessRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Each load here is matched by an unload in onPause().
        SoundManager.getInstance().loadSound(UiSounds.cancelSelect);
        SoundManager.getInstance().loadSound(SettingsFragment.selfieSelectStyle);
        SoundManager.getInstance().loadSound(selfieSuccessEvent);
    }

    @Override
    public void onPause() {
        super.onPause();

        SoundManager.getInstance().unloadSound(UiSounds.cancelSelect);
        SoundManager.getInstance().unloadSound(SettingsFragment.selfieSelectStyle);
        SoundManager.getInstance().unloadSound(selfieSuccessEvent);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The camera holder is dropped with the view; onCreateView looks it up again by tag.
        captureHolder = null;

        cancelButton = null;
        saveButton = null;
    }

    @Override
    protected void showCameraStage() {
        super.showCameraStage();

        // There is nothing to save before a photo is taken, so save is hidden in the camera stage
        // and shown in both review stages.
        saveButton.setVisibility(View.GONE);
    }

    @Override
    protected void showCameraReviewStage(Bitmap photo) {
        super.showCameraReviewStage(photo);

        saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void showLibraryReviewStage(Bitmap photo) {
        super.showLibraryReviewStage(photo);

        saveButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupGradient() {
        // Posted so the rectangle is read from the laid-out views; the runnable checks the stage
        // and removes the hole outside the camera stages.
        backgroundFrame.post(new UpdateImageRectRunnable(this));
    }
}
