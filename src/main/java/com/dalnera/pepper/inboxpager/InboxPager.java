package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.R;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

/**
 * Two stacked containers: firstChild is on top and is the swipe target, while secondChild sits
 * under it holding the next message.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class InboxPager extends FrameLayout implements SwipeDismissCallbacks
{
    private InboxPagerDelegate delegate;
    private FragmentManager fragmentManager;

    private SwipeDismissHelper dismissHelper;
    private View firstChild;
    private View secondChild;

    public InboxPager(Context context)
    {
        super(context);
        initViews();
    }

    public void setDelegate(InboxPagerDelegate delegate)
    {
        this.delegate = delegate;
    }

    public void setFragmentManager(final FragmentManager fragmentManager)
    {
        this.fragmentManager = fragmentManager;
    }

    public void setMessages(final IncomingPepperMessage message, final IncomingPepperMessage nextMessage)
    {
        /* Initialize the top fragment with the message. */
        Fragment fragment = MessageFragmentFactory.create(message);
        // The top fragment gets setUserVisibleHint(true) and the bottom one false; onReset gives
        // true to whichever becomes the new top.
        fragment.setUserVisibleHint(true);

        /* Create a transaction that replaces the top fragment. */
        FragmentTransaction transaction = fragmentManager.beginTransaction()
                .replace(firstChild.getId(), fragment);

        if (nextMessage != null)
        {
            /* If there is a next message, replace the bottom fragment with it. */
            final Fragment underFragment = MessageFragmentFactory.create(nextMessage);
            underFragment.setUserVisibleHint(false);
            transaction.replace(secondChild.getId(), underFragment);
            // The black background is shown only while a bottom fragment exists;
            // setNextMessage(null) clears it.
            setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
        } else {
            /* Otherwise, remove the second fragment. */
            Fragment underFragment = fragmentManager.findFragmentById(secondChild.getId());
            // Drops a leftover bottom fragment when there is no next message.
            if (underFragment != null)
            {
                transaction.remove(underFragment);
            }
        }

        // Both container changes are committed in one transaction.
        transaction.commit();
    }

    public void setNextMessage(final IncomingPepperMessage nextMessage)
    {
        if (nextMessage == null)
        {
            /* Remove the second fragment, if it exists. */
            Fragment fragment = fragmentManager.findFragmentById(secondChild.getId());
            if (fragment != null)
            {
                fragmentManager.beginTransaction().remove(fragment).commit();
            }

            setBackgroundDrawable(null);
        } else {
            /* Replace the bottom fragment with the next fragment. */
            Fragment fragment = MessageFragmentFactory.create(nextMessage);
            fragment.setUserVisibleHint(false);
            fragmentManager.beginTransaction().replace(secondChild.getId(), fragment).commit();

            // Only sets a background if none is present, so an existing one is kept.
            if (getBackground() == null)
            {
                setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black)));
            }
        }

        fragmentManager.executePendingTransactions();
    }

    public void startDismiss()
    {
        dismissHelper.startDismiss();
    }

    public void stopAnimations()
    {
        dismissHelper.stopAnimations();
    }

    private void initViews()
    {
        firstChild = new FrameLayout(getContext());
        firstChild.setId(R.id.inbox_view_child_1);

        secondChild = new FrameLayout(getContext());
        secondChild.setId(R.id.inbox_view_child_2);

        // secondChild is added first, so it is drawn under firstChild; FrameLayout draws later
        // children on top.
        addView(secondChild);
        addView(firstChild);

        dismissHelper = new SwipeDismissHelper(getContext(), this);
        dismissHelper.setTargetView(firstChild);
        dismissHelper.setCallbacks(this);
    }

    /* Handle the touch event on this view. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Lets the helper decide whether to take the gesture away from the child fragments.
        return dismissHelper.onTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dismissHelper.onTouchEvent(event);
        // Always returns true so the rest of the gesture keeps arriving here.
        return true;
    }

    // Start: SwipeDismissCallbacks
    @Override
    public void onDragStart() {}

    @Override
    public void onDragEnd() {}

    @Override
    public void onCancelled()
    {
        /* If the top fragment is a message fragment, restore its card. */
        Fragment topFragment = fragmentManager.findFragmentById(firstChild.getId());
        if (topFragment instanceof BaseMessageFragment)
        {
            ((BaseMessageFragment) topFragment).restoreCard();
        }
    }

    /* Notify the delegate of this change. */
    @Override
    public void onDismissChanged(final boolean byFling)
    {
        delegate.onDismissChanged(byFling);
    }

    /* Perform the transition from the top fragment to the secondary fragment. */
    @Override
    public void onReset()
    {
        /* Make the bottom view the swipe target and fully opaque. */
        dismissHelper.setTargetView(secondChild);

        // Fully opaque now that it becomes the top; onDrag had set its alpha to the drag progress.
        secondChild.setAlpha(1.0f);

        /* Swap the position in the view hierarchy. */
        removeView(firstChild);
        // Re-adding at index 0 moves the old top to the back of the drawing order.
        addView(firstChild, 0);

        // Swap the references so firstChild always names the view on top and secondChild the one
        // below.
        View temp = firstChild;
        firstChild = secondChild;
        secondChild = temp;

        // Container ids move with the views, so this finds the fragment that was underneath.
        Fragment topFragment = fragmentManager.findFragmentById(firstChild.getId());
        if (topFragment != null)
        {
            topFragment.setUserVisibleHint(true);
        }

        // Called after the swap, so the delegate's setNextMessage replaces the fragment in the old
        // top container, now at the back.
        delegate.onMessageDismissed();
    }

    /* Fade in the bottom view as the user drags. */
    @Override
    public void onDrag(float progress, float translationY)
    {
        // Used directly as alpha, so progress is expected in 0 to 1.
        secondChild.setAlpha(progress);
    }
    // End: SwipeDismissCallbacks
}
