/*
 * Handles a tap on the add-to-favorites button of a contact-joined card. If the owner's settings
 * store does not block favoriting the sender, the sender is added to the shared PepperSettings
 * favorites and saved, a DismissCardEvent(true) is posted on the event bus, and the close is
 * logged as DID_FAVORITE. Otherwise the blocked dialog is shown and DID_TRY_TO_FAVORITE is logged.
 * Both paths log the ADD_TO_FAVORITES_BUTTON close source.
 */
package com.dalnera.pepper.inboxpager;

import android.view.View;
import android.widget.TextView;

import com.dalnera.common.events.EventBus;
import com.dalnera.pepper.inboxpager.settings.DismissCardEvent;
import com.dalnera.pepper.message.CloseSource;
import com.dalnera.pepper.message.FavoriteResult;
import com.dalnera.pepper.message.MessageAnalytics;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;

class AddToFavoritesClickListener implements View.OnClickListener {
    final ContactJoinedFragment owner;
    final IncomingPepperMessage message;
    final TextView button;

    AddToFavoritesClickListener(ContactJoinedFragment contactJoinedFragment,
                                IncomingPepperMessage incomingPepperMessage, TextView
                                        textView) {
        owner = contactJoinedFragment;
        message = incomingPepperMessage;
        button = textView;
    }

    @Override public void onClick(View view) {
        if (!owner.settingsStore.shouldBlockFavorite(message.getSender())) {
            // The button is disabled before the favorite is stored, because a disabled view
            // delivers no further clicks and the sender can't be added twice from this card.
            button.setEnabled(false);
            PepperSettings.getInstance().addFavorite(message.getSender());
            PepperSettings.getInstance().save();
            EventBus.getInstance().post(new DismissCardEvent(true));
            MessageAnalytics.logClose(message, FavoriteResult
                    .DID_FAVORITE, CloseSource.ADD_TO_FAVORITES_BUTTON);
        } else {
            owner.settingsStore.showBlockedDialog();
            MessageAnalytics.logClose(message,
                    FavoriteResult.DID_TRY_TO_FAVORITE,
                    CloseSource.ADD_TO_FAVORITES_BUTTON);
        }
    }
}
