/*
 * Holds one text reply as a job that can be counted across attempts and passed around in a Parcel.
 * prepare counts one attempt each time it is called. The parcel methods carry the failure count
 * along with the reply, so the count survives a round trip. CREATOR supplies the
 * TextReplyJobCreator used to rebuild jobs.
 */
package com.dalnera.pepper.inboxpager.textreply.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.common.reliable.Job;

/**
 * TextReplyJobs carry a text reply to one message, the user who wrote it and where the text
 * sits, plus a failure count.
 */
public class TextReplyJob implements Parcelable, Job {

	String messageId;
	String text;
	String requestingUserId;
	double textOffset;
	/**
	 * Starts at 0 and is written to and read from the parcel, so the count is kept across parcel
	 * round trips.
	 */
	int failureCount;

	/**
	 * Package-private no-arg constructor used by TextReplyJobJson, which fills the fields
	 * afterwards.
	 */
	TextReplyJob() {}

	/**
	 * failureCount is left at 0 for a new job.
	 */
	public TextReplyJob(String requestingUserId, String messageId, String text, double textOffset) {
		this.requestingUserId = requestingUserId;
		this.messageId = messageId;
		this.text = text;
		this.textOffset = textOffset;
	}

	public TextReplyJob(Parcel in) {
		// Read order must match writeToParcel exactly.
		requestingUserId = in.readString();
		messageId = in.readString();
		text = in.readString();
		textOffset = in.readDouble();
		failureCount = in.readInt();
	}

	public String getRequestingUserId() {
		return requestingUserId;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getText() {
		return text;
	}

	public double getTextOffset() {
		return textOffset;
	}

	@Override
	public String getJobId() {
		// One reply per message, so the message id doubles as the job id.
		return messageId;
	}

	@Override
	public int getFailureCount() {
		return failureCount;
	}

	@Override
	public void prepare() {
		// Each call adds one, so after three prepare calls getFailureCount returns 3.
		failureCount++;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The order must match the Parcel constructor: user id, message id, text, offset, then
		// failure count.
		parcel.writeString(requestingUserId);
		parcel.writeString(messageId);
		parcel.writeString(text);
		parcel.writeDouble(textOffset);
		parcel.writeInt(failureCount);
	}

	public static final Parcelable.Creator<TextReplyJob> CREATOR = new TextReplyJobCreator();

	@Override
	public String toString() {
		// Only the message id is included, so the reply text never appears in this string.
		return "TextReplyJob<msgid=" + messageId + ">";
	}
}
