/*
 * Drives the swipe helper with synthetic touch streams on a 400 by 800 card inside a parent of the
 * same size, then checks which callbacks fired and where the card ended up. Calls records only
 * dismiss, reset and cancel events as strings, so a test can compare the exact sequence; drag
 * progress, start and end are ignored. setUp must give the helper its target view and callbacks
 * before any event is sent, and settle advances the main looper so a spring-back animation can
 * finish.
 */
package com.dalnera.pepper.inboxpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The card's swipe: a slow short drag springs back. */
@RunWith(RobolectricTestRunner.class)
public class SwipeDismissHelperTest {

    /** Records the calls the pager would get. */
    static class Calls implements SwipeDismissCallbacks {
        /**
         * Entries are added in callback order, so comparing the whole list also checks the
         * sequence and that nothing else fired.
         */
        final List<String> log = new ArrayList<>();

        @Override public void onDismissChanged(boolean byFling) { log.add("dismiss " + byFling); }
        @Override public void onDrag(float progress, float translationY) {}
        @Override public void onReset() { log.add("reset"); }
        @Override public void onDragStart() {}
        @Override public void onDragEnd() {}
        @Override public void onCancelled() { log.add("cancelled"); }
    }

    private final Calls calls = new Calls();
    private SwipeDismissHelper helper;
    private View card;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout pager = new FrameLayout(context);
        card = new View(context);
        // Both views are laid out by hand so they have a size without being attached to a window;
        // drag() starts from the card's centre at (200, 400).
        pager.layout(0, 0, 400, 800);
        card.layout(0, 0, 400, 800);
        helper = new SwipeDismissHelper(context, pager);
        helper.setTargetView(card);
        helper.setCallbacks(calls);
    }

    /** Drags from the card's middle by (dx, dy) in five moves over the given time, then lets go. */
    private void drag(float dx, float dy, long millis) {
        long down = SystemClock.uptimeMillis();
        helper.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 400, 0));
        for (int i = 1; i <= 5; i++) {
            // Each move covers one fifth of the distance and the time: drag(30, 20, 600) reaches
            // (206, 404) at 120 ms and ends at (230, 420) at 600 ms, a sideways speed of 50 px per
            // second.
            helper.onTouchEvent(MotionEvent.obtain(down, down + millis * i / 5,
                    MotionEvent.ACTION_MOVE, 200 + dx * i / 5, 400 + dy * i / 5, 0));
        }
        helper.onTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP,
                200 + dx, 400 + dy, 0));
    }

    private void settle() {
        // Three seconds of looper time lets any posted spring-back animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void slowShortDragSpringsBack() {
        drag(30, 20, 600);
        settle();
        assertEquals(List.of("cancelled"), calls.log);
        // The card must be back at rest, within half a pixel and half a degree.
        assertEquals(0f, card.getTranslationX(), 0.5f);
        assertEquals(0f, card.getRotation(), 0.5f);
    }

    /** With rotation off, a drag still moves the card, without turning it. */
    @Test
    public void dragWithoutRotationMovesTheCard() {
        // The flag is a field, so it is set directly before any touch arrives.
        helper.rotationEnabled = false;
        long down = SystemClock.uptimeMillis();
        helper.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 200, 0));
        helper.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 260, 200, 0));
        // No ACTION_UP is sent, so this reads the live drag offset: 260 minus 200 gives 60.
        assertEquals(60f, card.getTranslationX(), 0.5f);
        assertEquals(0f, card.getRotation(), 0.5f);
    }
}
