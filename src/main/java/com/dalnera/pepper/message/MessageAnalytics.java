/*
 * Builds and logs the pp_message_close analytics event for an incoming message, naming the screen
 * through a shared ViewStackNameProvider. The two-argument logClose delegates with a null close
 * source, so its events carry no source extra. messageTypeName turns the message type into the
 * logged message_type string.
 */
package com.dalnera.pepper.message;

import com.dalnera.common.analytics.AnalyticsEvent;
import com.dalnera.common.analytics.AnalyticsNameProvider;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

public class MessageAnalytics {
    private static final AnalyticsNameProvider viewStackProvider = new ViewStackNameProvider();

    public static void logClose(IncomingPepperMessage incomingPepperMessage, FavoriteResult favoriteResult) {
        logClose(incomingPepperMessage, favoriteResult, null);
    }

    public static void logClose(IncomingPepperMessage incomingPepperMessage, FavoriteResult favoriteResult, CloseSource closeSource) {
        // Reads the id, the sender's id and the contacts flag straight off the message, so the
        // message, its sender and favoriteResult must all be non-null here.
        AnalyticsEvent event = new AnalyticsEvent("pp_message_close", viewStackProvider).addExtra("did_favorite", favoriteResult.label).addExtra("message_type", messageTypeName(incomingPepperMessage)).addExtra("message_id", incomingPepperMessage.getId()).addExtra("sender", incomingPepperMessage.getSender().getId()).addExtra("is_in_address_book", incomingPepperMessage.isInContacts());
        if (closeSource != null) {
            event.addExtra("source", closeSource.label);
        }
        event.log();
    }

    private static String messageTypeName(IncomingPepperMessage incomingPepperMessage) {
        switch (incomingPepperMessage.getType()) {
            case PHOTO:
                return "photo";
            case VIDEO:
                return "video";
            case CONTACT_JOINED:
                return "friend_joined";
            case NEW_STRANGER:
                return "new_sender";
            // Any type not matched above is logged as unknown.
            default:
                return "unknown";
        }
    }
}
