/*
 * Save button handler that starts an UploadProfilePictureTask on a background executor for the
 * fragment's current stage. Each tap starts a new task.
 */
package com.dalnera.pepper.settings;

import android.view.View;

import com.dalnera.common.executor.IgExecutors;

class SaveClickListener implements View.OnClickListener {

    final EditProfilePictureFragment fragment;

    SaveClickListener(EditProfilePictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Run the save task on a background executor
        IgExecutors.getExecutor().execute(new UploadProfilePictureTask(fragment, fragment.stage));
    }
}
