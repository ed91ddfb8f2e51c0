/*
 * Runnable that puts the fetched users in the fragment's adapter and then marks the load as
 * finished.
 */
package com.dalnera.pepper.settings.favorites;

import com.dalnera.pepper.users.model.PepperUser;

import java.util.List;

/**
 * Posted to the main thread by FetchContactsTask: shows the fetched users in the list.
 */
class ShowContactsResult implements Runnable {

    final FetchContactsTask task;
    final List<PepperUser> users;

    ShowContactsResult(FetchContactsTask task, List<PepperUser> users) {
        this.task = task;
        this.users = users;
    }

    @Override
    public void run() {
        // The adapter gets its users before the state changes, so the list is already filled when
        // ResultFetched shows it.
        task.fragment.adapter.setUsers(users);
        task.fragment.setState(FetchState.ResultFetched);
    }
}
