package com.dalnera.pepper.inboxpager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.R;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.inboxpager.settings.DismissCardEvent;
import com.dalnera.pepper.message.FavoriteResult;
import com.dalnera.pepper.message.MessageAnalytics;
import com.dalnera.pepper.message.MessageManager;
import com.dalnera.pepper.message.MessagesChangedEvent;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.api.MarkMessageSeenRequest;
import com.dalnera.pepper.refresh.InboxRefresher;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.fragment.FragmentUtils;
import com.dalnera.pepper.sound.SoundInfo;
import com.dalnera.pepper.sound.SoundManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Fragment that hosts the InboxPager and keeps track of the current and next message.
 */
public class InboxOpener extends Fragment implements EventListener, InboxPagerDelegate
{
    final MessageManager messageStore = MessageManager.getInstance();

    IncomingPepperMessage currentMessage;
    IncomingPepperMessage nextMessage;

    InboxPager inboxView;

    private RequestScheduler requestScheduler;

    private final List<SoundInfo> flickSounds = new ArrayList<SoundInfo>();
    private final List<SoundInfo> unusedSounds = new ArrayList<SoundInfo>();
    private final Random random = new Random();

    /**
     * Kept in a field so the same instance is passed to both register and unregister.
     */
    private final EventListener<MessagesChangedEvent> messageSyncListener;
    {
        messageSyncListener = new MessagesChangedListener(this);
    }

    @Override
    public void onEvent(Event event)
    {
        // The cast assumes this listener only gets DismissCardEvent, the only type it is registered
        // for in onStart().
        onDismissCard((DismissCardEvent) event);
    }

    public static void open(final FragmentManager fragmentManager)
    {
        fragmentManager.beginTransaction().add(R.id.layout_fragment_container, new InboxOpener())
                .addToBackStack(FragmentUtils.getCurrentFragmentName(fragmentManager)).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Master list of the four flick sounds that unusedSounds is refilled from.
        Collections.addAll(flickSounds, InboxSounds.FLICK_AWAY_1, InboxSounds.FLICK_AWAY_2,
                InboxSounds.FLICK_AWAY_3, InboxSounds.FLICK_AWAY_4);
        requestScheduler = new RequestScheduler(getContext(), getLoaderManager());

        if (savedInstanceState != null)
        {
            // Keys must match the ones written in onSaveInstanceState.
            currentMessage = savedInstanceState.getParcelable("currentMessage");
            nextMessage = savedInstanceState.getParcelable("nextMessage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        inboxView = new InboxPager(getContext());
        inboxView.setDelegate(this);
        inboxView.setFragmentManager(getChildFragmentManager());
        return inboxView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putParcelable("currentMessage", currentMessage);
        outState.putParcelable("nextMessage", nextMessage);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (currentMessage == null)
        {
            // Only used when nothing was restored. A null first message would make setMessages
            // fail when MessageFragmentFactory reads its type.
            currentMessage = messageStore.getFirstMessage();
        }

        if (nextMessage == null)
        {
            // May be null when currentMessage is the last one; setMessages then leaves only the
            // top fragment.
            nextMessage = messageStore.getNextMessage(currentMessage);
        }

        inboxView.setMessages(currentMessage, nextMessage);

        // Paired with the unregister calls in onStop(), so events stop while the fragment is not
        // started.
        EventBus.getInstance().register(DismissCardEvent.class, this);
        EventBus.getInstance().register(MessagesChangedEvent.class, messageSyncListener);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Marks the current message seen each time this runs; requestScheduler was created in
        // onCreate.
        sendSeenRequest();

        // Loaded here and unloaded in onPause(), so the flick sounds are held only between those two
        // calls.
        SoundManager.getInstance().loadSounds(flickSounds);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        inboxView.stopAnimations();

        SoundManager.getInstance().unloadSounds(flickSounds);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getInstance().unregister(DismissCardEvent.class, this);
        EventBus.getInstance().unregister(MessagesChangedEvent.class, messageSyncListener);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        inboxView = null;
    }

    /**
     * Called when a DismissCardEvent is posted.
     */
    public void onDismissCard(final DismissCardEvent event)
    {
        // Starts the dismiss, then removes the message still current, on the server too when
        // event.deleteOnServer is set.
        inboxView.startDismiss();
        removeCurrentMessage(event.deleteOnServer);
    }

    private void removeCurrentMessage(final boolean deleteOnServer)
    {
        MessageManager.getInstance().deleteMessage(currentMessage.getId(), deleteOnServer);
    }

    @Override
    public void onDismissChanged(final boolean byFling)
    {
        if (byFling)
        {
            // A fling always deletes the current message on the server too.
            removeCurrentMessage(true);

            /* If there are no sounds left in the unused list, put all of the sounds from the
             * master list in it, then get one at random. Remove it from the unused after
             * playing the sound.
             */
            if (unusedSounds.isEmpty())
            {
                // Each of the four flick sounds plays once before any repeats. The refill also
                // keeps the size at least 1, so nextInt never gets 0.
                unusedSounds.addAll(flickSounds);
            }

            /* Pick a random sound from the unused list, then play it. */
            int randomIndex = random.nextInt(unusedSounds.size());
            SoundManager.getInstance().playSound(unusedSounds.get(randomIndex));
            unusedSounds.remove(randomIndex);
        }
    }

    @Override
    public void onMessageDismissed()
    {
        /* If the contact is a favorite, do NOT log this event. */
        if (!PepperSettings.getInstance().isFavorite(currentMessage.getSender()))
        {
            // Closes from senders who are already favorites are not logged.
            MessageAnalytics.logClose(currentMessage, FavoriteResult.DID_NOT_FAVORITE);
        }

        if (nextMessage == null)
        {
            /* No more messages, clear the bottom fragment and leave the inbox. */
            inboxView.setNextMessage(null);
            // No next message: refresh the inbox, then leave this screen.
            new InboxRefresher(getContext()).refresh(true);

            getActivity().onBackPressed();
        } else {
            // The old next message becomes current, and the store is asked for the one after it.
            currentMessage = nextMessage;
            nextMessage = messageStore.getNextMessage(currentMessage);
            inboxView.setNextMessage(nextMessage);

            sendSeenRequest();
        }
    }

    private void sendSeenRequest()
    {
        final String messageId = currentMessage.getId();
        // Sent in whole seconds, truncated; 12,345 ms becomes 12.
        final long time = System.currentTimeMillis() / 1000;
        final MarkMessageSeenRequest markSeenRequest = new MarkMessageSeenRequest(messageId, time);
        requestScheduler.schedule(markSeenRequest);
    }
}
