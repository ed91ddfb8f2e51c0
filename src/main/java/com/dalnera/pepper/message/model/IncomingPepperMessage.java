/*
 * Models a received message that adds contact, reply and previous-text details to PepperMessage
 * and takes part in sync as a SyncEntry keyed by a string id. Equality and hashing rest only on
 * id. Ordering sorts by send time first and falls back to id, so it returns 0 only when the ids
 * match.
 */
package com.dalnera.pepper.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.pepper.message.sync.SyncEntry;

public class IncomingPepperMessage extends PepperMessage
		implements SyncEntry<IncomingPepperMessage, Tombstone, String> {
	boolean inContacts;
	boolean replied;
	String previousText;
	double previousTextOffset;
	
	public IncomingPepperMessage() {}

	public IncomingPepperMessage(Parcel in) {
		super(in);
		// Reads the subclass fields after the base fields, matching writeToParcel, which calls
		// super first. Booleans travel as the bytes 1 or 0.
		inContacts = in.readByte() == 1;
		replied = in.readByte() == 1;
		previousText = in.readString();
		previousTextOffset = in.readDouble();
	}
	
	public boolean isInContacts() {
		return inContacts;
	}
	
	public boolean isReplied() {
		return replied;
	}
	
	public String getPreviousText() {
		return previousText;
	}
	
	public double getPreviousTextOffset() {
		return previousTextOffset;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeByte((byte) (inContacts ? 1 : 0));
		dest.writeByte((byte) (replied ? 1 : 0));
		dest.writeString(previousText);
		dest.writeDouble(previousTextOffset);
	}
	
	public static final Parcelable.Creator<IncomingPepperMessage> CREATOR
			= new IncomingPepperMessageCreator();
	
	
	@Override
	public boolean equals(Object o) {
		// This message's id must be non-null; a null id on the other message simply gives false.
		return o instanceof IncomingPepperMessage
				&& id.equals(((IncomingPepperMessage) o).id);
	}
	
	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public int compareTo(IncomingPepperMessage other) {
		return compareMessages(other);
	}
	
	/**
	 * Comparison function for sorting by send time, then by id.
	 * @param other message with which to compare.
	 * @return negative int if this message is "less" than the other
	 */
	public int compareMessages(IncomingPepperMessage other) {
		// Example: sentAt 10.5 against 12.0 gives -1 from time alone. With equal sentAt and ids
		// "a" and "b", id.compareTo gives a negative value, and equal ids give 0.
		if (sentAt < other.sentAt) {
			return -1;
		} else if (sentAt > other.sentAt) {
			return 1;
		} else if (!equals(other)) {
			return id.compareTo(other.getId());
		} else {
			return 0;
		}
	}


	public boolean isComplete() {
		// True only when the id, the sender, and the sender's id and name are all present.
		return id != null
				&& sender != null
				&& sender.getId() != null
				&& sender.getName() != null;
	}
}
