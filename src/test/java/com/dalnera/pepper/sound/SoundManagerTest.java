/*
 * Robolectric tests of the SoundManager singleton. Each test sets the app-sounds preference, loads
 * sounds, and drains the manager's own looper threads. It then checks that the shadow SoundPool
 * recorded a play of the sound's id. The first test replays a load and unload made while sounds
 * were off, before turning them on. The second feeds a Set instead of the screen's List.
 */
package com.dalnera.pepper.sound;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SoundManagerTest {

  /** A screen left while sounds were off must not keep its sounds silent once they are on. */
  @Test
  public void soundsPlayAfterTheyAreTurnedBackOn() {
    SoundManager sounds = SoundManager.getInstance();
    List<SoundInfo> screen = SoundEffects.getSounds();

    // This order matters: load and unload happen while sounds are off, and the reload comes after
    // they are turned on.
    AppPrefs.getInstance().setAppSounds(false);
    sounds.loadSounds(screen);
    sounds.unloadSounds(screen);
    // Queued load and unload work must run before the preference flips, or the case under test
    // never arises.
    idleSoundThreads();
    AppPrefs.getInstance().setAppSounds(true);
    sounds.loadSounds(screen);
    idleSoundThreads();
    sounds.playSound(SoundEffects.flashOn);
    idleSoundThreads();

    // The check uses the shadow's record of played resources, keyed by the sound's soundId.
    assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(SoundEffects.flashOn.soundId));
  }

  /** A set of sounds loads as a list does. */
  @Test
  public void aSetOfSoundsLoads() {
    SoundManager sounds = SoundManager.getInstance();
    AppPrefs.getInstance().setAppSounds(true);
    sounds.loadSounds(Set.of(SoundEffects.flashOn));
    idleSoundThreads();
    sounds.playSound(SoundEffects.flashOn);
    idleSoundThreads();

    assertTrue(shadowOf(sounds.soundPool).wasResourcePlayed(SoundEffects.flashOn.soundId));
  }

  private static void idleSoundThreads() {
    // Only threads whose names start with "SoundManager" are drained; the main looper is left
    // alone. Each pass runs what is queued at that moment, which is why the tests call this after
    // every step.
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      if (looper.getThread().getName().startsWith("SoundManager")) {
        shadowOf(looper).idle();
      }
    }
  }
}
