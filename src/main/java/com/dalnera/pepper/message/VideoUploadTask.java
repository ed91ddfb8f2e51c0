/*
 * Turns a recorded video into an outgoing video message. run renames the recording to a uuid-named
 * .mp4 beside it, copies that file into a new media file and records its path, then builds an
 * OutgoingPepperMessage pointing at the renamed file and hands it to OutgoingMessageSender. cancel
 * deletes the original recording instead.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.io.util.IoUtils;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.users.model.PepperUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.UUID;

/**
 * A task for uploading and scheduling a new send video message.
 */
class VideoUploadTask implements PendingUpload {
    
    final MessageUploadScheduler scheduler;
    
    private final PepperUser user;
    private final File file;
    private final String text;
    private final double textOffset;
    private final boolean mirrored;
    private final String previousMessageId;
    
    VideoUploadTask(MessageUploadScheduler scheduler, File file, PepperUser user, String text,
            double textOffset, boolean mirrored, String previousMessageId) {
        this.scheduler = scheduler;

        this.file = file;
        this.user = user;
        this.text = text;
        this.textOffset = textOffset;
        this.mirrored = mirrored;
        this.previousMessageId = previousMessageId;
    }

    @Override
    public void run() {
        // The pending file is placed in the recording's own directory, so the rename stays within
        // one directory.
        File videoArchive = file.getParentFile();
        // The same uuid names the pending file and tags the message, which ties the two together.
        String uuid = UUID.randomUUID().toString();
        final File pendingFile = new File(videoArchive, uuid + ".mp4");
        // Without the recording there is nothing to send.
        if (!file.renameTo(pendingFile)) {
            return;
        }

        File mediaFile = MediaFiles.createMediaFile(scheduler.context, PepperMessageType.VIDEO);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(pendingFile);
            IoUtils.copy(fis, mediaFile);
            // The path is recorded only when the copy finished without an exception.
            AppPrefs.getInstance().setLastMediaFilePath(mediaFile.getPath());
        } catch (FileNotFoundException e) {
        } finally {
            IoUtils.closeQuietly(fis);
        }

        String senderId = AuthSession.getInstance().getUserId();

        OutgoingPepperMessage message = new OutgoingPepperMessage(senderId);
        message.setUuid(uuid);
        message.setType(PepperMessageType.VIDEO);
        message.setRecipient(user);
        message.setText(text);
        message.setTextOffset(textOffset);
        // The message carries the renamed recording, not the media-file copy.
        message.setMediaPath(pendingFile.getPath());
        message.setSentAtMillis(System.currentTimeMillis());
        message.setMirrored(mirrored);
        message.setPreviousMessageId(previousMessageId);

        OutgoingMessageSender.getInstance().send(scheduler.context, message);
    }

    @Override
    public void cancel() {
        // This has effect only before run, because a successful rename leaves nothing at the
        // original path.
        file.delete();
    }
}
