/*
 * Stretches and, in some cases, mirrors the texture view's content to match the video's aspect
 * ratio. Scaling happens around the view's center, and it skips its work once the fragment's
 * texture view has been cleared.
 */
package com.dalnera.pepper.inboxpager;

import android.graphics.Matrix;

import com.dalnera.pepper.camera.singletapcamera.util.CameraHelper;
import com.dalnera.pepper.camera.singletapcamera.util.ScaleFactor;

class VideoTransformRunnable implements Runnable {
    final VideoPreparedListener listener;
    final double aspectRatio;

    VideoTransformRunnable(VideoPreparedListener listener, double aspectRatio) {
        this.listener = listener;
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void run() {
        if (listener.fragment.textureView != null) {
            ScaleFactor scale = CameraHelper
                    .computeScaleFactor(listener.fragment.textureView.getWidth(),
                            listener.fragment.textureView.getHeight(), aspectRatio);
            // When canReply() holds, the x scale is negated, which flips the video left to right.
            float axis = listener.fragment.canReply() ? -1 : 1;
            Matrix transform = new Matrix();
            // The pivot is the view's center, so the content stays centered. Example: a 1080x1920
            // view pivots at 540, 960.
            transform.setScale(axis * scale.scaleX, scale.scaleY,
                    listener.fragment.textureView.getWidth() / 2F,
                    listener.fragment.textureView.getHeight() / 2F);
            listener.fragment.textureView.setTransform(transform);
        }
    }
}
