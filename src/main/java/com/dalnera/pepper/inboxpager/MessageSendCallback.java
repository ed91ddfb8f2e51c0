/*
 * Handles what comes out of the camera for a photo reply. A capture first focuses the camera on
 * the tapped target. The raw photo bytes or the saved video file are then handed to
 * MessageUploadScheduler, together with the typed text, its offset and the id of the message being
 * replied to. Half a second later a done-runnable on the fragment's handler plays the success
 * sound, closes the capture screen and posts DismissCardEvent(true).
 */
package com.dalnera.pepper.inboxpager;

import com.dalnera.pepper.camera.singletapcamera.fragment.SimpleCaptureCallback;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButton;
import com.dalnera.pepper.message.TextState;
import com.dalnera.pepper.message.MessageUploadScheduler;
import com.dalnera.pepper.users.model.PepperUser;

import java.io.File;

/**
 * Schedules captured photos and videos for upload and closes the capture afterwards.
 */
class MessageSendCallback extends SimpleCaptureCallback<PepperUser> {
    final PhotoReplyFragment fragment;
    /**
     * This is passed to every scheduled upload, so the photo or video is tied to the message it
     * answers.
     */
    final String previousMessageId;

    MessageSendCallback(PhotoReplyFragment fragment, String previousMessageId) {
        this.fragment = fragment;
        this.previousMessageId = previousMessageId;
    }

    @Override
    public void onPhotoCaptured(ShutterButton<PepperUser> shutterButton) {
        // Only focuses on the target here. The upload starts in onRawCaptured() or onVideoSaved().
        fragment.cameraFragment.focusOnTarget(shutterButton);
    }

    /**
     * Uses the current input while getView() is non-null and falls back to savedInput otherwise.
     */
    private TextState resolveTextState() {
        return fragment.getView() != null ? fragment.currentInput() : fragment.savedInput;
    }

    @Override
    public void onRawCaptured(byte[] rawBytes, ShutterButton<PepperUser> shutterButton) {
        // The text is read when the capture arrives, so text typed up to this moment is sent with
        // it.
        TextState textState = resolveTextState();
        // The recipient is the shutter button's target. Both the text and the text offset travel
        // with the photo.
        MessageUploadScheduler.getInstance().schedulePhoto(shutterButton.getTarget(), rawBytes,
                textState.text, textState.textOffset, previousMessageId);
        // The capture closes 500 ms after the upload is scheduled, on fragment.handler.
        fragment.handler.postDelayed(new ByteSendDoneRunnable(this), 500);
    }

    @Override
    public void onVideoSaved(File video, ShutterButton<PepperUser> shutterButton, boolean mirrored) {
        TextState textState = resolveTextState();
        // The mirrored flag from the recorder is passed through to the upload unchanged.
        MessageUploadScheduler.getInstance().scheduleVideo(video, shutterButton.getTarget(),
                textState.text, textState.textOffset, mirrored, previousMessageId);
        // Uses the same 500 ms delay as the photo path, with the video's own done-runnable.
        fragment.handler.postDelayed(new FileSendDoneRunnable(this), 500);
    }
}
