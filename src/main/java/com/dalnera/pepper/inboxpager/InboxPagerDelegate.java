package com.dalnera.pepper.inboxpager;

/**
 * InboxPager calls onMessageDismissed only after it has swapped its top and bottom views.
 */
public interface InboxPagerDelegate
{
    /**
     * This method is called when the current message has been dismissed.
     */
    public void onMessageDismissed();

    /**
     * Called when the dismissal state of the current message changes.
     */
    public void onDismissChanged(final boolean byFling);
}
