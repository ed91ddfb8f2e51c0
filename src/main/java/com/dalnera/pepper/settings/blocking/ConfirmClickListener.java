/*
 * Passes a click on the confirm button to the fragment's confirm(), which sends the block or
 * unblock request.
 */
package com.dalnera.pepper.settings.blocking;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final BlockConfirmDialogFragment fragment;
	
	ConfirmClickListener(BlockConfirmDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View view) {
		fragment.confirm();
	}
}
