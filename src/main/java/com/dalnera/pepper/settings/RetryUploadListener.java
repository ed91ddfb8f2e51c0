/*
 * Try-again button of the upload error dialog. It reruns the whole save task on a background
 * executor, for the same fragment and its current stage, just as the save button does.
 */
package com.dalnera.pepper.settings;

import android.content.DialogInterface;

import com.dalnera.common.executor.IgExecutors;

class RetryUploadListener implements DialogInterface.OnClickListener {

    final SaveProfilePictureCallback callback;

    RetryUploadListener(SaveProfilePictureCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Run the save task on a background executor
        IgExecutors.getExecutor().execute(new UploadProfilePictureTask(callback.fragment, callback.fragment.stage));
    }
}
