package com.dalnera.common.notification;

/**
 * AggregateKeys represent the keys used for the aggregate information about
 * a category.
 */
class AggregateKeys {

    /**
     * An opaque key representing whether a category is showing a
     * notification.
     * 
     * @param groupId the category identifier
     * @return the show key
     */
    final static String showingKey(String groupId) {
        // Uses the same "<groupId>|" prefix as countKey. For group "g" this gives "g|showing", and
        // count 3 gives "g|3".
        return groupId + "|showing";
    }

    /**
     * A key for the given group and count.
     * 
     * @param groupId the category identifier
     * @param countId count associated with this group
     * @return the count key
     */
    final static String countKey(String groupId, int countId) {
        return groupId + "|" + countId;
    }

    /**
     * The key under which aggregated data is stored.
     */
    final static String aggregatedKey() {
        // A fixed key, the same for every category.
        return "aggregated";
    }

}
