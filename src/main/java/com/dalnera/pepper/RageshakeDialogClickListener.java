package com.dalnera.pepper;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.facebook.R;
import com.dalnera.pepper.message.MediaFiles;
import com.dalnera.pepper.message.MessageUploadScheduler;
import com.dalnera.pepper.message.PendingUpload;
import com.dalnera.pepper.prefs.AppPrefs;

import java.io.File;

class RageshakeDialogClickListener implements DialogInterface.OnClickListener {
  private final String[] options;
  private final PendingUpload pendingUpload;

  final RageShakeDialog owner;

  public RageshakeDialogClickListener(
      RageShakeDialog rageShakeDialog, String[] menuItems, PendingUpload pendingUpload) {
    this.owner = rageShakeDialog;
    this.options = menuItems;
    this.pendingUpload = pendingUpload;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Items are matched by label, not by position, so the labels must equal these string
    // resources.
    String item = options[which];
    if (this.owner.activity.getString(R.string.report_bug).equals(item)) {
      // The message taken for the menu goes back to the scheduler, as on cancel.
      MessageUploadScheduler.getInstance().schedule(this.pendingUpload);
      try {
        // The fragment is loaded by class name at runtime. Any failure ends in the toast below.
        FragmentTransaction trans = this.owner.activity.getSupportFragmentManager().beginTransaction();
        Fragment fragment =
            (Fragment)
                Class.forName("com.dalnera.pepper.bugreport.PepperBugReportFragment")
                    .newInstance();
        trans.add(fragment, null);
        trans.addToBackStack(null);
        trans.commit();
      } catch (Exception e) {
        Toast.makeText(this.owner.activity, "Could not find bug report flow", Toast.LENGTH_SHORT)
            .show();
      }
    } else if (this.owner.activity.getString(R.string.pepper_rageshake_save_last_message).equals(item)) {
      MessageUploadScheduler.getInstance().schedule(this.pendingUpload);
      AppPrefs prefs = AppPrefs.getInstance();
      String mediaPath = prefs.getLastMediaFilePath();
      // The path is read again here; a save from an earlier menu may have cleared it since.
      if (mediaPath != null) {
        File mediaFile = new File(mediaPath);
        MediaFiles.saveToGallery(this.owner.activity, mediaFile);
      }

    } else {
      // Every item other than the two labels above lands here.
      MessageUploadScheduler.getInstance().cancelUpload(this.pendingUpload);

      // Toast confirmation.
      Toast.makeText(this.owner.activity, R.string.pepper_rageshake_deleted, Toast.LENGTH_SHORT).show();
    }
  }
}
