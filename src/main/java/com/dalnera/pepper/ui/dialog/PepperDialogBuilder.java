/*
 * Wraps an AlertDialog.Builder behind fluent setters; each one forwards to the wrapped builder and
 * returns this, so calls can be chained before create. The one addition is sound handling. Each
 * create call loads the cancel sound. The listener that dismissOnNegative installs plays and then
 * unloads that sound when its button is pressed.
 */
package com.dalnera.pepper.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.ui.sound.UiSounds;

public class PepperDialogBuilder {
    private AlertDialog.Builder builder;

    public PepperDialogBuilder(Context context) {
        this.builder = new AlertDialog.Builder(context);
    }

    /**
     * Loads the cancel sound before building, so it is ready when a dismissOnNegative button is
     * pressed; loadSound is called again on every create call.
     */
    public AlertDialog create() {
        SoundManager.getInstance().loadSound(UiSounds.cancelSelect);
        return this.builder.create();
    }

    public PepperDialogBuilder title(int titleId) {
        this.builder.setTitle(titleId);
        return this;
    }

    public PepperDialogBuilder title(CharSequence title) {
        this.builder.setTitle(title);
        return this;
    }

    public PepperDialogBuilder items(CharSequence[] items, DialogInterface.OnClickListener onClickListener) {
        this.builder.setItems(items, onClickListener);
        return this;
    }

    public PepperDialogBuilder message(int messageId) {
        this.builder.setMessage(messageId);
        return this;
    }

    public PepperDialogBuilder message(String message) {
        this.builder.setMessage(message);
        return this;
    }

    public PepperDialogBuilder view(View view) {
        this.builder.setView(view);
        return this;
    }

    public PepperDialogBuilder negativeButton(int textId, DialogInterface.OnClickListener onClickListener) {
        this.builder.setNegativeButton(textId, onClickListener);
        return this;
    }

    public PepperDialogBuilder positiveButton(int textId, DialogInterface.OnClickListener onClickListener) {
        this.builder.setPositiveButton(textId, onClickListener);
        return this;
    }

    public PepperDialogBuilder cancelable(boolean cancelable) {
        this.builder.setCancelable(cancelable);
        return this;
    }

    public PepperDialogBuilder onCancel(DialogInterface.OnCancelListener onCancelListener) {
        this.builder.setOnCancelListener(onCancelListener);
        return this;
    }

    /**
     * Sets the negative button to a DismissClickListener, which plays the cancel sound and
     * dismisses. This call and negativeButton both set the same negative-button slot, so whichever
     * runs last wins.
     */
    public PepperDialogBuilder dismissOnNegative(int textId) {
        this.builder.setNegativeButton(textId, new DismissClickListener(this));
        return this;
    }
}
