/*
 * Handles a tap on the owner fragment's plus button. When the settings store blocks favoriting the
 * message's sender, it logs DID_TRY_TO_FAVORITE and shows the limit message centered. Otherwise it
 * adds the sender to the owner's PepperSettings, saves, tells the store through onFavoriteAdded,
 * and logs DID_FAVORITE. Both paths log the PLUS_BUTTON close source.
 */
package com.dalnera.pepper.inboxpager;

import android.view.Gravity;
import android.view.View;

import com.dalnera.pepper.message.MessageAnalytics;
import com.dalnera.pepper.message.CloseSource;
import com.dalnera.pepper.message.FavoriteResult;

class FavoriteButtonClickListener implements View.OnClickListener {
    final BaseMessageFragment owner;

    FavoriteButtonClickListener(BaseMessageFragment baseMessageFragment) {
        owner = baseMessageFragment;
    }

    @Override public void onClick(View view) {
        if (owner.settingsStore.shouldBlockFavorite(owner.message.getSender())) {
            MessageAnalytics.logClose(owner.message,
                    FavoriteResult.DID_TRY_TO_FAVORITE, CloseSource.PLUS_BUTTON);
            owner.settingsStore.showLimitMessage(false, Gravity.CENTER);
        } else {
            owner.pepperSettings.addFavorite(owner.message.getSender());
            owner.pepperSettings.save();
            owner.settingsStore.onFavoriteAdded();
            MessageAnalytics.logClose(owner.message, FavoriteResult
                    .DID_FAVORITE, CloseSource.PLUS_BUTTON);
        }
    }
}
