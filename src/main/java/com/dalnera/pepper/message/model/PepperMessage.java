/*
 * Abstract base for messages that holds the ids, users, media, timing, text and type shared by
 * incoming and outgoing messages, and writes them to a Parcel. The subclass parcel constructors
 * shown here call this constructor first, and their writeToParcel calls this one first, so the
 * base fields lead the parcel in a fixed order. The type is kept as a raw int, so any number can
 * be read from JSON or a parcel; it is only checked when getType maps it back.
 */
package com.dalnera.pepper.message.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnera.pepper.users.model.PepperUser;

public abstract class PepperMessage implements Parcelable {
	
	String id;
	PepperUser sender;
	PepperUser recipient;
	String media;
	double sentAt;
	/**
	 * text starts empty rather than null, but JSON or parcel input can still set it to null.
	 */
	String text = "";
	double textOffset;
	int type;
	boolean mirrored;
	String previousMessageId;
	
	protected PepperMessage() {}
	
	/**
	 * The field order here must match writeToParcel exactly, because subclasses read their own
	 * fields right after these.
	 */
	protected PepperMessage(Parcel in) {
		id = in.readString();
		sender = in.readParcelable(PepperUser.class.getClassLoader());
		recipient = in.readParcelable(PepperUser.class.getClassLoader());
		media = in.readString();
		sentAt = in.readDouble();
		text = in.readString();
		textOffset = in.readDouble();
		type = in.readInt();
		mirrored = in.readByte() == 1;
		previousMessageId = in.readString();
	}

	public String getId() {
		return id;
	}
	
	public PepperUser getSender() {
		return sender;
	}
	
	public PepperUser getRecipient() {
		return recipient;
	}
	
	public void setRecipient(PepperUser recipient) {
		this.recipient = recipient;
	}

	public String getMedia() {
		return media;
	}

	public double getSentAt() {
		return sentAt;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	public double getTextOffset() {
		return textOffset;
	}
	
	public void setTextOffset(double offset) {
		this.textOffset = offset;
	}
	
	public boolean isMirrored() {
		return mirrored;
	}
	
	public void setMirrored(boolean isMirrored) {
		this.mirrored = isMirrored;
	}
	
	public PepperMessageType getType() {
		for (PepperMessageType e : PepperMessageType.values()) {
			// Scans the enum for the stored number. An unknown value, including the default 0,
			// throws instead of returning null.
			if (e.getValue() == type) {
				return e;
			}
		}
		throw new IllegalArgumentException("Not a valid message type.");
	}
	
	public void setType(PepperMessageType type) {
		this.type = type.getValue();
	}
	
	public String getPreviousMessageId() {
		return previousMessageId;
	}
	
	public void setPreviousMessageId(String previousMessageId) {
		this.previousMessageId = previousMessageId;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(id);
		out.writeParcelable(sender, flags);
		out.writeParcelable(recipient, flags);
		out.writeString(media);
		out.writeDouble(sentAt);
		out.writeString(text);
		out.writeDouble(textOffset);
		out.writeInt(type);
		out.writeByte((byte) (mirrored ? 1 : 0));
		out.writeString(previousMessageId);
	}
}
