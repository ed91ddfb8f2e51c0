/*
 * Enumerates the preview filters and maps each one to the render stage that draws it: NO_FILTER
 * gets an ExternalTextureFilter over an external texture, and BLUR gets a TwoPassBlurRenderer.
 */
package com.dalnera.pepper.camera.singletapcamera.view;

import com.dalnera.pepper.camera.singletapcamera.opengl.ExternalTextureFilter;
import com.dalnera.pepper.camera.singletapcamera.opengl.RenderStage;
import com.dalnera.pepper.camera.singletapcamera.opengl.TextureType;
import com.dalnera.pepper.camera.singletapcamera.opengl.TwoPassBlurRenderer;

public enum FilterType {
    NO_FILTER,
    BLUR,
    ;

    /**
     * Each call builds a new stage instance. A null argument throws NullPointerException at the
     * switch.
     */
    static RenderStage createFilter(FilterType filterType) {
        switch (filterType) {
            case NO_FILTER:
                return new ExternalTextureFilter(TextureType.TEXTURE_EXT);
            case BLUR:
                return new TwoPassBlurRenderer();
            default:
                // This is unreachable for the current constants, but a constant added without a
                // case here fails at runtime rather than at compile time.
                throw new IllegalArgumentException("Unknown filter " + filterType);
        }
    }
}
