package com.dalnera.pepper.message;

import com.facebook.debug.log.BLog;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.users.model.PepperUser;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * A task for uploading and scheduling a new send photo message.
 */
public class PhotoUploadTask implements PendingUpload {

  /**
   * Uses the scheduler's application context for file paths and for sending.
   */
  final MessageUploadScheduler scheduler;

  private final PepperUser user;
  private final byte[] bitmapBytes;
  private final String text;
  private final double textOffset;
  private final String previousMessageId;

  public PhotoUploadTask(
      MessageUploadScheduler scheduler,
      PepperUser user,
      byte[] bitmapBytes,
      String text,
      double textOffset,
      String previousMessageId) {
    this.scheduler = scheduler;

    this.user = user;
    this.bitmapBytes = bitmapBytes;
    this.text = text;
    this.textOffset = textOffset;
    this.previousMessageId = previousMessageId;
  }

  /**
   * Write and close errors are logged and not rethrown; returns false when the file could not be
   * written whole.
   */
  private boolean writeBytesTo(File file) {
    BufferedOutputStream bos = null;
    try {
      bos = new BufferedOutputStream(new FileOutputStream(file));
      bos.write(bitmapBytes);
      bos.flush();
    } catch (IOException e) {
      BLog.warn(MessageUploadScheduler.TAG, "Unable to write bitmap file.", e);
      return false;
    } finally {
      if (bos != null) {
        try {
          bos.close();
        } catch (IOException e) {
          BLog.warn(MessageUploadScheduler.TAG, "Unable to close bitmap file.", e);
        }
      }
    }
    return true;
  }

  @Override
  public void run() {
    // The same UUID names the upload file and serves as the message's client id.
    String uuid = UUID.randomUUID().toString();

    // This copy in the files dir is the one uploaded. The MediaFiles copy below is kept separately
    // as the last media file.
    final File pendingFile = new File(scheduler.context.getFilesDir(), uuid + ".jpg");
    // A photo that could not be written is not sent.
    if (!writeBytesTo(pendingFile)) {
      return;
    }

    File clientFile = MediaFiles.createMediaFile(scheduler.context, PepperMessageType.PHOTO);
    // Recorded before the write: a photo of the same second has the same name, and recording a
    // new path deletes the previous file.
    AppPrefs.getInstance().setLastMediaFilePath(clientFile.getPath());
    writeBytesTo(clientFile);

    String senderId = AuthSession.getInstance().getUserId();

    OutgoingPepperMessage message = new OutgoingPepperMessage(senderId);
    message.setType(PepperMessageType.PHOTO);
    message.setRecipient(user);
    message.setMediaPath(pendingFile.getPath());
    message.setText(text);
    message.setTextOffset(textOffset);
    message.setUuid(uuid);
    message.setSentAtMillis(System.currentTimeMillis());
    message.setPreviousMessageId(previousMessageId);

    OutgoingMessageSender.getInstance().send(scheduler.context, message);
  }

  @Override
  public void cancel() {
  }

}
