/*
 * Starts registration on a register tap by running CreateAccountTask on the shared executor,
 * passing the fragment's stage at the moment of the tap.
 */
package com.dalnera.pepper.auth.phone;

import android.view.View;

import com.dalnera.common.executor.IgExecutors;

class RegisterClickListener implements View.OnClickListener {
    private final AccountCreationFragment mParent;

    RegisterClickListener(AccountCreationFragment parent) {
        this.mParent = parent;
    }

    @Override
    public void onClick(View view) {
        CreateAccountTask task = new CreateAccountTask(this.mParent, this.mParent.stage);
        IgExecutors.getExecutor().execute(task);
    }
}
