// Stand-in for the phone's video recorder under Robolectric (tests only; `provided` robolectric).
// Robolectric's ShadowMediaRecorder keeps the settings but records nothing. This shadow also does
// what the app relies on: it reports MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to the info listener
// once the maximum duration has passed on the main looper's clock, and stop() leaves a file at the
// output path: an MP4 holding only its file-type box (there are no frames: nothing is filmed).
// Use with @Config(shadows = ShadowFileMediaRecorder.class).
package com.dalnera.stubs.camera;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

@Implements(MediaRecorder.class)
public class ShadowFileMediaRecorder extends ShadowMediaRecorder {
  private static final byte[] FILE_TYPE_BOX = {
      0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
      'i', 's', 'o', 'm', 'm', 'p', '4', '2'
  };

  @RealObject private MediaRecorder recorder;
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable maxDurationReached = new Runnable() {
    @Override
    public void run() {
      if (getInfoListener() != null) {
        // Recording goes on here after the listener is told, unlike MediaRecorder, which also
        // stops recording by itself once the maximum duration is reached.
        getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
      }
    }
  };

  @Implementation
  @Override
  protected void start() {
    super.start();
    if (getMaxDuration() > 0) {
      handler.postDelayed(maxDurationReached, getMaxDuration());
    }
  }

  @Implementation
  @Override
  protected void stop() {
    handler.removeCallbacks(maxDurationReached);
    super.stop();
    try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
      out.write(FILE_TYPE_BOX);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  @Implementation
  @Override
  protected void release() {
    handler.removeCallbacks(maxDurationReached);
    super.release();
  }
}
