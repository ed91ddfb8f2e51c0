/*
 * Draws a shrinking, rotating copy of the preview that flies from a start point toward an end
 * point over 300 ms, and tracks a listener for each trail started. startTrail records the newest
 * trail's geometry and start time and registers its listener, keyed by that time. draw runs each
 * frame: it retires listeners older than the duration, reports progress to the rest and renders
 * only the newest trail. Because geometry is shared state, starting a new trail replaces the one
 * being drawn, while older listeners keep getting progress until they expire.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import android.os.SystemClock;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import com.dalnera.pepper.camera.singletapcamera.opengl.DrawContext;
import com.dalnera.pepper.camera.singletapcamera.opengl.FramebufferPool;
import com.dalnera.pepper.camera.singletapcamera.opengl.RenderStage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrailEffect {
    private final FramebufferPool framebufferPool;

    private static final float DURATION = 300.0f;

    private final Interpolator interpolator =  new AccelerateInterpolator();

    /**
     * Active listeners, keyed by their trail's start time in uptime milliseconds.
     */
    private final Map<Long, TrailFrameListener> trailPoints = new HashMap<Long, TrailFrameListener>();

    /**
     * The fields from here on describe only the most recently started trail.
     */
    private long startTime;
    private float startX;
    private float startY;
    private float deltaX;
    private float deltaY;
    private float width;
    private float height;

    public TrailEffect(FramebufferPool framebufferPool) {
        this.framebufferPool = framebufferPool;
    }

    public void startTrail(float startX, float startY, float endX, float endY, float width, float height,
                           TrailFrameListener trailFrameListener) {
        this.startTime = SystemClock.uptimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.deltaX = endX - startX;
        this.deltaY = endY - startY;
        this.width = width;
        this.height = height;
        // Two trails started in the same millisecond share a key, so the later listener replaces
        // the earlier one.
        this.trailPoints.put(startTime, trailFrameListener);
    }

    public void draw(DrawContext previewContext, RenderStage previewStage, float[] texMatrix, float[] projection) {
        final long currentTime = SystemClock.uptimeMillis();
        if (!trailPoints.isEmpty()) {
            Iterator<Long> it = trailPoints.keySet().iterator();
            while (it.hasNext()) {
                final long key = it.next();
                // Each listener older than DURATION gets onFinished once and is removed through
                // the iterator, so the map is never changed behind the loop.
                if (currentTime - key > DURATION) {
                    trailPoints.get(key).onFinished();
                    it.remove();
                }
            }
        }
        final long timeSinceStart = currentTime - startTime;
        // Once the newest trail has expired, nothing is drawn and no progress is reported.
        if (timeSinceStart > DURATION) {
            return;
        }
        for (final Long key : trailPoints.keySet()) {
            trailPoints.get(key).onProgress(currentTime - key.longValue());
        }

        // Worked example at 150 ms: the fraction is 0.5 and the accelerate curve gives 0.25. That
        // yields a size factor of 0.375, a position 25% of the way to the end, and a rotation of
        // 3.75 degrees.
        float elapsedFraction = timeSinceStart / DURATION;
        float percentage = interpolator.getInterpolation(1.0f * elapsedFraction);
        final float sizeFactor = 0.5f * (1.0f - percentage);

        float translateX = startX + deltaX * percentage;
        float translateY = startY + deltaY * percentage;
        previewContext.setTranslation(translateX, translateY);
        float rotation = percentage * 15.0f;
        previewContext.setRotation(rotation);
        previewContext.setScale(width * sizeFactor, sizeFactor * height);
        previewContext.draw(framebufferPool, previewStage, texMatrix, projection);
    }

    /**
     * Drops listeners without calling onFinished. The geometry is kept, so draw can still render
     * the newest trail until it expires.
     */
    public void clear() {
        trailPoints.clear();
    }
}
