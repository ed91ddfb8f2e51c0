/*
 * Runs on the UI thread after a block request returns: dismisses the confirmation dialog first,
 * then calls its DismissListener if one is set.
 */
package com.dalnera.pepper.settings.blocking;

class BlockResultRunnable implements Runnable {

	final BlockResultCallback callback;
	
	BlockResultRunnable(BlockResultCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		this.callback.fragment.dismiss();
		if (this.callback.fragment.listener != null) {
			this.callback.fragment.listener.onAction();
		}
	}
}
