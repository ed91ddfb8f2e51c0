package com.dalnera.pepper.ui.widget.shutterbutton;

/**
 * Interface that will be passed into the shutter button in order to call their
 * respective functions when the state changes (scaleX/scaleY, translationY and rotationX).
 */
public interface ShutterAnimationCallbacks {

    /** Called on a spring system update. **/
    public void onScaleChanged();

    /** Called on a spring system update. **/
    public void onRotationChanged(float rotation);

    /** Called on a spring system update. **/
    public void onTranslationChanged();
}
