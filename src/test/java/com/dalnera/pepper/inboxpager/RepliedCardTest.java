package com.dalnera.pepper.inboxpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.R;
import com.dalnera.common.image.cache.ImageCache;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.pepper.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepliedCardTest {

    /**
     * A reply card shows the tap-and-hold hint until the first hold; holding shows the replied
     * photo with the earlier text, letting go covers it again.
     */
    @Test
    public void holdPeeksAndRetiresTheHint() throws Exception {
        FragmentActivity activity = InboxScreens.activity();
        Application app = RuntimeEnvironment.getApplication();
        ImageCache.init(app, "images");
        ImageLoader.init(app);
        AppPrefs.getInstance().setSeenTapHoldNux(false);
        Fragment card = BaseMessageFragment.createForMessage(InboxScreens.message("{\"id\":\"r1\","
                + "\"type\":1,\"is_reply\":true,\"text\":\"Now\",\"previous_text\":\"Before\","
                + "\"sender\":{\"id\":\"9\",\"short_name\":\"Bo\"}}"));
        card.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_fragment_container, card).commitNow();
        idle(1);
        BaseMessageFragment shown = (BaseMessageFragment) card;
        assertEquals(View.VISIBLE, shown.cardNux.getVisibility());
        assertEquals(0f, shown.cardNux.getTranslationY(), 0.5f); // slid in
        assertEquals(View.GONE, card.getView().findViewById(R.id.clear_button).getVisibility());

        long down = SystemClock.uptimeMillis();
        shown.blurredImage.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1);
        assertTrue(AppPrefs.getInstance().hasSeenTapHoldNux());
        assertEquals(View.VISIBLE, shown.previousTextBox.getVisibility());
        assertEquals(View.INVISIBLE, shown.currentTextBox.getVisibility());
        assertEquals(0f, shown.blurredImage.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.clear_button).getVisibility());

        shown.blurredImage.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1);
        assertEquals(View.VISIBLE, shown.currentTextBox.getVisibility());
        assertEquals(1f, shown.blurredImage.getAlpha(), 0.01f);
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
