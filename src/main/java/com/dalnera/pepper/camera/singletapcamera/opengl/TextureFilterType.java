/*
 * Lists four kinds of texture source, compared by identity; the declaration order fixes each
 * constant's ordinal.
 */
package com.dalnera.pepper.camera.singletapcamera.opengl;

/**
 * Kinds of texture source; each constant is distinct and carries no data.
 */
public enum TextureFilterType
{
    TEXTURE_2D,
    TEXTURE_EXT,
    TEXTURE_EXT_BW,
    TEXTURE_EXT_FILT;
}
