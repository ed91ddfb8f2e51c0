/*
 * Base activity that installs a font view factory on platforms older than API 17, reports each
 * lifecycle step to a shared tracker, and sends hardware volume keys to the music stream. A back
 * press reaches the system only when the fragment in the container is not a Gate, or is a Gate
 * whose isEnabled returns false.
 */
package com.dalnera.pepper.activity;

import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;

import com.facebook.R;
import com.dalnera.common.app.lifecycle.ActivityLifecycleTracker;
import com.dalnera.common.log2.Gate;
import com.dalnera.pepper.font.FontViewFactory;

/**
 * Base fragment activity class for Pepper.
 */
public class PepperActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The factory is set before super.onCreate so that it is in place before the activity
            // inflates any views.
            LayoutInflater.from(this).setFactory(FontViewFactory.getInstance());
        }
        super.onCreate(savedInstanceState);
        ActivityLifecycleTracker.getInstance().onActivityCreated(this);
        // This is the same stream that SoundLoadHandler gives the app's SoundPool, so the volume
        // keys control the app's sounds.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void onBackPressed() {
        // An empty container yields null, which fails the instanceof check and falls through to
        // the default back handling.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);

        // Let the current fragment consume the back press first
        if (!(currentFragment instanceof Gate) || !((Gate) currentFragment).isEnabled()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleTracker.getInstance().onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityLifecycleTracker.getInstance().onActivityPaused(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityLifecycleTracker.getInstance().onActivityDestroyed(this);
    }
}
