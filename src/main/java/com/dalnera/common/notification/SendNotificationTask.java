/*
 * Captures a category, key and payload at posting time, then hands the key and payload to that
 * category's notifier on the executor.
 */
package com.dalnera.common.notification;

import com.dalnera.common.push.registration.RegistrationIdProvider;

/**
 * SendNotificationTask is the task responsible for creating and posting a
 * single notification.
 */
class SendNotificationTask implements Runnable {

    final NotificationCategories owner;
    final RegisteredCategory category;
    final String key;
    final RegistrationIdProvider data;

    SendNotificationTask(
        NotificationCategories owner,
        RegisteredCategory category,
        String key,
        RegistrationIdProvider data) {
        this.owner = owner;
        this.category = category;
        this.key = key;
        this.data = data;
    }

    @Override
    public void run() {
        // Uses the category captured when posted, so re-registering the same id later does not
        // change this task.
        category.getNotifier().post(key, data);
    }
    
}
