/*
 * Rebuilds IncomingPepperMessage objects from parcels through their Parcel constructor and makes
 * typed arrays of them for the Parcelable framework.
 */
package com.dalnera.pepper.message.model;

import android.os.Parcel;
import android.os.Parcelable;

final class IncomingPepperMessageCreator implements
		Parcelable.Creator<IncomingPepperMessage> {
	
	public IncomingPepperMessage createFromParcel(Parcel in) {
		return new IncomingPepperMessage(in);
	}

	public IncomingPepperMessage[] newArray(int size) {
		return new IncomingPepperMessage[size];
	}
}
