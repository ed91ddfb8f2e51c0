/*
 * Keeps the inbox's sound effects as static SoundInfo constants, each built once when the class
 * loads from a raw resource and a float, so callers share these instances instead of creating
 * their own. The five received-message sounds are also offered as a list that is built on first
 * use.
 */
package com.dalnera.pepper.inboxpager;

import com.facebook.R;
import com.dalnera.pepper.sound.SoundInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shared SoundInfo constants for the inbox. Each one pairs a raw resource with a float passed to
 * SoundInfo.
 */
public class InboxSounds
{
    public final static SoundInfo PIC_IN_LANDING = new SoundInfo(R.raw.pic_in_landing, 0.25f);
    public final static SoundInfo PIC_IN = new SoundInfo(R.raw.pic_in, 0.25f);
    public final static SoundInfo PIC_OUT_LANDING = new SoundInfo(R.raw.pic_out_landing, 0.25f);
    /**
     * PIC_OUT passes 0.15, unlike the 0.25 used by the other three pic sounds.
     */
    public final static SoundInfo PIC_OUT = new SoundInfo(R.raw.pic_out, 0.15f);

    public static final SoundInfo PHOTO_REPLY_LAUNCH = new SoundInfo(R.raw.photo_reply_launch, 0.25f);
    public static final SoundInfo PHOTO_REPLY_SELECT = new SoundInfo(R.raw.photo_reply_select, 0.32f);
    public static final SoundInfo PHOTO_REPLY_SUCCESS_CLICK = new SoundInfo(R.raw.photo_reply_success_click, 0.25f);
    public static final SoundInfo REACTION_PICTURE_TEXT = new SoundInfo(R.raw.reaction_picture_text, 0.25f);

    /** Flick-away sounds, played in a random order. */
    public static final SoundInfo FLICK_AWAY_1 = new SoundInfo(R.raw.photo_flick_away_1, 0.05f);
    /**
     * All four flick-away sounds share 0.05, the smallest float in this class.
     */
    public static final SoundInfo FLICK_AWAY_2 = new SoundInfo(R.raw.photo_flick_away_2, 0.05f);
    public static final SoundInfo FLICK_AWAY_3 = new SoundInfo(R.raw.photo_flick_away_3, 0.05f);
    public static final SoundInfo FLICK_AWAY_4 = new SoundInfo(R.raw.photo_flick_away_4, 0.05f);


    /**
     * NEW_PIC_INTRO_RISE is kept outside the received list; only the five NEW_PIC_RECEIVED sounds
     * go into it.
     */
    public static final SoundInfo NEW_PIC_INTRO_RISE = new SoundInfo(R.raw.new_pic_intro_rise, 0.25f);
    public static final SoundInfo NEW_PIC_RECEIVED_1 = new SoundInfo(R.raw.new_pic_received1, 0.25f);
    public static final SoundInfo NEW_PIC_RECEIVED_2 = new SoundInfo(R.raw.new_pic_received2, 0.25f);
    public static final SoundInfo NEW_PIC_RECEIVED_3 = new SoundInfo(R.raw.new_pic_received3, 0.25f);
    public static final SoundInfo NEW_PIC_RECEIVED_4 = new SoundInfo(R.raw.new_pic_received4, 0.25f);
    public static final SoundInfo NEW_PIC_RECEIVED_5 = new SoundInfo(R.raw.new_pic_received5, 0.25f);

    /**
     * Built on the first call and reused after that.
     */
    private static List<SoundInfo> receivedSounds;

    /**
     * The first call builds and stores the list, and later calls return that same instance, so
     * lists from different calls compare equal by identity.
     */
    public static List<SoundInfo> getReceivedSounds()
    {
        // The null check is the only guard, so only the first caller pays for building the list.
        if (receivedSounds == null)
        {
            receivedSounds = new ArrayList<SoundInfo>();
            // The add order fixes the index order: IconPulseRunnable plays sounds by index and
            // wraps when it reaches size(), which is 5 here.
            receivedSounds.add(NEW_PIC_RECEIVED_1);
            receivedSounds.add(NEW_PIC_RECEIVED_2);
            receivedSounds.add(NEW_PIC_RECEIVED_3);
            receivedSounds.add(NEW_PIC_RECEIVED_4);
            // This is index 4, the last one; a caller that wraps at size() goes back to
            // NEW_PIC_RECEIVED_1 after it.
            receivedSounds.add(NEW_PIC_RECEIVED_5);

            // Callers get a read-only view; trying to add, remove or reorder throws
            // UnsupportedOperationException.
            receivedSounds = Collections.unmodifiableList(receivedSounds);
        }

        return receivedSounds;
    }
}
