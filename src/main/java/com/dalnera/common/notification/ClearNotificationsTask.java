/*
 * Runnable queued by NotificationCategories; when the executor runs it, the captured category's
 * notifier clears all its notifications.
 */
package com.dalnera.common.notification;

/**
 * Responsible for clearing all notifications for a category.
 */
class ClearNotificationsTask implements Runnable {

    final NotificationCategories owner;
    final RegisteredCategory category;

    ClearNotificationsTask(NotificationCategories owner, RegisteredCategory category) {
        this.owner = owner;
        this.category = category;
    }

    @Override
    public void run() {
        category.getNotifier().clearAll();
    }
    
}
