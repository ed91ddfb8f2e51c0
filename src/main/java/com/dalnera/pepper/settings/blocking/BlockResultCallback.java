/*
 * Receives the outcome of a block or unblock request and posts a BlockResultRunnable to the
 * dialog's view, so dismissing happens on the UI thread. The same step runs whatever error is
 * passed.
 */
package com.dalnera.pepper.settings.blocking;

import com.dalnera.pepper.api.ApiError;
import com.dalnera.pepper.users.blocking.BlockCallback;

class BlockResultCallback implements BlockCallback {

	final BlockConfirmDialogFragment fragment;
	
	BlockResultCallback(BlockConfirmDialogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onResult(ApiError error) {
		this.fragment.getView().post(new BlockResultRunnable(this));
	}
}
