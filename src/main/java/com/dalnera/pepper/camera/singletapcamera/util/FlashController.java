/*
 * Tracks whether the flash is on and which Camera flash mode to apply, based on the supported
 * modes and whether the CameraSettings fragment is in video mode. setCameraFragment must be called
 * before getFlashMode or isFlashActive, because both dereference the fragment.
 */
package com.dalnera.pepper.camera.singletapcamera.util;

import android.hardware.Camera;

import com.dalnera.pepper.camera.singletapcamera.fragment.CameraSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A utility for controlling the state of the flash.
 */

public class FlashController {
	private CameraSettings cameraFragment;
	private boolean enabled;
	private List<String> supportedModes = new ArrayList<>();
	private boolean flashOn;

	public boolean getEnabled(){
		return this.enabled;
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	public void setCameraFragment(CameraSettings cameraFragment){
		this.cameraFragment = cameraFragment;
	}

	public boolean getFlashOn() {
		return flashOn;
	}

	/**
	 * Video mode uses the torch only if it is supported; photo mode returns FLASH_MODE_ON without
	 * checking support.
	 */
	public String getFlashMode() {
		if (cameraFragment.isVideoMode()) {
			return flashOn && supportedModes.contains(Camera.Parameters.FLASH_MODE_TORCH) ?
				Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
		}
		return  flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
	}

	public void setSupportedModes(List<String> modes){
		if (modes != null) {
            this.supportedModes = modes;
        } else {
            supportedModes.clear();
        }
        // Inverting and then toggling keeps flashOn as it was when FLASH_MODE_ON is supported and
        // forces it off otherwise: on stays on, off stays off.
        this.flashOn = !this.flashOn;
        toggleFlash();
    }

    public boolean isFlashActive(){
        boolean video = cameraFragment.isVideoMode() && supportedModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        return (video || supportedModes.contains(Camera.Parameters.FLASH_MODE_ON));
    }

    public boolean toggleFlash(){
        // A flash can only be switched on when FLASH_MODE_ON is supported, even in video mode.
        if (!flashOn && supportedModes.contains(Camera.Parameters.FLASH_MODE_ON)){
            flashOn = true;
        }else {
            flashOn = false;
        }
        return flashOn;
    }
}
