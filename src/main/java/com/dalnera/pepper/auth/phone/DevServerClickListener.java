/*
 * Opens a dialog with a text field for a dev server name. OK stores the text and Cancel stores
 * null, both through DevServerPrefs, and either one then refreshes the owner's server info.
 */
package com.dalnera.pepper.auth.phone;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.facebook.R;
import com.dalnera.pepper.ui.dialog.PepperDialogBuilder;

class DevServerClickListener implements View.OnClickListener {

  final PhoneNumberFragment owner;

  DevServerClickListener(PhoneNumberFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    View contentView = LayoutInflater.from(owner.getContext()).inflate(R.layout.dev_server_input, null);
    // Final, so DevServerOkListener can read the field's text when OK is tapped.
    final EditText serverInput = (EditText) contentView.findViewById(R.id.dev_server_input);
    Dialog dialog = new PepperDialogBuilder(owner.getContext())
            .title("Dev Server")
            .message("Enter dev server name")
            .view(contentView)
            .positiveButton(R.string.ok,
                    new DevServerOkListener(this, serverInput))
            .negativeButton(R.string.cancel,
                    new DevServerCancelListener(this))
            .create();

    // The keyboard opens together with the dialog, so the name can be typed at once.
    dialog.getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    dialog.show();
  }
}
