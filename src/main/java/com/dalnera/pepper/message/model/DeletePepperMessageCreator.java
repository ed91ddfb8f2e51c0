/*
 * Rebuilds DeletePepperMessage objects from parcels through their Parcel constructor and makes
 * typed arrays of them for the Parcelable framework.
 */
package com.dalnera.pepper.message.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DeletePepperMessageCreator implements
		Parcelable.Creator<DeletePepperMessage> {
	
	public DeletePepperMessage createFromParcel(Parcel in) {
		return new DeletePepperMessage(in);
	}

	public DeletePepperMessage[] newArray(int size) {
		return new DeletePepperMessage[size];
	}
}
