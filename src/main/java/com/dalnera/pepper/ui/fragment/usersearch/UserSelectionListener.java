/*
 * Callback that a BlockSenderDialog's target fragment implements to receive the looked-up user.
 */
package com.dalnera.pepper.ui.fragment.usersearch;

import com.dalnera.pepper.users.model.PepperUser;

/**
 * The target fragment of a BlockSenderDialog: told of the user found for the number entered.
 */
public interface UserSelectionListener {
    /**
     * Called once, after the dialog has been dismissed.
     */
    void onUserSelected(PepperUser user);
}
