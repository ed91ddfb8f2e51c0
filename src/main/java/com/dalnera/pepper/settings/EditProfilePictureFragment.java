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

import com.facebook.c_2;
import com.facebook.d_2;
import com.facebook.f_2;
import com.facebook.h_2;
import com.facebook.j;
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
import com.dalnera.pepper.ui.sound.MessageStyles;

/**
 * Edit profile picture stand-alone fragment.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class EditProfilePictureFragment extends ProfilePictureFragment {

    /**
     * Loaded and unloaded with the button sounds; played once after view setup.
     */
    static final SoundInfo selfieSuccessEvent = new SoundInfo(j.selfie_open_success, 0.25f);

    /**
     * Set during view setup; UpdateImageRectRunnable skips its work while this is null.
     */
    EditProfilePictureFrameLayout backgroundFrame;

    private View saveButton;
    private View cancelButton;

    /**
     * Created anew on each a(Bundle) call; UploadProfilePictureTask schedules its request here.
     */
    RequestScheduler uploader;

    /**
     * Always opens at the camera stage with no starting image; r is not read.
     */
    public static void show(android.support.v4.app.s activity, Resources r) {
        show(activity, null, ProfileStage.CAMERA);
    }

    /**
     * The path key is left out when data is null, so no starting image is passed.
     */
    public static void show(android.support.v4.app.s activity, Uri data, ProfileStage initialStage) {
        Fragment fragment = new EditProfilePictureFragment();
        Bundle args = new Bundle();
        if (data != null) {
            args.putString("ProfilePictureFragment.ARG_TEMP_AVATAR_PATH", String.valueOf(data));
        }
        // Stored as an ordinal, so reordering ProfileStage constants changes which stage this
        // value means.
        args.putInt("ProfilePictureFragment.ARG_STAGE", initialStage.ordinal());
        fragment.g(args);

        activity.a().b(f_2.layout_fragment_container, fragment).a((String) null).a();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        uploader = new RequestScheduler(m(), u());
    }

    @Override
    public void h(Bundle savedInstanceState) {
        super.h(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize Camera
        if (stage != ProfileStage.LIBRARY_REVIEW) {
            // Get or create CaptureHolder
            captureHolder = (CaptureHolder) p().a("camera_tag");
            // Camera setup is skipped in LIBRARY_REVIEW; a new CaptureHolder is built only when
            // the camera_tag lookup returns null.
            if (captureHolder == null) {
                captureHolder = new CaptureHolder<>();

                // Square capture: both sides take the profile picture size, so 300 px gives
                // 300x300.
                int size = n().getDimensionPixelSize(d_2.profile_picture_size);
                CameraArguments args = CameraArguments.forSize(size, size);
                Bundle captureFragmentArgs = new Bundle();
                captureFragmentArgs.putParcelable("SingleTapCameraFragment.ARG_CAMERA_ARGUMENTS", args);
                captureHolder.g(captureFragmentArgs);

                // This tag must match the lookup above or each recreation adds another capture
                // fragment.
                p().a().b(f_2.layout_camera_fragment_container, captureHolder, "camera_tag").a();
            }
        }

        // attachToRoot is false; the returned view is attached by the caller.
        View view = inflater.inflate(h_2.fragment_edit_profile_picture, container, false);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);

        backgroundFrame = (EditProfilePictureFrameLayout) view.findViewById(f_2.edit_profile_picture_background);

        // Set initial colors
        snapTextView.setTextColor(n().getColor(c_2.white));
        // mutate keeps the white filter from reaching other users of the same drawable.
        retakePhotoButton.getDrawable().mutate().setColorFilter(ColorFilterCache.forColor(n()
                .getColor(c_2.white)));

        // Setup cancel button
        cancelButton = view.findViewById(f_2.cancel_button);
        cancelButton.setOnClickListener(new BackClickListener(this));
        SoundTouchBinder.bindPressSound(cancelButton, MessageStyles.cancelSelect);

        // Setup save button
        saveButton = view.findViewById(f_2.save_button);
        saveButton.setOnClickListener(new SaveClickListener(this));
        SoundTouchBinder.bindPressSound(saveButton, SettingsFragment.selfieSelectStyle);

        // Runs after saveButton is assigned; the stage methods here set its visibility and would
        // fail on null.
        refreshStage(null);

        // Play sound indicating success
        view.post(new ShowSuccessRunnable(this));
    }

    @Override
    public void w() {
        super.w();
        // Clears the fullscreen window flag each time this runs.
        k().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Each load here is matched by an unload in x().
        SoundManager.getInstance().loadSound(MessageStyles.cancelSelect);
        SoundManager.getInstance().loadSound(SettingsFragment.selfieSelectStyle);
        SoundManager.getInstance().loadSound(selfieSuccessEvent);
    }

    @Override
    public void x() {
        super.x();

        SoundManager.getInstance().unloadSound(MessageStyles.cancelSelect);
        SoundManager.getInstance().unloadSound(SettingsFragment.selfieSelectStyle);
        SoundManager.getInstance().unloadSound(selfieSuccessEvent);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void g() {
        super.g();
        // Drops view and capture references; stage methods must not run after this, as they
        // dereference saveButton.
        captureHolder = null;

        cancelButton = null;
        saveButton = null;
    }

    @Override
    protected void showCameraStage() {
        super.showCameraStage();

        // Save is hidden for the live camera; both review stages show it.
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
    public void updateImageRect() {
        // Posted so the avatar's parent has been laid out before its hit rect is read.
        backgroundFrame.post(new UpdateImageRectRunnable(this));
    }
}
