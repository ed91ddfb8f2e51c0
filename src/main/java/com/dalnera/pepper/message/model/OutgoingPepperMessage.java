package com.dalnera.pepper.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.common.reliable.Job;

public class OutgoingPepperMessage extends PepperMessage implements Job {
	String uuid;
	String mediaPath;
	int failureCount;
	String authSenderUserId;
	
	/**
	 * Package-private no-arg constructor used by OutgoingPepperMessageJson.
	 */
	OutgoingPepperMessage() {}
	
	/**
	 * The uuid stays null here until setUuid is called, and getJobId returns it.
	 */
	public OutgoingPepperMessage(String authSenderUserId) {
		this.authSenderUserId = authSenderUserId;
	}

	public OutgoingPepperMessage(Parcel parcel) {
		// Base fields come first, then these four, in the same order as writeToParcel.
		super(parcel);
		uuid = parcel.readString();
		mediaPath = parcel.readString();
		failureCount = parcel.readInt();
		authSenderUserId = parcel.readString();
	}

	/**
	 * @param uuid the uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return the uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * @return the mediaPath
	 */
	public String getMediaPath() {
		return mediaPath;
	}

	/**
	 * @param mediaPath the mediaPath to set
	 */
	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}

	public void setSentAtMillis(long timestampMillis) {
		// Stored in seconds as a double, e.g. 1500 ms becomes 1.5.
		this.sentAt = timestampMillis/1000.0d;
	}
	
	public String getAuthSenderUserId() {
		return authSenderUserId;
	}

	@Override
	public String getJobId() {
		return this.uuid;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);
		parcel.writeString(uuid);
		parcel.writeString(mediaPath);
		parcel.writeInt(failureCount);
		parcel.writeString(authSenderUserId);
	}

	@Override
	public int getFailureCount() {
		return failureCount;
	}

	@Override
	public void prepare() {
		failureCount++;
	}


	@Override
	public String toString() {
		// Keeps at most the last 8 characters of the uuid, e.g. characters 28 to 35 of a
		// 36-character uuid; Math.max keeps a shorter uuid whole. A missing uuid or recipient shows
		// as null.
		return "OutgoingPepperMessage<uuid=" + (uuid == null ? null : uuid.substring(Math.max(uuid.length() - 8, 0)))
	                  	+ "; recipient<" + (recipient == null ? null : "dst=" + recipient.getId() + "; name=" + recipient.getName()) + ">>";
	}
	
	public static final Parcelable.Creator<OutgoingPepperMessage> CREATOR
			= new OutgoingPepperMessageCreator();

}
