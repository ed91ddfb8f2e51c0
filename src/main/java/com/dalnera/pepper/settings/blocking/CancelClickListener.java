/*
 * When Cancel is clicked, dismisses the confirmation's Dialog directly; no request is sent and no
 * DismissListener is called.
 */
package com.dalnera.pepper.settings.blocking;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final BlockConfirmDialogFragment fragment;
	
	CancelClickListener(BlockConfirmDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		this.fragment.dialog.dismiss();
	}
}
