/*
 * Binds a NotificationCategory to the notification manager and to analytics, and its one Notifier
 * does all the work. post reads the key's stored items, drops any that share the new item's key,
 * and appends the new item. It then commits the count, the slots and the showing set, and posts
 * the key's notification and possibly a group summary. clearAll cancels these and wipes the store.
 * Both lock the Notifier, so their read-modify-write passes never interleave.
 */
package com.dalnera.common.notification;

import android.app.Notification;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationManagerCompat;

import com.dalnera.common.analytics.AnalyticsEvent;
import com.dalnera.common.analytics.AnalyticsModule;
import com.dalnera.common.push.registration.RegistrationIdProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A category as registered: its notifier keeps the category's posted items in the category's
 * preferences, so that a notification shows every item posted under its key until cleared.
 * <p/>
 * Under a notification key K the preferences hold the item count (NotificationKeys.identityKey(K))
 * and the items as stored strings (NotificationKeys.pairKey(K, index)), oldest first; the keys
 * that have a notification showing are kept under AggregateKeys.showingKey(group key).
 */
class RegisteredCategory<DataType extends RegistrationIdProvider> {

    private final NotificationManagerCompat notificationManager;
    private final NotificationCategory<DataType> category;
    private final AnalyticsModule analytics;
    private final Notifier notifier = new Notifier();

    RegisteredCategory(
        NotificationManagerCompat notificationManager,
        NotificationCategory<DataType> category,
        AnalyticsModule analytics) {
        this.notificationManager = notificationManager;
        this.category = category;
        this.analytics = analytics;
    }

    Notifier getNotifier() {
        return notifier;
    }

    class Notifier {

        /**
         * Adds the item to those under the key (replacing an earlier item with the same
         * getKeyFor) and shows the key's notification with all of them.
         */
        @SuppressWarnings("unchecked")
        synchronized void post(String key, RegistrationIdProvider data) {
            SharedPreferences prefs = category.getPreferences();
            String itemKey = category.getKeyFor((DataType) data);
            List<String> stored = new ArrayList<String>();
            for (String item : readItems(prefs, key)) {
                DataType old = category.getItem(item);
                // An old item stays when it cannot be parsed, when the new item has no key, or
                // when the keys differ. A null key therefore always appends and never replaces.
                if (old == null || itemKey == null || !itemKey.equals(category.getKeyFor(old))) {
                    stored.add(item);
                }
            }
            // Appending keeps the list oldest first: stored A, B plus a new B2 keyed like B gives
            // A, B2.
            stored.add(data.getRegistrationId());

            // The set is copied because the one getStringSet returns must not be changed; the
            // copy, with this key added, is written back.
            Set<String> showing = new HashSet<String>(
                prefs.getStringSet(AggregateKeys.showingKey(category.getGroupKey()), new HashSet<String>()));
            showing.add(key);
            SharedPreferences.Editor editor = prefs.edit();
            // Slots 0 to size-1 are all rewritten. When several old items were dropped, the slots
            // past the new count remain, but readItems never reads them because it stops at the
            // count.
            editor.putInt(NotificationKeys.identityKey(key), stored.size());
            for (int i = 0; i < stored.size(); i++) {
                editor.putString(NotificationKeys.pairKey(key, String.valueOf(i)), stored.get(i));
            }
            editor.putStringSet(AggregateKeys.showingKey(category.getGroupKey()), showing);
            // commit writes before returning, so the stored list is persisted before any
            // notification is posted.
            editor.commit();

            // Each key's notification uses the key as tag and 0 as id, so posting again replaces
            // it with all of the key's parsed items.
            notificationManager.notify(key, 0, category.buildGroupNotification(key, parse(stored)));
            // shouldShow gets the number of keys showing. The summary holds the items of every
            // showing key, read back from preferences, under one shared tag.
            if (category.shouldShow(showing.size())) {
                Map<String, List<DataType>> groups = new HashMap<String, List<DataType>>();
                for (String showingKey : showing) {
                    groups.put(showingKey, parse(readItems(prefs, showingKey)));
                }
                Notification summary = category.buildSummaryNotification(groups, category.getGroupKey());
                notificationManager.notify(AggregateKeys.aggregatedKey(), 0, summary);
            }
            new AnalyticsEvent("notification_posted", analytics)
                .addExtra("category", category.getGroupKey()).log();
        }

        /** Cancels the category's notifications and forgets their items. */
        synchronized void clearAll() {
            SharedPreferences prefs = category.getPreferences();
            // The showing set is read here, before the clear below erases it.
            for (String key : prefs.getStringSet(AggregateKeys.showingKey(category.getGroupKey()), new HashSet<String>())) {
                notificationManager.cancel(key, 0);
            }
            notificationManager.cancel(AggregateKeys.aggregatedKey(), 0);
            // clear empties the whole store, not just the entries that post wrote.
            prefs.edit().clear().commit();
        }

        private List<String> readItems(SharedPreferences prefs, String key) {
            List<String> items = new ArrayList<String>();
            int count = prefs.getInt(NotificationKeys.identityKey(key), 0);
            for (int i = 0; i < count; i++) {
                items.add(prefs.getString(NotificationKeys.pairKey(key, String.valueOf(i)), null));
            }
            return items;
        }

        /** Items that cannot be read back are left out. */
        private List<DataType> parse(List<String> stored) {
            List<DataType> items = new ArrayList<DataType>();
            for (String item : stored) {
                // Strings that getItem cannot read back are dropped, so a notification can show
                // fewer items than the stored count.
                DataType data = category.getItem(item);
                if (data != null) {
                    items.add(data);
                }
            }
            return items;
        }
    }
}
