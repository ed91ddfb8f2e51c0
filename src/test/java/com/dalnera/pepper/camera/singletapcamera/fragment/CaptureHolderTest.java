package com.dalnera.pepper.camera.singletapcamera.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnera.common.app.AppContext;
import com.dalnera.pepper.camera.singletapcamera.view.ActionBarContainer;
import com.dalnera.pepper.camera.singletapcamera.view.FlashButton;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButton;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.stubs.camera.ShadowJpegCamera;
import com.facebook.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The capture screen's camera: tap a target for a photo, hold it for a video of at most 6 s. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowJpegCamera.class)
public class CaptureHolderTest {

  /** Records what the holder hands to its media saver. */
  static class Saver extends SimpleCaptureCallback<String> {
    final List<String> events = new ArrayList<>();
    byte[] photo;
    File video;
    boolean mirrored;

    @Override public void onPhotoCaptured(ShutterButton<String> button) {
      events.add("captured:" + button.getTarget());
    }

    @Override public void onRawCaptured(byte[] data, ShutterButton<String> button) {
      events.add("raw:" + button.getTarget());
      photo = data;
    }

    @Override public void onPictureData(byte[] data) {
      events.add("data");
    }

    @Override public void onVideoSaved(File file, ShutterButton<String> button, boolean mirrored) {
      events.add("video:" + button.getTarget());
      video = file;
      this.mirrored = mirrored;
    }
  }

  private FragmentActivity activity;
  private CaptureHolder<String> holder;
  private ShutterButton<String> button;
  private final Saver saver = new Saver();

  @Before
  public void setUp() throws Exception {
    Context app = org.robolectric.RuntimeEnvironment.getApplication();
    AppContext.set(app);
    SoundManager.init(app);
    addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
    addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
    AppPrefs.getInstance().setLastCameraId(0);
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

    activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    FrameLayout root = new FrameLayout(activity);
    root.setId(View.generateViewId());
    activity.setContentView(root);
    holder = new CaptureHolder<>();
    Bundle args = new Bundle();
    args.putParcelable("SingleTapCameraFragment.ARG_CAMERA_ARGUMENTS",
        CameraArguments.defaultArguments(activity));
    holder.setArguments(args);
    activity.getSupportFragmentManager().beginTransaction().add(root.getId(), holder).commitNow();
    awaitCamera();
    holder.setMediaSaver(saver);

    button = new ShutterButton<>(activity);
    button.setTarget("alice");
    button.setShutterButtonListener(holder);
    root.addView(button, 100, 100);
    holder.bindActionBar(actionBar());
    shadowOf(Looper.getMainLooper()).idle();
  }

  @After
  public void tearDown() {
    ShadowCamera.clearCameraInfo();
    ShadowCamcorderProfile.reset();
    ShadowPausedAsyncTask.reset();
    ShadowGLSurfaceView.reset();
  }

  @Test
  public void tapFocusesThenSendsAnUprightJpegScaledToTheScreen() {
    touch(MotionEvent.ACTION_DOWN);
    touch(MotionEvent.ACTION_UP);
    shadowOf(Looper.getMainLooper()).idle();
    // The tap starts a centre focus; the picture is taken once the camera reports focus.
    Camera camera = holder.cameraManager.getCamera();
    shadowOf(camera).invokeAutoFocusCallback(true, camera);
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals(List.of("captured:alice", "raw:alice", "data"), saver.events);
    // A 640x480 landscape frame tagged 90 degrees: turned upright (480x640) and scaled so that
    // its long side matches the screen's (470 on the default 320x470 screen).
    int screen = activity.getResources().getDisplayMetrics().heightPixels;
    Bitmap photo = BitmapFactory.decodeByteArray(saver.photo, 0, saver.photo.length);
    assertEquals(screen, photo.getHeight());
    assertEquals(480f * screen / 640, photo.getWidth(), 1);
    assertFalse(audio().isStreamMute(AudioManager.STREAM_SYSTEM));
    assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
  }

