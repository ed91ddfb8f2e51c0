/*
 * Rebuilds OutgoingPepperMessage objects from parcels through their Parcel constructor and makes
 * typed arrays of them for the Parcelable framework.
 */
package com.dalnera.pepper.message.model;

import android.os.Parcel;
import android.os.Parcelable;

final class OutgoingPepperMessageCreator implements
		Parcelable.Creator<OutgoingPepperMessage> {
	
	public OutgoingPepperMessage createFromParcel(Parcel in) {
		return new OutgoingPepperMessage(in);
	}

	public OutgoingPepperMessage[] newArray(int size) {
		return new OutgoingPepperMessage[size];
	}
}
