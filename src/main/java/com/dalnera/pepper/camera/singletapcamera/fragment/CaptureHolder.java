/*
 * Runs a camera screen that takes a photo on a tap and records a capped-length video while the
 * shutter is held, delivering results to a CaptureCallback. Opening happens on a background thread
 * that configures the camera, applies every parameter group, attaches it to the preview view, sets
 * cameraReady and schedules the preview start; releaseCamera joins that thread under cameraLock
 * before tearing down. A tap adds its button to captureTargets and hands capture to the focus
 * controller, whose callbacks this class implements; pictureCallback then restarts preview, may
 * rotate, mirror or scale the JPEG, and delivers it to every target. Holding starts a
 * MediaRecorder; release, cancellation or the max-duration event stops it, restores the photo
 * preview, and delivers or deletes the file. The flags recording, takingPicture and cameraReady,
 * plus captureTargets, are shared by all these paths and keep captures from overlapping.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.R;
import com.facebook.debug.log.BLog;
import com.dalnera.common.executor.IgExecutors;
import com.dalnera.common.logging.ErrorLogger;
import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.camera.singletapcamera.util.CameraController;
import com.dalnera.pepper.camera.singletapcamera.util.CameraException;
import com.dalnera.pepper.camera.singletapcamera.util.CameraHelper;
import com.dalnera.pepper.camera.singletapcamera.util.FlashController;
import com.dalnera.pepper.camera.singletapcamera.util.FocusCallbacks;
import com.dalnera.pepper.camera.singletapcamera.util.OrientationReader;
import com.dalnera.pepper.camera.singletapcamera.util.TapFocusController;
import com.dalnera.pepper.camera.singletapcamera.photo.PhotoCallback;
import com.dalnera.pepper.camera.singletapcamera.photo.PhotoData;
import com.dalnera.pepper.camera.singletapcamera.photo.PhotoProcessTask;
import com.dalnera.pepper.camera.singletapcamera.view.ActionBarContainer;
import com.dalnera.pepper.camera.singletapcamera.view.CameraPreviewSurfaceView;
import com.dalnera.pepper.camera.singletapcamera.view.CameraPreviewView;
import com.dalnera.pepper.camera.singletapcamera.view.FilterType;
import com.dalnera.pepper.camera.singletapcamera.view.FlashButton;
import com.dalnera.pepper.camera.singletapcamera.view.FocusIndicatorView;
import com.dalnera.pepper.camera.singletapcamera.view.PreviewSurfaceListener;
import com.dalnera.pepper.camera.singletapcamera.view.RecordProgressBar;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButton;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButtonListener;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterSounds;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;
import com.dalnera.pepper.ui.sound.UiSounds;
import com.dalnera.pepper.ui.widget.hud.HUDView;
import com.dalnera.pepper.fragment.FragmentUtils;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.sound.SoundTouchBinder;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Fragment whose T is the payload type carried by the shutter buttons it serves; onCreate must
 * read the arguments before onCreateView and onViewCreated use them, and bindActionBar must follow
 * onViewCreated because it reads recordProgressBar.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CaptureHolder<T> extends Fragment implements MediaRecorder.OnInfoListener,
        View.OnTouchListener, FocusCallbacks, CameraSettings, ShutterButtonListener<T> {

  /**
   * Log tag passed to BLog.error on recorder and camera failures.
   */
  private static final Class<?> TAG = CaptureHolder.class;

  /**
   * Parsed in onCreate and read by nearly every path: sizes, processPicture, allowZoom,
   * allowVideo, showPreview and the optional fixed camera id.
   */
  CameraArguments cameraArguments;

  /**
   * Surface used in both photo and video mode.
   */
  CameraPreviewView previewView;

  /*
   * The surface used as the record preview in Ice Cream Sandwich, Jelly Bean
   * continues to use the photo preview surface (previewView)
   */
  private CameraPreviewSurfaceView recorderPreviewSurface;

  /**
   * Null until bindActionBar runs; switchCamera and both recording handlers dereference it without
   * a check, so the action bar must be bound before those are used.
   */
  ActionBarContainer actionBarContainer;

  /**
   * Set while a picture is being taken.
   */
  boolean takingPicture;

  /**
   * Built only when zoom is allowed; onTouch checks allowZoom first, so it is never read while
   * null.
   */
  private GestureDetector gestureDetector;
  private RecordProgressBar recordProgressBar;
  private HUDView hudView;
  private FocusIndicatorView focusIndicatorView;
  FlashButton flashButton;

  /**
   * Filled by muteShutter(true) and restored by muteShutter(false), so mute and unmute calls must
   * come in pairs.
   */
  private int savedRingerMode;
  /**
   * Set when a recording starts and nulled at the end of onShutterRelease, so it names only the
   * file of the recording in progress.
   */
  private File videoFile;

  private View flashButtonContainer;
  /**
   * Used without a null check by taps, picture delivery and video delivery, so setMediaSaver must
   * be called before any shutter input.
   */
  CaptureCallback<T> mediaSaver;

  /**
   * Guards the camera thread.
   */
  private final Object cameraLock = new Object();
  /**
   * Assigned under cameraLock when an open starts and nulled by the open task once the camera is
   * ready, so a non-null value means an open may still be running.
   */
  Thread cameraThread;

  /**
   * Set once the camera has been opened and configured.
   */
  volatile boolean cameraReady;

  /**
   * Set when opening the camera has been started. It does not ensure that the camera is
   * available for use, since it may still be connecting.
   */
  private boolean cameraOpenPending;

  /**
   * A new recorder is created for each recording and released in onShutterRelease.
   */
  private MediaRecorder mediaRecorder;

  /**
   * Holds the open Camera and its id; getCamera is null-checked only in releaseCamera, and other
   * callers rely on cameraReady or an active recording.
   */
  final CameraController cameraManager = new CameraController();

  /**
   * Receives this fragment as its FocusCallbacks in onCreate and supplies focus mode and areas to
   * applyFocusSettings.
   */
  final TapFocusController focusManager = new TapFocusController();
  /**
   * Enabled in configureCamera when showPreview is set and disabled in releaseCamera; supplies the
   * flash mode to applyFlashSettings.
   */
  final FlashController flashManager = new FlashController();

  /**
   * Kept apart from the view so a filter chosen while no view exists is applied again in
   * onViewCreated.
   */
  private FilterType filterMode = FilterType.NO_FILTER;
  /**
   * Buttons waiting on the current photo or video; a set, so repeated taps on one button add it
   * once. Cleared after each delivery and at the end of each recording.
   */
  HashSet<ShutterButton<T>> captureTargets = new HashSet<ShutterButton<T>>();

  /**
   * Whether the camera is currently recording video.
   */
  private boolean recording = false;

  /**
   * Receives the JPEG from takePicture and decides whether it needs processing before delivery.
   */
  private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
      // The Android camera stops its preview after takePicture, so preview is restarted before any
      // processing.
      cameraManager.getCamera().startPreview();
      if (CaptureHolder.this.cameraArguments.processPicture) {
        // Target size is taken from the arguments and swapped for portrait: with width 1080,
        // height 1920 and orientation 90, width becomes 1920 and height 1080.
        int width = cameraArguments.width;
        int height = cameraArguments.height;
        int orientation = CameraHelper.getPictureOrientation(getActivity(), cameraManager);
        if (orientation == 90 || orientation == 270) {
          width = cameraArguments.height;
          height = cameraArguments.width;
        }
        Camera.Size pictureSize = camera.getParameters().getPictureSize();
        int pictureWidth = pictureSize.width;
        int pictureHeight = pictureSize.height;
        int degrees = OrientationReader.readOrientation(data);
        // The target height is passed before the target width here, matching the order PhotoData
        // receives below.
        boolean needsSizeScale = PhotoProcessTask.needsScaling(pictureWidth, pictureHeight, height, width);
        // Processing runs only when the JPEG needs rotating, the front camera needs mirroring, or
        // the captured size differs enough to need scaling; otherwise the bytes go out unchanged.
        if (degrees != 0 || isFrontFacing() || needsSizeScale) {
          PhotoData photoData = new PhotoData(data, degrees, isFrontFacing(), pictureWidth, pictureHeight,
              height, width);
          // The processed bytes reach onPhotoProcessed only after execute finishes the task.
          new PhotoProcessTask(new PhotoCallback() {

            @Override
            public void onPhotoProcessed(byte[] data) {
              deliverPicture(data);
              // takingPicture stays true until delivery, so onShutterTapped starts no new
              // capture while a photo is still being processed.
              takingPicture = false;
            }
          }).execute(photoData);
        } else {
          deliverPicture(data);
          takingPicture = false;
        }
      } else {
        deliverPicture(data);
        takingPicture = false;
      }
    }

    // Gives the same bytes to each target through onRawCaptured, then once to onPictureData; with
    // no targets only onPictureData runs. Clearing the set afterwards starts the next capture with
    // no targets.
    final void deliverPicture(byte[] data) {
      Iterator<ShutterButton<T>> iterator = captureTargets.iterator();
      while (iterator.hasNext()) {
        mediaSaver.onRawCaptured(data, iterator.next());
      }
      mediaSaver.onPictureData(data);
      captureTargets.clear();
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The arguments bundle must hold CameraArguments under this key, or later reads of
    // cameraArguments fail.
    cameraArguments = getArguments().getParcelable("SingleTapCameraFragment.ARG_CAMERA_ARGUMENTS");
    // Registering these before any view exists lets the focus and flash controllers call back into
    // this fragment once the camera opens.
    focusManager.setCallbacks(this);
    flashManager.setCameraFragment(this);

    // The same sounds are unloaded in onDestroy.
    SoundManager.getInstance().loadSounds(SoundEffects.getSounds());
    SoundManager.getInstance().loadSound(UiSounds.backToSettings);
  }

  /**
   * Toggles between ids 0 and 1 (any id other than 0 goes to 0) only when a camera is ready.
   * releaseCamera runs first so the old camera is freed before the new open thread starts; the
   * icon turns half a circle over 500 ms and the flip sound plays at the 250 ms midpoint.
   */
  final void switchCamera() {
    if (cameraReady) {
      int cameraId = cameraManager.getCameraId() == 0 ? 1 : 0;
      releaseCamera();
      openCamera(cameraId);
      View switchButton = actionBarContainer.getSwitchCameraButton();
      switchButton.animate().rotationBy(-180).setDuration(500).start();
      switchButton.postDelayed(new Runnable() {
        @Override public void run() {
          SoundManager.getInstance().playSound(SoundEffects.selfieFlip2);
        }
      }, 250);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container, Bundle savedInstanceState) {
    // The root's height is set from the argument width and its width from the argument height, and
    // the root is centered in its FrameLayout parent.
    View contentView = inflater.inflate(R.layout.fragment_camera, container, false);
    FrameLayout.LayoutParams params =
        (android.widget.FrameLayout.LayoutParams) contentView.getLayoutParams();
    params.height = cameraArguments.width;
    params.width = cameraArguments.height;
    params.gravity = Gravity.CENTER;
    return contentView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    previewView = (CameraPreviewView) view.findViewById(R.id.camera_preview_view);
    // The camera is opened here only when FragmentUtils.isFragmentInStack reports false; onResume
    // makes the same check before resumePreview.
    if (!FragmentUtils.isFragmentInStack(getActivity().getSupportFragmentManager(), this)) {
      openCameraIfNeeded();
    }
    previewView.setOnTouchListener(this);
    previewView.setCameraPreviewListener(new PreviewSurfaceListener() {

      @Override
      public void onSurfaceCreated() {
        // Both this callback and the open task schedule the preview start, since either the
        // surface or the camera can be ready first.
        schedulePreviewStart();
      }

      @Override
      public void onSurfaceDestroyed() {
        // previewView is set to null in onDestroyView(), and the release is posted to the view's thread.
        if (previewView != null) {
          previewView.post(new Runnable() {

            @Override
            public void run() {
              releaseCamera();
            }
          });
        }

      }
    });
    previewView.setFilter(filterMode);
    recordProgressBar = (RecordProgressBar) view.findViewById(R.id.record_progress_bar);

    // Before Jelly Bean recording draws onto a separate push-buffer surface, placed as a media
    // overlay above the photo preview.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      recorderPreviewSurface = (CameraPreviewSurfaceView) view.findViewById(
          R.id.media_recorder_preview_for_ics);
      recorderPreviewSurface.setVisibility(View.VISIBLE);
      recorderPreviewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      recorderPreviewSurface.setZOrderMediaOverlay(true);
    }

    hudView = (HUDView) view.findViewById(R.id.recording_cancelled_view);
    focusIndicatorView = (FocusIndicatorView) view.findViewById(R.id.focus_indicator);

    if (cameraArguments.allowZoom) {
      // Pinch and tap gestures reach this detector only through onTouch.
      gestureDetector = new GestureDetector(getContext(), new CameraGestureListener(this));
    }
  }

  /**
   * Centers the record progress bar vertically in the action bar: with a container 120 px high and
   * a bar 20 px high, top and bottom margins are both 50.
   */
  public void bindActionBar(ActionBarContainer container) {
    this.actionBarContainer = container;
    int topOffset = (actionBarContainer.getHeight() - recordProgressBar.getLayoutParams().height)
        / 2;

    ((FrameLayout.LayoutParams) recordProgressBar.getLayoutParams()).topMargin = topOffset;
    ((FrameLayout.LayoutParams) recordProgressBar.getLayoutParams()).bottomMargin = topOffset;

    SoundTouchBinder.bindPressAndReleaseSounds(container.getTextInputButton(),
        SoundEffects.textFieldSelect,
        SoundEffects.textFieldDeselect);

    View switchCameraButton = actionBarContainer.getSwitchCameraButton();
    switchCameraButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        switchCamera();
      }
    });
    // Switching is offered only when the device has more than one camera.
    switchCameraButton.setEnabled(cameraManager.hasMultipleCameras());
    SoundTouchBinder.bindPressSound(switchCameraButton, SoundEffects.selfieFlip1);

    flashButton = actionBarContainer.getFlashButton();
    flashButtonContainer = actionBarContainer.getFlashButtonContainer();
    flashButtonContainer.setOnClickListener(new FlashClickListener(this));
    SoundTouchBinder.bindPressSound(flashButton, SoundEffects.flashOn);
    // The button state is copied from the flash controller only after configureCamera has enabled
    // it.
    if (flashManager.getEnabled()) {
      flashButton.setFlashState(flashManager.getFlashOn(), flashManager.isFlashActive());
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (!FragmentUtils.isFragmentInStack(getActivity().getSupportFragmentManager(), this)) {
      resumePreview();
    }
  }

  /**
   * openCameraIfNeeded starts no second open while one is pending, so calling this repeatedly is
   * harmless for the camera.
   */
  public void resumePreview() {
    openCameraIfNeeded();
    previewView.setVisibility(View.VISIBLE);
    previewView.onResume();
  }

  @Override
  public void onPause() {
    pausePreview();
    super.onPause();
  }

  /**
   * The camera is released before the view is paused and hidden, so no preview frames reach a
   * paused view.
   */
  public void pausePreview() {
    releaseCamera();
    previewView.onPause();
    previewView.setVisibility(View.INVISIBLE);
  }

  @Override
  public int getOrientation() {
    return CameraHelper.getPictureOrientation(getActivity(), cameraManager);
  }

  /**
   * Does nothing once onDestroyView has nulled the preview view.
   */
  public void addPreviewListener(BitmapCallback callback) {
    if (previewView != null) {
      previewView.capturePreview(new FrameCaptureCallback(this, callback));
    }
  }

  @Override
  public boolean isFrontFacing() {
    return cameraManager.getCameraInfo().facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
  }

  /**
   * True only while a recording is in progress, not for the whole hold gesture before recording
   * starts.
   */
  @Override
  public boolean isVideoMode() {
    return recording;
  }

  /**
   * The mode is stored even when no view exists so onViewCreated can apply it later.
   */
  public void setFilter(FilterType newMode) {
    if (previewView != null) {
      previewView.setFilter(newMode);
    }
    filterMode = newMode;
  }

  /**
   * Runs on the open thread right after the camera opens; flash modes are registered only when
   * showPreview is set, while focus modes are always registered.
   */
  final void configureCamera() {
    Camera camera = cameraManager.getCamera();
    camera.setDisplayOrientation(CameraHelper.getPictureOrientation(getActivity(), cameraManager));
    if (cameraArguments.showPreview) {
      flashManager.setSupportedModes(camera.getParameters().getSupportedFlashModes());
      flashManager.setEnabled(true);
    }
    focusManager.setSupportedFocusModes(camera.getParameters().getSupportedFocusModes());
  }

  /**
   * Posting to the view moves the start onto the UI thread, since the open task calls this from
   * its own thread.
   */
  final void schedulePreviewStart() {
    previewView.post(new PreviewRectRunnable(this));
  }

  /**
   * Applies camera parameters selected by flags: 1 preview and picture sizes, 2 focus, 4 flash.
   */
  void applyParameters(int flags) {
    // One Parameters object is read, passed through each selected group and written back once.
    // With -1 every bit is set, so all three groups apply; 3 applies sizes and focus.
    Camera.Parameters params = cameraManager.getCamera().getParameters();

    if ((flags & 1) != 0) {
      params = applyPreviewSettings(params);
    }

    if ((flags & 2) != 0) {
      params = applyFocusSettings(params);
    }

    if ((flags & 4) != 0) {
      params = applyFlashSettings(params);
    }

    cameraManager.getCamera().setParameters(params);
  }

  private Camera.Parameters applyPreviewSettings(Camera.Parameters params) {
    // Picks the supported aspect ratio nearest the requested one, used for the picture size.
    double aspectRatio = CameraHelper.getClosestAspectRatio(params, cameraArguments.aspectRatio);

    params.setRotation(CameraHelper.getPreviewOrientation(getActivity(), cameraManager));
    Camera.Size optimalPictureSize = CameraHelper.getOptimalPictureSize(params, aspectRatio,
        cameraArguments.width);
    params.setPictureSize(optimalPictureSize.width, optimalPictureSize.height);

    // match the preview aspect ratio to the video profile
    if (cameraArguments.allowVideo && params.getSupportedVideoSizes() != null) {
      CamcorderProfile profile =
          CameraHelper.getCamcorderProfile(cameraManager.getCameraId());
      aspectRatio = (double) profile.videoFrameWidth / profile.videoFrameHeight;
    }

    Camera.Size preferredPreviewSize = CameraHelper.getOptimalPreviewSize(params, aspectRatio,
        cameraArguments.width);

    params.setPreviewSize(preferredPreviewSize.width, preferredPreviewSize.height);
    // The viewport follows the preview size so the view draws frames at their real proportions.
    previewView.setViewportSize(preferredPreviewSize.width, preferredPreviewSize.height);

    List<int[]> frameRates = params.getSupportedPreviewFpsRange();
    // Use the last supported range
    int[] ranges = frameRates.get(frameRates.size() - 1);
    // Index 0 is the minimum and index 1 the maximum of the Android fps range, both scaled by
    // 1000.
    params.setPreviewFpsRange(ranges[0], ranges[1]);
    return params;
  }

  private Camera.Parameters applyFocusSettings(Camera.Parameters params) {
    // Areas are set only when the device reports support for at least one.
    if (params.getMaxNumFocusAreas() > 0) {
      params.setFocusAreas(focusManager.getFocusAreas());
    }

    if (params.getMaxNumMeteringAreas() > 0) {
      params.setMeteringAreas(focusManager.getMeteringAreas());
    }
    String focusMode = focusManager.getFocusMode();
    params.setFocusMode(focusMode);
    return params;
  }

  private Camera.Parameters applyFlashSettings(Camera.Parameters params) {
    // Flash is applied only when showPreview is set; the button update is posted because this
    // method also runs on the open thread.
    if (cameraArguments.showPreview) {
      params.setFlashMode(flashManager.getFlashMode());
      if (flashButton != null) {
        flashButton.post(new FlashStateRunnable(this));
      }
    }
    // Read from the current recording flag, so the hint is true only when this runs during a
    // recording.
    params.setRecordingHint(recording);

    return params;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // make sure camera is available
    if (!cameraReady || !cameraArguments.allowZoom) {
      return false;
    }
    // gestureDetector is non-null here because allowZoom was checked above.
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * Button action to start video recording. Releasing button will end recording and start
   * preview again.
   *
   * @see #onShutterRelease
   */
  @Override
  public void onShutterHeld(ShutterButton<T> shutterButton) {
    // A hold starts recording only when the camera is ready, no recording runs and no photo is
    // pending.
    if (cameraReady && !recording && !takingPicture) {
      // Set before applyParameters(4) so applyFlashSettings turns the recording hint on.
      recording = true;
      captureTargets.add(shutterButton);
      // Preview is stopped because the preview size changes below.
      cameraManager.getCamera().stopPreview();
      applyParameters(4);

      Camera.Parameters parameters = cameraManager.getCamera().getParameters();

      int width, height;
      CamcorderProfile camcorderProfile = CameraHelper.getCamcorderProfile(
          cameraManager.getCameraId());
      // When the device lists separate video sizes, the preview size nearest the profile ratio is
      // picked, e.g. 1280x720 gives 1.777…; otherwise the profile frame size is used directly.
      if (parameters.getSupportedVideoSizes() != null) {
        double aspectRatio =
            1.0 * camcorderProfile.videoFrameWidth / camcorderProfile.videoFrameHeight;
        Camera.Size videoSize = CameraHelper.getOptimalSize(parameters.getSupportedPreviewSizes(),
            aspectRatio, cameraArguments.height);
        width = videoSize.width;
        height = videoSize.height;
      } else {
        width = camcorderProfile.videoFrameWidth;
        height = camcorderProfile.videoFrameHeight;
      }

      // Rotation is reset to 0; the recorder gets the orientation through setOrientationHint
      // below.
      parameters.setRotation(0);
      parameters.setPreviewSize(width, height);
      cameraManager.getCamera().setParameters(parameters);
      previewView.setViewportSize(width, height);

      mediaRecorder = new MediaRecorder();
      // Before Jelly Bean the camera is pointed at the recorder surface, started and stopped once,
      // and that surface is handed to the recorder as its preview.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        recorderPreviewSurface.getHolder().setFormat(PixelFormat.OPAQUE);
        try {
          cameraManager.getCamera().setPreviewDisplay(recorderPreviewSurface.getHolder());
        } catch (IOException e) {
          throw new RuntimeException(e);
        }
        recorderPreviewSurface.setPreviewSize(width, height);
        cameraManager.getCamera().startPreview();
        cameraManager.getCamera().stopPreview();

        mediaRecorder.setPreviewDisplay(recorderPreviewSurface.getHolder().getSurface());
      }
      // Android requires Camera.unlock before MediaRecorder.setCamera so the recorder can take the
      // camera.
      cameraManager.getCamera().unlock();
      mediaRecorder.setCamera(cameraManager.getCamera());
      mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
      mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
      // Caps recording at 6000 ms; reaching it reports MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to
      // onInfo.
      mediaRecorder.setMaxDuration(6000);
      mediaRecorder.setOnInfoListener(this);

      File storage = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
      // Named by the current time in milliseconds inside the public DCIM directory.
      videoFile = new File(storage, System.currentTimeMillis() + ".mp4");

      // The profile is set after the audio and video sources, the order MediaRecorder requires.
      mediaRecorder.setProfile(camcorderProfile);
      mediaRecorder.setOutputFile(videoFile.getAbsolutePath());
      mediaRecorder.setOrientationHint(cameraManager.getCameraInfo().orientation);

      try {
        // On failure the recorder is reset and released before rethrowing, so no recorder stays
        // open.
        mediaRecorder.prepare();
      } catch (IOException e) {
        BLog.error(TAG, "Unable to prepare media recorder.", e);
        mediaRecorder.reset();
        mediaRecorder.release();
        throw new RuntimeException(e);
      }

      // Hides the action bar, starts the progress bar and mutes the shutter before start, so the
      // start sound is suppressed.
      actionBarContainer.setVisibility(View.GONE);
      recordProgressBar.startProgress();
      muteShutter(true);
      mediaRecorder.start();
    }
  }

  /**
   * Listener that handles media recorder events. It stops recording when the maximum duration
   * is reached.
   */
  @Override
  public void onInfo(MediaRecorder mr, int what, int extra) {
    // Other info codes are ignored; only the duration cap ends the recording.
    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
      // captureTargets holds at least the button added in onShutterHeld while recording is
      // true.
      ShutterButton<T> button = captureTargets.iterator().next();
      onShutterRelease(false, button);
    }
  }

  /**
   * Stops video recording, restores the photo preview and delivers or discards the video.
   */
  @Override
  public void onShutterRelease(boolean cancelled, ShutterButton<T> button) {
    // A release from a button that did not start this recording is ignored, such as a second
    // button lifted while one is held.
    if (recording && captureTargets.contains(button)) {
      recording = false;

      // Stays false when stop throws, which Android does when too little data was recorded, so a
      // very short hold counts as a failed recording.
      boolean wasSuccessful = false;
      recordProgressBar.stopProgress();

      actionBarContainer.setVisibility(View.VISIBLE);
      try {
        mediaRecorder.stop();
        mediaRecorder.reset();
        wasSuccessful = true;
      } catch (RuntimeException e) {
        BLog.error(
            TAG, "Unable to stop MediaRecorder, the video is probably corrupted.", e);
      } finally {
        // Unmuting and releasing run in finally so the ringer mode comes back and the recorder is
        // freed even when stop fails.
        muteShutter(false);
        mediaRecorder.release();
      }

      // A cancel shows recording_cancelled; a failed stop without cancel shows video_to_short.
      if (!wasSuccessful || cancelled) {
        SoundManager.getInstance().playSound(ShutterSounds.slideToCancel);
        hudView.setText(
            cancelled ? R.string.recording_cancelled
                : R.string.video_to_short);
        hudView.show();
      }

      try {
        // reconnect and lock take the camera back from the recorder before any further camera
        // call.
        cameraManager.getCamera().reconnect();
        cameraManager.getCamera().lock();
      } catch (IOException e) {
        BLog.error(TAG, "Unable to reconnect camera.", e);
        throw new RuntimeException(e);
      }

      // Forces flash off, then applies flash settings (recording is now false, so the hint clears)
      // and then the photo preview and picture sizes again.
      cameraManager.getCamera().stopPreview();
      Camera.Parameters parameters = cameraManager.getCamera().getParameters();
      parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
      cameraManager.getCamera().setParameters(parameters);
      applyParameters(4);
      applyParameters(1);
      // Before Jelly Bean the photo surface is reattached before preview starts, and the recorder
      // surface turns transparent so it no longer covers it.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        previewView.setPreviewDisplay(cameraManager.getCamera());
        cameraManager.getCamera().startPreview();
        recorderPreviewSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
      } else {
        cameraManager.getCamera().startPreview();
      }

      // A good, uncancelled recording is sent to each target; otherwise the file is deleted on a
      // background executor.
      if (wasSuccessful && !cancelled) {
        if (videoFile == null) {
          throw new RuntimeException("Recording finished but video file does not exist.");
        }
        Iterator<ShutterButton<T>> iterator = captureTargets.iterator();
        while (iterator.hasNext()) {
          mediaSaver.onPhotoCaptured(button);
          mediaSaver.onVideoSaved(videoFile, iterator.next(), isFrontFacing());
        }
      } else {
        if (videoFile != null) {
          IgExecutors.getExecutor().execute(new FileDeleteRunnable(this, videoFile));
        }
      }

      // Release reference for next time.
      captureTargets.clear();
      videoFile = null;
    }
  }

  @Override
  public void onShutterTapped(ShutterButton<T> shutterButton) {
    // Taps are ignored while recording.
    if (!recording) {
      // Checked before adding so onPhotoCaptured fires once per button per capture; a null button
      // is not stored but is still reported to onPhotoCaptured.
      boolean alreadyTargeted = captureTargets.contains(shutterButton);
      if (shutterButton != null) {
        captureTargets.add(shutterButton);
      }
      if (!alreadyTargeted) {
        mediaSaver.onPhotoCaptured(shutterButton);
      }
      // A new capture starts only when no capture is in flight. takingPicture is cleared after
      // delivery or by releaseCamera.
      if (cameraReady && !takingPicture) {
        takingPicture = true;
        focusManager.capture();
      }
    }
  }

  /**
   * Focuses on the center of the button's visible area in screen coordinates, with
   * ShutterTrailListener following the result, then runs the button's click hook.
   */
  public void focusOnTarget(ShutterButton<T> target) {
    Rect rect = new Rect();
    target.getGlobalVisibleRect(rect);

    previewView.focusAt(
        rect.centerX(),
        rect.centerY(),
        new ShutterTrailListener(this, target));
    target.onClickHook();
  }

  /**
   * Starts focus at the preview center when the camera is ready and the focus mode is
   * FOCUS_MODE_AUTO.
   */
  @Override public void onShutterPressed(ShutterButton<T> shutterButton) {
    // Focus starts at the preview center, and only in FOCUS_MODE_AUTO.
    if (cameraReady) {
      if (focusManager.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
        focusManager.startFocus(false, previewView.getWidth() / 2.0F,
            previewView.getHeight() / 2.0F);
      }
    }
  }

  private void openCameraIfNeeded() {
    // A camera id fixed by the arguments wins; otherwise the last used id from AppPrefs,
    // defaulting to 0.
    int cameraId = cameraArguments.hasCameraId() ? cameraArguments.cameraId
        : AppPrefs.getInstance().getLastCameraId(0);
    // The pending flag blocks a second open from onViewCreated and onResume; only releaseCamera
    // clears it.
    if (!cameraOpenPending) {
      openCamera(cameraId);
    }
  }

  /**
   * Delegates opening the camera to a separate thread.
   *
   * @param cameraId The Id that represents a given camera.
   */
  private void openCamera(final int cameraId) {
    Runnable task = new Runnable() {

      @Override
      public void run() {
        // The id is remembered only when the arguments do not fix it, so a switch carries over to
        // the next open.
        if (!cameraArguments.hasCameraId()) {
          AppPrefs.getInstance().setLastCameraId(cameraId);
        }
        try {
          cameraManager.openCamera(cameraId);
        } catch (CameraException e) {
          // The error dialog is posted to the view's thread only while the view and context still
          // exist; its OK button finishes the activity.
          if (getView() != null) {
            getView().post(new Runnable() {
              @Override public void run() {
                if (getContext() != null) {
                  new PepperDialogBuilder(getContext())
                      .title(R.string.cannot_connect_camera_title)
                      .message(R.string.cannot_connect_camera_message)
                      .negativeButton(R.string.ok,
                          new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                              getActivity().finish();
                            }
                          }).create().show();
                }
              }
            });
          }
          return;
        }
        // cameraReady is set only after configuration, parameters and attachment, so shutter and
        // touch handlers never see a half-configured camera.
        configureCamera();
        applyParameters(-1);
        previewView.attachCamera(cameraManager.getCamera());
        cameraReady = true;
        schedulePreviewStart();
        cameraThread = null;
      }
    };

    // Set on the calling thread before the open thread starts, so a second call sees it right
    // away.
    cameraOpenPending = true;

    // Creating the thread under the lock lets releaseCamera, which takes the same lock, see and
    // join it.
    synchronized (cameraLock) {
      cameraThread = new Thread(task);
      cameraThread.start();
    }

  }

  /**
   * Releases camera resources.
   */
  final void releaseCamera() {
    // A recording still running is cancelled first, as a slide off the button does, so the
    // recorder is stopped and released and the ringer restored before the camera goes.
    if (recording) {
      onShutterRelease(true, captureTargets.iterator().next());
    }
    synchronized (cameraLock) {
      // Read once: the open thread clears the field when it ends, without taking the lock.
      Thread openThread = cameraThread;
      if (openThread != null) {
        try {
          // Joining waits for a pending open to finish before teardown; an interrupt is swallowed
          // and release goes on.
          openThread.join();
        } catch (InterruptedException e) {
        }
      }
      // Teardown removes the preview callback, cancels focus, stops preview and disables flash
      // before detaching from the view and releasing the camera.
      if (cameraManager.getCamera() != null) {
        cameraManager.getCamera().setOneShotPreviewCallback(null);
        cancelAutoFocusSafely();
        cameraManager.getCamera().stopPreview();
        flashManager.setEnabled(false);
        previewView.releaseCamera(cameraManager.getCamera());
        cameraManager.release();
      }

      // Clearing all three flags allows the next open and the next capture.
      cameraReady = false;
      takingPicture = false;
      cameraOpenPending = false;
    }
  }

  /**
   * A focus-reset failure is reported instead of thrown so releaseCamera can finish freeing the
   * camera.
   */
  private void cancelAutoFocusSafely() {
    try {
      focusManager.resetFocus();
    } catch (RuntimeException e) {
      ErrorLogger.getInstance().report("Unable to cancel auto focus", e);
    }
  }

  /**
   * Must be set before any shutter input, since delivery paths call it without a null check.
   */
  public void setMediaSaver(CaptureCallback<T> mediaSaver) {
    this.mediaSaver = mediaSaver;
  }

  /**
   * Mutes camera shutter
   *
   * @param enabled If enabled is true then camera will be muted. Otherwise, it is unmuted.
   */
  private void muteShutter(boolean enabled) {
    // System muting is used on Jelly Bean and older, or when the camera cannot disable its own
    // shutter sound. Two true calls in a row would save the silent mode as the one to restore.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN
        || !cameraManager.getCameraInfo().canDisableShutterSound) {
      AudioManager audioManager = (AudioManager) getContext().getSystemService(
          Context.AUDIO_SERVICE);
      audioManager.setStreamMute(AudioManager.STREAM_SYSTEM, enabled);
      if (enabled) {
        savedRingerMode = audioManager.getRingerMode();
        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
      } else {
        audioManager.setRingerMode(savedRingerMode);
      }
    }
  }

  /**
   * Takes a picture.
   */
  @Override
  public void capture() {
    // Sound is muted before takePicture and restored in onShutter, which fires at the moment of
    // capture.
    muteShutter(true);
    cameraManager.getCamera().takePicture(new Camera.ShutterCallback() {

      @Override
      public void onShutter() {
        muteShutter(false);
      }
    }, null, pictureCallback);
  }

  @Override
  public void focusAt(float x, float y) {
    // Focus parameters, including the controller's current areas, are applied before autoFocus
    // starts. The indicator is placed relative to the preview center: with a 1080 px wide preview
    // and x of 740, offsetX is 200.
    applyParameters(2);
    int offsetX = (int) (x - previewView.getWidth() / 2);
    int offsetY = (int) (y - previewView.getHeight() / 2);

    focusIndicatorView.showAt(offsetX, offsetY);
    cameraManager.getCamera().autoFocus(focusManager);
  }

  @Override
  public void clearFocusArea() {
    // Cancels any running focus, hides the indicator and applies the focus parameters again.
    cameraManager.getCamera().cancelAutoFocus();
    focusIndicatorView.hide();
    applyParameters(2);
  }

  @Override
  public void onDestroyView() {
    // The camera is released while views still exist; nulling previewView makes the later null
    // checks in onSurfaceDestroyed, addPreviewListener and setFilter skip their work.
    releaseCamera();
    previewView = null;
    flashButton = null;
    recorderPreviewSurface = null;
    focusIndicatorView = null;

    super.onDestroyView();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Unloads the same sounds loaded in onCreate().
    SoundManager.getInstance().unloadSounds(SoundEffects.getSounds());
    SoundManager.getInstance().unloadSound(UiSounds.backToSettings);
  }
}