  @Test
  public void holdRecordsUntilTheSixSecondLimitThenHandsOverTheVideo() {
    holdButton();
    MediaRecorder recorder = ReflectionHelpers.getField(holder, "mediaRecorder");
    assertEquals(6000, shadowOf(recorder).getMaxDuration());
    holder.onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);

    assertEquals(List.of("captured:alice", "video:alice"), saver.events);
    assertTrue(saver.video.getName().endsWith(".mp4"));
    assertFalse(saver.mirrored);
    assertFalse(holder.isVideoMode());
    assertFalse(audio().isStreamMute(AudioManager.STREAM_SYSTEM));
  }

  @Test
  public void slidingOffWhileHoldingCancelsTheVideo() {
    holdButton();
    touch(MotionEvent.ACTION_CANCEL);

    assertTrue(saver.events.isEmpty());
    assertFalse(holder.isVideoMode());
    View hud = activity.findViewById(R.id.recording_cancelled_view);
    assertEquals(View.VISIBLE, hud.getVisibility());
  }

  @Test
  public void tapOnThePreviewFocusesThereForThreeSeconds() {
    Camera camera = holder.cameraManager.getCamera();
    shadowOf(camera.getParameters()).setMaxNumFocusAreas(1);
    View preview = activity.findViewById(R.id.camera_preview_view);
    long now = SystemClock.uptimeMillis();
    float x = preview.getWidth() / 2f;
    float y = preview.getHeight() / 2f;
    preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    preview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

    // The tapped centre of the preview is the centre (0, 0) of the camera's -1000..1000 space.
    Camera.Area area = camera.getParameters().getFocusAreas().get(0);
    assertEquals(0, area.rect.centerX(), 5);
    assertEquals(0, area.rect.centerY(), 5);
    assertTrue(shadowOf(camera).hasRequestedAutoFocus());
    View indicator = activity.findViewById(R.id.focus_indicator);
    assertEquals(View.VISIBLE, indicator.getVisibility());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertEquals(View.GONE, indicator.getVisibility());
    assertEquals(null, camera.getParameters().getFocusAreas());
  }

  @Test
  public void switchButtonOpensTheFrontCameraAndRemembersIt() throws Exception {
    holder.actionBarContainer.getSwitchCameraButton().performClick();
    awaitCamera();

    assertTrue(holder.isFrontFacing());
    assertEquals(1, AppPrefs.getInstance().getLastCameraId(0));
  }

  @Test
  public void flashButtonTurnsTheFlashOnForPhotos() {
    holder.actionBarContainer.getFlashButtonContainer().performClick();

    assertEquals(Camera.Parameters.FLASH_MODE_ON,
        holder.cameraManager.getCamera().getParameters().getFlashMode());
  }

  private void holdButton() {
    CamcorderProfile profile = ShadowCamcorderProfile.createProfile(
        0, CamcorderProfile.QUALITY_480P, 2, 2, 30, 640, 480, 2, 3, 96000, 2, 48000);
    ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_480P, profile);
    touch(MotionEvent.ACTION_DOWN);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    assertTrue(holder.isVideoMode());
  }

  private void touch(int action) {
    long now = SystemClock.uptimeMillis();
    button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
  }

  private void awaitCamera() throws InterruptedException {
    Thread opening = holder.cameraThread;
    if (opening != null) {
      opening.join();
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(holder.cameraManager.getCamera());
  }

  private ActionBarContainer actionBar() {
    ActionBarContainer bar = new ActionBarContainer(activity);
    View text = new View(activity);
    text.setId(R.id.text_input_button);
    View switchCamera = new View(activity);
    switchCamera.setId(R.id.camera_switch_button);
    FrameLayout flashContainer = new FrameLayout(activity);
    flashContainer.setId(R.id.camera_flash_container);
    FlashButton flash = new FlashButton(activity);
    flash.setId(R.id.camera_flash_button);
    flashContainer.addView(flash);
    bar.addView(text);
    bar.addView(switchCamera);
    bar.addView(flashContainer);
    return bar;
  }

  private AudioManager audio() {
    return (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
  }

  private static void addCamera(int id, int facing, int orientation) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    info.facing = facing;
    info.orientation = orientation;
    ShadowCamera.addCameraInfo(id, info);
  }
}
