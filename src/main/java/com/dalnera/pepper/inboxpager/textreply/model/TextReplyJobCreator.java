/*
 * Parcelable factory for TextReplyJob: createFromParcel and newArray hand off to public helpers
 * that call the Parcel constructor or allocate the array.
 */
package com.dalnera.pepper.inboxpager.textreply.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TextReplyJobCreator implements Parcelable.Creator<TextReplyJob> {

    @Override
    public TextReplyJob createFromParcel(Parcel in) {
        return createJob(in);
    }

    @Override
    public TextReplyJob[] newArray(int size) {
        return newJobArray(size);
    }

    public TextReplyJob createJob(Parcel in) {
        return new TextReplyJob(in);
    }

    public TextReplyJob[] newJobArray(int size) {
        // Every element starts null until the caller fills it.
        return new TextReplyJob[size];
    }
}
