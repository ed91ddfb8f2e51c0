/*
 * Holds a fixed set of profile changes copied from a ProfileUpdateBuilder. A null field means that
 * value is left out of the update request.
 */
package com.dalnera.pepper.users.requests;

import java.io.File;

public class ProfileUpdate {
    public final String shortName;
    public final String fullName;
    public final File avatar;
    public final Boolean unlisted;

    public ProfileUpdate(ProfileUpdateBuilder builder) {
        this.shortName = builder.shortName;
        this.fullName = builder.fullName;
        this.avatar = builder.avatar;
        this.unlisted = builder.unlisted;
    }
}
