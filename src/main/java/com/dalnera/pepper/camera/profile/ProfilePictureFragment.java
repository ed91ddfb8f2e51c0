/*
 * Base fragment for picking a profile picture, by camera or from the image library, across the
 * four ProfileStage screens. The stage field is the shared state: listeners, the back gate and
 * background tasks set it, then call refreshStage, which shows or hides one fixed set of views for
 * that screen. The current picture lives in tempAvatarFile, which resetTempFile replaces before
 * each capture or copy. Stage and file path survive recreation through the saved bundle. View
 * fields are filled in onViewCreated and cleared in onDestroyView.
 */
package com.dalnera.pepper.camera.profile;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.R;
import com.dalnera.common.log2.Gate;
import com.dalnera.common.logging.ErrorLogger;
import com.dalnera.common.ui.colorfilter.ColorFilterCache;
import com.dalnera.common.executor.IgExecutors;
import com.dalnera.pepper.camera.singletapcamera.fragment.CaptureHolder;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterSounds;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientColor;
import com.dalnera.pepper.ui.widget.hardlightgradientview.GradientViewListener;
import com.dalnera.pepper.ui.widget.hardlightgradientview.HardLightGradientView;
import com.dalnera.pepper.ui.widget.imageview.PanAndZoomImageView;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.sound.SoundTouchBinder;

import java.io.File;

