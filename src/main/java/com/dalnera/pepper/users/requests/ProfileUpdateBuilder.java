/*
 * Collects optional profile changes through chained setters and turns them into a ProfileUpdate.
 * build copies the current values, so the builder can be changed and built again without altering
 * updates built earlier.
 */
package com.dalnera.pepper.users.requests;

import java.io.File;

public class ProfileUpdateBuilder {
    String shortName;
    String fullName;
    File avatar;
    /**
     * This is boxed so that null, meaning not set, differs from false.
     */
    Boolean unlisted;


    public ProfileUpdateBuilder setShortName(String shortName) {
        this.shortName = shortName;
        return this;
    }

    public ProfileUpdateBuilder setFullName(String fullName) {
        this.fullName = fullName;
        return this;
    }

    public ProfileUpdateBuilder setAvatar(File avatar) {
        this.avatar = avatar;
        return this;
    }

    public ProfileUpdateBuilder setUnlisted(Boolean unlisted) {
        this.unlisted = unlisted;
        return this;
    }

    public ProfileUpdate build() {
        return new ProfileUpdate(this);
    }
}
