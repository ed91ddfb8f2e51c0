/*
 * Holds one delete request as a requesting user id, a message id and a failure count, so it can be
 * queued as a job and sent through Android parcels. getJobId uses the message id. CREATOR rebuilds
 * instances through the Parcel constructor, which must read fields in the same order writeToParcel
 * writes them.
 */
package com.dalnera.pepper.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.common.reliable.Job;

/**
 * DeletePepperMessages carry only the ids needed to delete a message,
 * plus a failure count.
 */
public class DeletePepperMessage implements Parcelable, Job {
	
	String messageId;
	String requestingUserId;
	int failureCount;
	
	DeletePepperMessage() {}
	
	public DeletePepperMessage(String requestingUserId, String messageId) {
		this.requestingUserId = requestingUserId;
		this.messageId = messageId;
	}

	/**
	 * Reads requestingUserId, messageId, then failureCount, which is exactly the order
	 * writeToParcel writes them; swapping either side would mix up the two ids.
	 */
	public DeletePepperMessage(Parcel in) {
		requestingUserId = in.readString();
		messageId = in.readString();
		failureCount = in.readInt();
	}

	public String getRequestingUserId() {
		return requestingUserId;
	}
	public String getMessageId() {
		return messageId;
	}

	@Override
	public String getJobId() {
		return messageId;
	}

	@Override
	public int getFailureCount() {
		return failureCount;
	}

	/**
	 * Each call adds one to failureCount, and the count is carried in the parcel, so it is kept
	 * when the job is parceled again.
	 */
	@Override
	public void prepare() {
		failureCount++;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(requestingUserId);
		parcel.writeString(messageId);
		parcel.writeInt(failureCount);
	}
	
	public static final Parcelable.Creator<DeletePepperMessage> CREATOR
			= new DeletePepperMessageCreator();

	@Override
	public String toString() {
		return "DeletePepperMessage<msgid=" + messageId +">";
	}
}
