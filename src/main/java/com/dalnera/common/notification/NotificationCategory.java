package com.dalnera.common.notification;

import android.app.Notification;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;

/**
 * A NotificationCategory describes how notifications should be grouped and
 * presented.
 * <p/>
 * Each notification of this category is encapsulated in a DataType.
 * <p/>
 * A NotificationCategory must implement the following methods:
 * <p/>
 * Identity:
 * {@link NotificationCategory#getKeyFor(Object)}
 * <p/>
 * Rendering:
 * {@link NotificationCategory#buildGroupNotification(String, List)}
 * {@link NotificationCategory#buildSummaryNotification(Map, String)}
 * <p/>
 * Aggregation:
 * {@link NotificationCategory#getGroupKey()}
 * <p/>
 * Persistence and storage:
 * {@link NotificationCategory#getItem(String)}
 * {@link NotificationCategory#getPreferences()}
 * <p/>
 * UI:
 * {@link NotificationCategory#shouldShow(int)}
 */
public interface NotificationCategory<DataType> {

  // Identity methods
  
  /**
   * Returns a unique key for this data.
   */
  String getKeyFor(DataType data);
  
  // Rendering methods

  /**
   * Returns a group notification -- a notification containing one or more
   * notifications that need to be grouped.
   * 
   * @param groupKey An opaque value identifying this group
   * @param payloads The individual payloads to be rendered in this group 
   */
  Notification buildGroupNotification(String groupKey, List<DataType> payloads);
  
  /**
   * Returns a summary notification -- a notification which combines many
   * different groups of notifications.
   */
  Notification buildSummaryNotification(Map<String,List<DataType>> groups, 
          String message);

  // Aggregation methods

  /**
   * Returns the group to which the notifications should be added.
   */
  String getGroupKey();
  
  // Storage and persistence methods
  
  /**
   * Returns an item given its key.
   */
  DataType getItem(String key);
  
  
  // UI methods
  
  /**
   * Returns true if this category should show a notification given the number
   * of notifications.
   */
  boolean shouldShow(int count);

  /**
   * Gets the category's preferences.
   */
  SharedPreferences getPreferences();
}
