/*
 * Posted to the name screen's view after a save; presses back on the hosting activity.
 */
package com.dalnera.pepper.settings.name;

class PopBackRunnable implements Runnable {
	final NameUpdateCallback callback;
	
	PopBackRunnable(NameUpdateCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.fragment.getActivity().onBackPressed();
	}
}