@TargetApi(14)
public abstract class ProfilePictureFragment extends Fragment
        implements Gate, GradientViewListener {
    /**
     * Not assigned in this class except when cleared in onDestroyView. If set before
     * onViewCreated, its captures are routed to CameraCallback.
     */
    public CaptureHolder<Void> captureHolder;
    protected View buttonDivider;
    protected View moveAndScaleTextView;
    public PanAndZoomImageView avatarImageView;
    // temp file holding the current profile picture
    public File tempAvatarFile;
    protected TextView selfieTextView;
    protected View smiley;
    public ImageView retakePhotoButton;
    public TextView importTextView;
    protected View takePhotoButton;

    protected TextView snapTextView;
    /**
     * Overlay faded out by fadeOutFakeFlash and set GONE by AnimatorEndListener, which is why it
     * is package-visible.
     */
    View fakeFlash;

    /**
     * onCreate overwrites this on both paths, from saved state or from the arguments.
     */
    public ProfileStage stage = ProfileStage.CHOOSER;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the ordinal written by onSaveInstanceState; a value outside ProfileStage's
            // range throws ArrayIndexOutOfBoundsException.
            stage = ProfileStage.values()[savedInstanceState.getInt("ProfilePictureFragment.ARG_STAGE")];
            if (savedInstanceState.containsKey("ProfilePictureFragment.ARG_TEMP_AVATAR_FILE")) {
                // Only the path is restored here; onActivityCreated then queues a load from it.
                tempAvatarFile = new File(savedInstanceState.getString("ProfilePictureFragment.ARG_TEMP_AVATAR_FILE"));
            }
        } else {
            // Without saved state, the stage comes from the bundle getArguments() returns. A missing
            // ARG_STAGE reads as 0, which is CHOOSER.
            Bundle args = getArguments();
            // getArguments() must be non-null here, or this throws NullPointerException.
            stage = ProfileStage.values()[args.getInt("ProfilePictureFragment.ARG_STAGE")];
            if (args.getString("ProfilePictureFragment.ARG_TEMP_AVATAR_PATH") != null) {
                // A passed-in Uri starts the copy during onCreate, before any view exists;
                // LibraryCallback's later refreshStage does nothing if the view is still absent
                // then.
                startImageCopy(Uri.parse(args.getString("ProfilePictureFragment.ARG_TEMP_AVATAR_PATH")));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation with a saved file, AvatarLoadTask is queued for the saved stage instead
        // of an immediate refresh; otherwise the stage is drawn with no bitmap.
        if (savedInstanceState != null && tempAvatarFile != null) {
            IgExecutors.getExecutor().execute(new AvatarLoadTask(this, stage));
        } else {
            refreshStage(null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (captureHolder != null) {
            // Captured bytes go to CameraCallback, which starts CameraCaptureTask.
            captureHolder.setMediaSaver(new CameraCallback(this));
        }

        takePhotoButton = view.findViewById(R.id.take_photo_button);
        takePhotoButton.setOnClickListener(new CaptureClickListener(this));
        SoundTouchBinder.bindPressSound(takePhotoButton, ShutterSounds.tick);
        avatarImageView = (PanAndZoomImageView) view.findViewById(R.id.avatar_imageview);
        // Starts empty; only the two picture stages set a bitmap.
        avatarImageView.setImageDrawable(null);
        retakePhotoButton = (ImageView) view.findViewById(R.id.retake_photo_button);
        // mutate() keeps the color filter on this button's drawable instead of on state shared
        // with other users of the same resource.
        retakePhotoButton.getDrawable()
            .mutate()
            .setColorFilter(ColorFilterCache.forColor(getResources().getColor(R.color.signup_retake_icon_color)));
        retakePhotoButton.setOnClickListener(new ReviewClickListener(this));
        importTextView = (TextView) view.findViewById(R.id.import_textview);
        importTextView.setOnClickListener(new ImportClickListener(this));
        selfieTextView = (TextView) view.findViewById(R.id.selfie_textview);
        selfieTextView.setOnClickListener(new CameraClickListener(this));
        snapTextView = (TextView) view.findViewById(R.id.snap_textview);
        moveAndScaleTextView = view.findViewById(R.id.move_and_scale_textview);
        fakeFlash = view.findViewById(R.id.fake_flash);
        smiley = view.findViewById(R.id.smiley);
        buttonDivider = view.findViewById(R.id.button_divider);
        // Touches anywhere in the container go to the pan-and-zoom view, so the image can be moved
        // from outside its own bounds.
        view.findViewById(R.id.layout_container).setOnTouchListener(avatarImageView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // These three sounds are unloaded in onPause(). Keep the two lists matching.
        setupGradient();
        SoundManager.getInstance().loadSound(ShutterSounds.flash);
        SoundManager.getInstance().loadSound(ShutterSounds.retake);
        SoundManager.getInstance().loadSound(ShutterSounds.tick);
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getInstance().unloadSound(ShutterSounds.flash);
        SoundManager.getInstance().unloadSound(ShutterSounds.retake);
        SoundManager.getInstance().unloadSound(ShutterSounds.tick);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference; refreshStage returns early while getView() is null, so these
        // fields are not read there afterward.
        captureHolder = null;
        takePhotoButton = null;
        avatarImageView = null;
        retakePhotoButton = null;
        importTextView = null;
        buttonDivider = null;
        selfieTextView = null;
        snapTextView = null;
        moveAndScaleTextView = null;
        // Cancelled while fakeFlash is still set, because AnimatorEndListener reads that field
        // when the animation ends.
        fakeFlash.animate()
            .cancel(); // the flash may still be animating
        fakeFlash = null;
        smiley = null;
    }

    @Override
    public void applyGradient(HardLightGradientView gradientView) {
        gradientView.setColor(GradientColor.GREEN);
        // Posted so the highlight bounds are read on a later UI pass, after layout has placed the
        // views.
        gradientView.post(new HighlightLayoutRunnable(this, gradientView));
    }

    @Override
    // returns true when it moved the flow back a stage
    public boolean isEnabled() {
        // In CHOOSER nothing changes and false is returned.
        boolean consumed = false;
        if (stage == ProfileStage.LIBRARY_REVIEW) {
            // dismiss the library review and return to the "chooser" stage
            setupGradient();
            stage = ProfileStage.CHOOSER;
            refreshStage(null);
            consumed = true;
        } else if (stage == ProfileStage.CAMERA) {
            // leave the camera preview and return to the chooser
            setupGradient();
            stage = ProfileStage.CHOOSER;
            refreshStage(null);
            consumed = true;
        } else if (stage == ProfileStage.CAMERA_REVIEW) {
            // dismiss the review of the shot and return to the camera preview
            stage = ProfileStage.CAMERA;
            refreshStage(null);
            consumed = true;
        }
        return consumed;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The path is saved only when a file exists, which matches onCreate's containsKey check.
        if (tempAvatarFile != null) {
            outState.putString("ProfilePictureFragment.ARG_TEMP_AVATAR_FILE", tempAvatarFile.getAbsolutePath());
        }
        // Saved by ordinal; onCreate indexes ProfileStage.values() with it.
        outState.putInt("ProfilePictureFragment.ARG_STAGE", stage.ordinal());
    }

    /**
     * Names a fresh file in the app's files directory, e.g. 1234.jpg at 1234 ms; the old file is
     * deleted and the result ignored. Only the File object is made, and writers create it on disk.
     * CameraCaptureTask calls this on the executor thread and startImageCopy on the UI thread; two
     * calls in the same millisecond give the same name.
     */
    final void resetTempFile() {
        if (tempAvatarFile != null) {
            tempAvatarFile.delete();
        }
        tempAvatarFile = new File(getContext().getFilesDir(),
            String.valueOf(System.currentTimeMillis()) + ".jpg");
    }

    private void startImageCopy(Uri uri) {
        // copy the uri data into temp file, on a bg thread
        resetTempFile();
        // LibraryCallback hears the outcome on the main thread through UriCopyTask's handler.
        UriCopyTask task =
            new UriCopyTask(this.getContext(), uri, tempAvatarFile, new LibraryCallback(this));
        IgExecutors.getExecutor().execute(task);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK is handled; a cancel or any other request leaves the
        // stage unchanged.
        if (resultCode == android.app.Activity.RESULT_OK && requestCode == 1) {
            stage = ProfileStage.LIBRARY_REVIEW;
            // The LIBRARY_REVIEW layout shows first with no bitmap; LibraryCallback redraws it
            // with the decoded image when the copy ends.
            refreshStage(null);
            // data must be non-null here; its Uri points at the picked image.
            startImageCopy(data.getData());
        }
    }

    // Refresh the view for the current stage; the review stages show the given bitmap
    protected void refreshStage(Bitmap bitmap) {
        if (getView() == null) {
            // currently detached from view
            return;
        }

        // Each branch sets the same group of views; a stage without a branch here leaves the
        // screen unchanged.
        if (stage == ProfileStage.CHOOSER) {
            showChooserStage();
        } else if (stage == ProfileStage.CAMERA) {
            showCameraStage();
        } else if (stage == ProfileStage.CAMERA_REVIEW) {
            showCameraReviewStage(bitmap);
        } else if (stage == ProfileStage.LIBRARY_REVIEW) {
            showLibraryReviewStage(bitmap);
        }
    }

    /**
     * Chooser: prompt text, smiley, and the import and selfie labels are visible; the image and
     * capture controls are hidden.
     */
    protected void showChooserStage() {
        snapTextView.setVisibility(View.VISIBLE);
        snapTextView.setText(R.string.choose_profile_photo);
        smiley.setVisibility(View.VISIBLE);
        avatarImageView.setVisibility(View.GONE);
        takePhotoButton.setVisibility(View.GONE);
        retakePhotoButton.setVisibility(View.GONE);
        moveAndScaleTextView.setVisibility(View.GONE);
        importTextView.setVisibility(View.VISIBLE);
        buttonDivider.setVisibility(View.VISIBLE);
        selfieTextView.setVisibility(View.VISIBLE);
    }

    protected void showCameraStage() {
        snapTextView.setVisibility(View.VISIBLE);
        snapTextView.setText(R.string.take_a_selfie);
        // Clears any earlier picture so the avatar area is empty before a capture.
        avatarImageView.setImageDrawable(null);
        avatarImageView.setVisibility(View.VISIBLE);
        smiley.setVisibility(View.GONE);
        takePhotoButton.setVisibility(View.VISIBLE);
        retakePhotoButton.setVisibility(View.GONE);
        moveAndScaleTextView.setVisibility(View.GONE);
        importTextView.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        selfieTextView.setVisibility(View.GONE);
    }

    protected void showCameraReviewStage(Bitmap bitmap) {
        // Visibility of snapTextView, avatarImageView and moveAndScaleTextView is not changed
        // here; coming from CAMERA they are visible, visible and gone.
        snapTextView.setText(R.string.love_it);
        smiley.setVisibility(View.GONE);
        // FIT_CENTER shows the square capture whole, with no pan or zoom.
        avatarImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        avatarImageView.setImageBitmap(bitmap);
        takePhotoButton.setVisibility(View.GONE);
        retakePhotoButton.setVisibility(View.VISIBLE);
        importTextView.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        selfieTextView.setVisibility(View.GONE);
    }

    protected void showLibraryReviewStage(Bitmap bitmap) {
        // INVISIBLE hides the text but keeps its space in the layout.
        snapTextView.setVisibility(View.INVISIBLE);
        smiley.setVisibility(View.GONE);
        avatarImageView.setVisibility(View.VISIBLE);
        // MATRIX lets the pan-and-zoom view drive the image matrix that CropSaveTask reads to
        // crop.
        avatarImageView.setScaleType(ImageView.ScaleType.MATRIX);
        avatarImageView.setImageBitmap(bitmap);
        takePhotoButton.setVisibility(View.GONE);
        retakePhotoButton.setVisibility(View.GONE);
        moveAndScaleTextView.setVisibility(View.VISIBLE);
        importTextView.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        selfieTextView.setVisibility(View.GONE);
    }

    // The picked image could not be loaded
    final void showLoadError() {
        // The toast and the back step are skipped when getActivity() is null. The error is logged either
        // way.
        if (getActivity() != null) {
            Toast.makeText(
                getContext(), getString(R.string.cannot_load_profile_picture), Toast.LENGTH_LONG).show();
            getActivity().onBackPressed();
        }
        ErrorLogger.logError("profile_pic_fragment", "cannot_load_profile_pic_from_disk");
    }

    final void fadeOutFakeFlash() {
        // Plays the flash sound loaded in onResume.
        SoundManager.getInstance().playSound(ShutterSounds.flash);
        fakeFlash.setVisibility(View.VISIBLE);
        // Reset to fully opaque so each fade starts from the same point.
        fakeFlash.setAlpha(1f);
        // Fades to transparent over 1000 ms, slowing toward the end; AnimatorEndListener then sets
        // the view GONE.
        fakeFlash.animate()
            .alpha(0f)
            .setInterpolator(new DecelerateInterpolator())
            .setDuration(1000)
            .setListener(new AnimatorEndListener(this))
            .start();
    }
}
