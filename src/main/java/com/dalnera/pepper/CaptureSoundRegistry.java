/*
 * Collects the sound descriptors of several screens into one list when the class loads. It hands
 * that whole list to the sound manager to load or unload in a single call. The list is private and
 * filled only in the static block, so both calls always receive the same entries in the same
 * order.
 */
package com.dalnera.pepper;

import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.inboxpager.InboxSounds;
import com.dalnera.pepper.sound.SoundInfo;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.ui.sound.UiSounds;
import com.dalnera.pepper.ui.widget.usertray.UserTraySounds;

import java.util.LinkedList;
import java.util.List;

/**
 * Provides a registry of sounds for the CaptureFragment.
 */
public class CaptureSoundRegistry {

  /**
   * The sounds used by the capture screen.
   */
  private static final List<SoundInfo> SOUNDS = new LinkedList<SoundInfo>();

  static {
    // add SoundInfos
    SOUNDS.add(UiSounds.settingsOpen);
    SOUNDS.add(SoundEffects.friendSettingsOpen);
    SOUNDS.add(SoundEffects.friendSettingsClose);
    SOUNDS.add(UserTraySounds.faceScrollLoop);
    SOUNDS.add(UserTraySounds.friendDetach);
    SOUNDS.add(UserTraySounds.friendReattach);
    // The received-message sounds are copied in from getReceivedSounds once, at class load. Later
    // changes to what that method returns are not picked up. A sound added twice appears twice in
    // the list.
    SOUNDS.add(InboxSounds.PIC_IN);
    SOUNDS.add(InboxSounds.PIC_IN_LANDING);
    SOUNDS.add(InboxSounds.NEW_PIC_INTRO_RISE);
    // One static list is shared by load and unload, so both act on the same entries. The list is
    // built once, when the class is first loaded.
    SOUNDS.addAll(InboxSounds.getReceivedSounds());
  }

  /**
   * Loads all sounds in this list via
   * {@link SoundManager#loadSounds(List)}.
   */
  public static void loadSounds() {
    // Called on each CaptureFragment creation, and undone by unloadSounds in onDestroy().
    SoundManager.getInstance().loadSounds(SOUNDS);
  }

  /**
   * Clears all sounds in this list via
   * {@link SoundManager#unloadSounds(List)}.
   */
  public static void unloadSounds() {
    SoundManager.getInstance().unloadSounds(SOUNDS);
  }

}
