/*
 * BlockResultRunnable calls this after a block confirmation dialog is dismissed.
 */
package com.dalnera.pepper.settings.blocking;

public interface DismissListener {
	public void onAction();
}
