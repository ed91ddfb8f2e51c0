/*
 * Shared sound-effect constants for the camera UI, each pairing a raw audio resource with a float
 * passed to SoundInfo.
 */
package com.dalnera.pepper.camera.singletapcamera.view.recording;

import com.facebook.R;
import com.dalnera.pepper.sound.SoundInfo;

public class ShutterSounds {

    /**
     * These are built once at class load. Their resource ids come from the com.facebook R class.
     */
    public static final SoundInfo click = new SoundInfo(R.raw.camera_click, 0.33f);
    public static final SoundInfo flash = new SoundInfo(R.raw.camera_flash, 0.2f);
    public static final SoundInfo land = new SoundInfo(R.raw.camera_land, 0.36f);
    public static final SoundInfo retake = new SoundInfo(R.raw.selfie_retake, 0.2f);
    public static final SoundInfo swish = new SoundInfo(R.raw.camera_swish, 0.22f);
    public static final SoundInfo tick = new SoundInfo(R.raw.camera_tick, 0.2f);
    public static final SoundInfo slideToCancel = new SoundInfo(R.raw.slide_to_cancel, .25f);

}
