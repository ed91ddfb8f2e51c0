/*
 * Click handler for the Search button that parses the number and starts the lookup.
 */
package com.dalnera.pepper.ui.fragment.usersearch;

import android.view.View;

class SearchNumberListener implements View.OnClickListener {

    final BlockSenderDialog dialog;

    SearchNumberListener(BlockSenderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.search();
    }
}
