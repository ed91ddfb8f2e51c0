package com.dalnera.pepper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.facebook.R;
import com.dalnera.common.build.BuildInfo;
import com.dalnera.common.shake.ShakeHandler;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.message.MessageUploadScheduler;
import com.dalnera.pepper.message.PendingUpload;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shake handler that offers a menu of debug and recovery actions. No dialog appears when none of
 * the options apply.
 */
public class RageShakeDialog extends ShakeHandler {
  private AlertDialog dialog;

  public RageShakeDialog(Context context) {
    super(context);
  }

  @Override
  protected void onShake() {
    showOptions();
  }

  private void showOptions() {
    SoundManager.getInstance().playSound(PepperActivity.shakeUndoSound);

    List<String> items = new ArrayList<>();

    // bug reports are only offered on non-prod builds
    if (!BuildInfo.isProd()) {
      items.add(context.getString(R.string.report_bug));
    }

    // conditionally show the delete option only if there is a message pending to be deleted
    PendingUpload lastMessage = null;
    // The message taken here goes to both listeners, and cancelling schedules it again. A non-null
    // lastMessage always adds an item, so the dialog is always shown once a message is taken.
    if (AuthSession.getInstance().isLoggedIn()) {
      lastMessage = MessageUploadScheduler.getInstance().takePending();
      if (lastMessage != null) {
        items.add(context.getString(R.string.pepper_rageshake_delete_last_message));
      }
      String recordingPath = AppPrefs.getInstance().getLastMediaFilePath();
      // The save option needs both a stored path and a file that still exists at that path.
      if (recordingPath != null) {
        if (new File(recordingPath).exists()) {
          items.add(context.getString(R.string.pepper_rageshake_save_last_message));
        }
      }
    }

    // The click listener gets this same array, so labels and positions line up with the order they
    // were added in.
    String[] itemsArray = items.toArray(new String[items.size()]);

    if (itemsArray.length > 0) {
      dialog = new PepperDialogBuilder(activity).cancelable(true).items(
          itemsArray, new RageshakeDialogClickListener(this, itemsArray, lastMessage)
      ).onCancel(new RageShakeCancelListener(this, lastMessage)).create();
      dialog.setOnDismissListener(getDismissListener());
      dialog.show();
    } else {
      // No menu to dismiss: shake handling is armed again here, as a dismissed menu does.
      getDismissListener().onDismiss(null);
    }
  }

  @Override
  public void detach(Activity activity) {
    // The dialog is dismissed before super.detach runs. The next shake builds a fresh dialog.
    if (dialog != null) {
      // A menu still open is cancelled, so its cancel listener hands the taken message back.
      if (dialog.isShowing()) {
        dialog.cancel();
      }
      dialog.dismiss();
      dialog = null;
    }
    super.detach(activity);
  }
}
