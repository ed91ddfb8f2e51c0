package com.dalnera.pepper.camera.profile;

/**
 * computeResult runs on whichever thread calls run(). onResult is posted to the fragment's view,
 * and only while the stage captured at construction is still current.
 */
public abstract class BackgroundTask<T> implements Runnable {
    final ProfilePictureFragment fragment;
    private final ProfileStage stage;

    protected BackgroundTask(ProfilePictureFragment fragment, ProfileStage profileStage) {
        this.fragment = fragment;
        this.stage = profileStage;
    }

    // verifies the fragment is still attached and in the stage this task was made for
    private boolean isStageActive() {
        // All three conditions must hold: a view is present, the stage is unchanged and getActivity() is not
        // finishing.
        return fragment.getView() != null && fragment.stage == stage && !fragment.getActivity().isFinishing();
    }

    @Override
    public final void run() {
        // first check status before we even bother to compute the result
        if (isStageActive()) {
            T result = computeResult();
            // check status *again* before we apply the result
            if (isStageActive()) {
                // After this post, the stage is not checked again before onResult runs.
                fragment.getView().post(new ResultPoster(this, result));
            }
        }
    }

    // called on the ui thread with the computed result
    protected void onResult(T result) {
        // do nothing by default
    }

    // runs on the background thread
    protected abstract T computeResult();
}
