/*
 * Click handler for the Cancel button that closes the search dialog and does nothing else.
 */
package com.dalnera.pepper.ui.fragment.usersearch;

import android.view.View;

class CancelSearchListener implements View.OnClickListener {

    final BlockSenderDialog dialog;

    CancelSearchListener(BlockSenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
