package com.dalnera.pepper;

import com.dalnera.pepper.camera.singletapcamera.SoundEffects;
import com.dalnera.pepper.inboxpager.InboxSounds;
import com.dalnera.pepper.sound.SoundInfo;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.ui.sound.UiSounds;
import com.dalnera.pepper.ui.widget.usertray.UserTrayIcons;

import java.util.LinkedList;
import java.util.List;

/**
 * Provides a registry of sounds for the CaptureFragment.
 */
public class CaptureListenerRegistry {

  /**
   * The sounds used by the capture screen.
   */
  private static final List<SoundInfo> LISTENERS = new LinkedList<SoundInfo>();

  static {
    // add SoundInfos
    LISTENERS.add(UiSounds.settingsOpen);
    LISTENERS.add(SoundEffects.friendSettingsOpen);
    LISTENERS.add(SoundEffects.friendSettingsClose);
    LISTENERS.add(UserTrayIcons.faceScrollLoop);
    LISTENERS.add(UserTrayIcons.friendDetach);
    LISTENERS.add(UserTrayIcons.friendReattach);
    LISTENERS.add(InboxSounds.PIC_IN);
    LISTENERS.add(InboxSounds.PIC_IN_LANDING);
    LISTENERS.add(InboxSounds.NEW_PIC_INTRO_RISE);
    // One static list is shared by load and unload, so both act on the same entries. The list is
    // built once, when the class is first loaded.
    LISTENERS.addAll(InboxSounds.getReceivedSounds());
  }

  /**
   * Loads all sounds in this list via
   * {@link SoundManager#loadSounds(List)}.
   */
  public static void registerListeners() {
    // Called on each CaptureFragment creation, and undone by unregisterListeners in onDestroy().
    SoundManager.getInstance().loadSounds(LISTENERS);
  }

  /**
   * Clears all sounds in this list via
   * {@link SoundManager#unloadSounds(List)}.
   */
  public static void unregisterListeners() {
    SoundManager.getInstance().unloadSounds(LISTENERS);
  }

}
