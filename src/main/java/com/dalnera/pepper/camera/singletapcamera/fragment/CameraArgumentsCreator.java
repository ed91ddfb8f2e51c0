/*
 * Rebuilds CameraArguments for the CREATOR field. The raw Creator methods delegate to typed
 * helpers, which either call the Parcel constructor or allocate an array of the requested size
 * whose slots start null.
 */
package com.dalnera.pepper.camera.singletapcamera.fragment;

import android.os.Parcel;
import android.os.Parcelable;

final class CameraArgumentsCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public CameraArguments readFromParcel(Parcel parcel) {
        return new CameraArguments(parcel);
    }

    public CameraArguments[] createArray(int size) {
        return (new CameraArguments[size]);
    }

}
