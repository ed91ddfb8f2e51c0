/*
 * Build flavors that BuildInfo derives from manifest metadata.
 */
package com.dalnera.common.build;

public enum BuildType {
    DEBUG,
    INHOUSE,
    PROD;
}
