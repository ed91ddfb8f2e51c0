package com.dalnera.common.notification;

import com.dalnera.common.analytics.AnalyticsModule;
import com.dalnera.common.push.registration.RegistrationIdProvider;
import com.dalnera.common.util.check.Preconditions;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * NotificationCategories is the main entry-point into the notification
 * library.
 * <p/>
 * The flow is:
 * <p/>
 * 1) Each notification type is registered as a 'category'. This is done by
 * calling {@link NotificationCategories#registerCategory(String, NotificationCategory, AnalyticsModule)}.
 * The types and behavior of the notification are encoded in the related
 * {@link NotificationCategory}.
 * <p/>
 * 2) When a notification arrives, call {@link NotificationCategories#postNotification(String, String, RegistrationIdProvider)}.
 * <p/>
 * 3) When a notification needs to be cleared, call {@link NotificationCategories#clearNotifications(String)}.
 */
public class NotificationCategories {
    
    /**
     * Creates an instance of this class.
     */
    public static NotificationCategories create() {
        // Every instance created here shares the one lazily built notification executor.
        return new NotificationCategories(NotificationExecutors.getExecutor());
    }
    
    private final Executor executor;
    private final Map<String,RegisteredCategory<?>> categories;
    
    private NotificationCategories(Executor executor) {
        this.executor = executor;
        categories = new HashMap<String,RegisteredCategory<?>>();
    }
    
    /**
     * Registers a notification category.
     */
    public <DataType extends RegistrationIdProvider> void registerCategory(
        String categoryId,
        NotificationCategory<DataType> category,
        AnalyticsModule analytics) {
        // The notification manager is captured at registration time.
        RegisteredCategory<DataType> registeredCategory =
            new RegisteredCategory<DataType>(
                NotificationManagers.getNotificationManagerCompat(),
                category,
                analytics);
        // Registering an id again replaces the earlier category, so only the last registration is
        // used.
        categories.put(categoryId, registeredCategory);
    }
    
    /**
     * Posts a notification.
     */
    public void postNotification(String categoryId, String key, RegistrationIdProvider data) {
        // The lookup and its not-null check happen on the calling thread, before any task is
        // queued.
        RegisteredCategory category = getCategory(categoryId);
        // The post itself is handed to the executor rather than done here.
        executor.execute(new SendNotificationTask(this, category, key, data));
    }
    
    /**
     * Clears all notifications for this category.
     */
    public void clearNotifications(String categoryId) {
        RegisteredCategory category = getCategory(categoryId);
        executor.execute(new ClearNotificationsTask(this, category));
    }
    
    /**
     * Every public operation goes through this check, so ids must be registered first.
     */
    private RegisteredCategory getCategory(String categoryId) {
        RegisteredCategory category = categories.get(categoryId);
        Preconditions.checkNotNull(category, "category " + categoryId + " does not exist");
        return category;
    }

}
