/*
 * Holds shared SoundInfo constants, each built from a raw resource and a float, and gathers a set
 * of them for use in bulk. getSounds builds a new list on every call with eleven entries: four
 * ShutterSounds constants followed by seven of this class's constants. friendSettingsOpen,
 * friendSettingsClose, selfieSelect and cameraRollSelect are not in that list.
 */
package com.dalnera.pepper.camera.singletapcamera;

import com.facebook.R;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterSounds;
import com.dalnera.pepper.sound.SoundInfo;

import java.util.ArrayList;
import java.util.List;

public class SoundEffects {
  public static final SoundInfo flashActivated = new SoundInfo(R.raw.flash_activated, 0.25f);
  public static final SoundInfo flashDeactivated = new SoundInfo(R.raw.flash_deactivated, 0.25f);

  public static final SoundInfo flashOn = new SoundInfo(R.raw.flash_on, 0.25f);

  public static final SoundInfo friendSettingsOpen =
      new SoundInfo(R.raw.friend_settings_open, 0.2f);
  public static final SoundInfo friendSettingsClose =
      new SoundInfo(R.raw.friend_settings_close, 0.2f);

  public static final SoundInfo selfieFlip1 = new SoundInfo(R.raw.selfie_flip_1, 0.25f);
  public static final SoundInfo selfieFlip2 = new SoundInfo(R.raw.selfie_flip_2, 0.125f);

  public static final SoundInfo textFieldSelect = new SoundInfo(R.raw.text_field_select, 0.25f);
  public static final SoundInfo textFieldDeselect = new SoundInfo(R.raw.text_field_deselect, 0.25f);

  public static final SoundInfo selfieSelect = new SoundInfo(R.raw.selfie_select, 0.25f);
  public static final SoundInfo cameraRollSelect = new SoundInfo(R.raw.camera_roll_select, 0.25f);

  /**
   * The order is fixed: shutter sounds first, then the flash, selfie-flip and text-field groups.
   * Because the list is new on each call, changing it leaves the static fields untouched.
   */
  public static List<SoundInfo> getSounds() {
    List<SoundInfo> result = new ArrayList<SoundInfo>();

    result.add(ShutterSounds.click);
    result.add(ShutterSounds.land);
    result.add(ShutterSounds.swish);
    result.add(ShutterSounds.slideToCancel);

    result.add(flashActivated);
    result.add(flashDeactivated);
    result.add(flashOn);

    result.add(selfieFlip1);
    result.add(selfieFlip2);

    result.add(textFieldSelect);
    result.add(textFieldDeselect);

    return result;
  }
}
