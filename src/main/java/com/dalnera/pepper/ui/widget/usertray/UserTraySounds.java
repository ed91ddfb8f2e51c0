/*
 * Holds three shared SoundInfo constants, each pairing a raw sound resource with the same 0.25f
 * value, built once as static finals so every user of a sound shares one instance.
 */
package com.dalnera.pepper.ui.widget.usertray;

import com.facebook.R;
import com.dalnera.pepper.sound.SoundInfo;

public class UserTraySounds {
    /**
     * These are created once when the class loads; each passes 0.25f as the second SoundInfo
     * argument.
     */
    public static final SoundInfo faceScrollLoop =
            new SoundInfo(R.raw.face_scroll_loop, 0.25f);

    public static final SoundInfo friendDetach =
            new SoundInfo(R.raw.friend_detach, 0.25f);

    public static final SoundInfo friendReattach =
            new SoundInfo(R.raw.friend_reattach, 0.25f);
}
