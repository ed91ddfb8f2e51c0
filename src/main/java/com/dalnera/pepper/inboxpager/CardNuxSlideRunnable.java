package com.dalnera.pepper.inboxpager;

/**
 * Slides the card nux to its resting position
 */
class CardNuxSlideRunnable implements Runnable {
    final CardNux card;

    CardNuxSlideRunnable(CardNux cardNux) {
        this.card = cardNux;
    }

    @Override public void run() {
        // The resting position is translationY 0, reached over 500 ms.
        card.animate().translationY(0).setDuration(500).start();
    }
}
