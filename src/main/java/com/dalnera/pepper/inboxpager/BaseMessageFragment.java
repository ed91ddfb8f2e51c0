package com.dalnera.pepper.inboxpager;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.dalnera.common.events.Event;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.common.ui.widget.imageview.CircularImageView;
import com.dalnera.common.executor.IgExecutors;
import com.dalnera.pepper.sound.SoundManager;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.settings.favorites.data.SettingsStore;
import com.dalnera.pepper.settings.favorites.store.FavoritesChangedEvent;
import com.dalnera.pepper.settings.favorites.store.FavoritesClearedEvent;
import com.dalnera.pepper.ui.sound.UiSounds;
import com.dalnera.pepper.ui.widget.text.ExpandableEditTextContainer;

/**
 * A Fragment which shows a card for unread media messages
 *
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class BaseMessageFragment extends Fragment implements EventListener {

    /** The message shown by this card */
    protected IncomingPepperMessage message;

    /** A spinner which can be used when asynchronously loading the card. */
    protected View cardSpinner;

    /**
     * A view which shows a retry button that can be used if asynchronous card loading fails
     */
    protected View cardRetry;

    /**
     * An image view showing a blurred version of the message's captured image.
     */
    ImageView blurredImage;

    /**
     * Nux for how to use the card
     */
    CardNux cardNux;

    /**
     * ViewStub for a nux. Inflated in updateCardNux.
     */
    private ViewStub nuxStub;

    /**
     * Sender's avatar image
     */
    private CircularImageView avatarImage;

    /**
     * Button which indicates that you can favorite the user
     */
    private View avatarFavoriteButton;

    /**
     * The text box with the message's content.
     */
    View currentTextBox;

    /**
     * The text box with the message's previous content, if applicable
     */
    View previousTextBox;

    /**
     * The clear button view
     */
    private View clearButton;

    /**
     * The dismiss button view
     */
    private View dismissButton;

    /**
     * User settings.
     */
    PepperSettings pepperSettings;

    /**
     * Store for settings.
     */
    SettingsStore settingsStore;

    /**
     * Controls the scale of the contents inside the CardView
     */
    final Spring springAnimator =
            SpringSystem.create().createSpring();

    /**
     * Argument key for the message, set in createForMessage.
     */
    static final String ARG_MESSAGE_KEY = "BaseMessageFragment.ARG_MESSAGE_KEY";

    /**
     * Constructs the fragment for the give message type.
     */
    public static Fragment createForMessage(IncomingPepperMessage message) {
        // Only PHOTO and VIDEO messages get a card; any other type throws before a fragment is
        // created. The message is passed as a Parcelable argument.
        Bundle args = new Bundle();
        args.putParcelable(ARG_MESSAGE_KEY, message);

        Fragment fragment;
        switch (message.getType()) {
        case PHOTO:
            fragment = new PhotoMessageFragment();
            break;

        case VIDEO:
            fragment = new VideoPlayerFragment();
            break;

        default:
            throw new IllegalArgumentException("Must be a photo or video message.");
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the message stored by createForMessage. A fragment built without that
        // argument has a null message, and view setup dereferences it.
        message = getArguments().getParcelable(ARG_MESSAGE_KEY);

        pepperSettings = PepperSettings.getInstance();
        settingsStore = new SettingsStore(getContext());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Order matters below: blurredImage, nuxStub and the two buttons must be set before
        // updateCardNux and setupSwipeGesture use them, and the avatar views before
        // updateAvatarState or any settings event.
        currentTextBox = view.findViewById(R.id.current_text_bounding_box);
        setupTextBox(currentTextBox, message.getText(), message.getTextOffset());

        previousTextBox = view.findViewById(R.id.previous_text_bounding_box);
        setupTextBox(previousTextBox,
                message.getPreviousText(), message.getPreviousTextOffset());

        blurredImage = (ImageView) view.findViewById(R.id.blurred_image_view);
        clearButton = view.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(new ClearButtonListener(this));
        dismissButton = view.findViewById(R.id.dismiss_button);
        dismissButton.setOnClickListener(new ClosePagerClickListener(this));

        nuxStub = (ViewStub) view.findViewById(R.id.card_nux_stub);
        updateCardNux();

        View reply = view.findViewById(R.id.reply_button);
        reply.setOnClickListener(new PagerClickListener(this));
        reply.setOnLongClickListener(new InboxPagerLongClickListener(this));

        avatarImage = (CircularImageView) view.findViewById(R.id.avatar_image);
        avatarImage.setUrl(message.getSender().getProfilePictureUrl());
        avatarImage.setOnClickListener(new FavoriteButtonClickListener(this));

        avatarFavoriteButton = view.findViewById(R.id.avatar_favorite_button);
        avatarFavoriteButton.setOnClickListener(new FavoriteButtonClickListener(this));
        updateAvatarState();

        // Watch for changes to the settings store
        EventBus.getInstance().register(FavoritesChangedEvent.class, this);
        // Both event types trigger onEvent. These registrations are paired with the unregister
        // calls in onDestroyView().
        EventBus.getInstance().register(FavoritesClearedEvent.class, this);

        // getSentAt() is in seconds with a fraction, so 1400000000.25 becomes 1400000000250 ms;
        // the cast truncates anything below a millisecond.
        long timestamp = (long) (message.getSentAt() * 1000.0);
        TextView timestampView = (TextView) view.findViewById(R.id.avatar_timestamp);
        timestampView.setText(TimestampFormatter.formatTimestamp(getContext(), timestamp));

        TextView senderName = (TextView) view.findViewById(R.id.avatar_name);
        // Contacts show their contact name, and everyone else shows their username.
        senderName.setText(
                message.isInContacts()
                        ? message.getSender().getFullName()
                        : message.getSender().getName());

        // The swipe gesture is only set up for replied messages; otherwise a click listener is used.
        if (message.isReplied()) {
            setupSwipeGesture();
        } else {
            view.setOnClickListener(new InboxPagerClickListener(this));
        }

        cardSpinner = view.findViewById(R.id.card_spinner);
        cardRetry = view.findViewById(R.id.card_retry);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onEvent(Event event) {
        // Update the avatar state
        updateAvatarState();
    }

    /**
     * Favorites get a disabled avatar and no favorite button. The state is re-read from
     * PepperSettings on every call.
     */
    private void updateAvatarState() {
        // Update the avatar button visibility
        boolean isFavorite = PepperSettings.getInstance().isFavorite(message.getSender());
        avatarImage.setEnabled(!isFavorite);
        avatarFavoriteButton.setVisibility(isFavorite ? View.GONE : View.VISIBLE);
    }

    /**
     * Only reached for replied messages, from view setup after blurredImage is assigned.
     */
    private void setupSwipeGesture() {
        blurredImage.setOnTouchListener(new HoldTouchListener(this));

        // Hook up the scaling spring to the contents of views in the fragment
        springAnimator.addListener(new ScaleSpringListener(this));
        springAnimator.setEndValue(1.0).setCurrentValue(1.0).setAtRest();
    }

    /**
     * Sets up a disabled text box showing the given text at the given offset.
     */
    private void setupTextBox(View rootView, String text, double offset) {
        // Disabled, so the text is shown but cannot be edited; the offset places it within the
        // container.
        TextView textBox = (TextView) rootView.findViewById(R.id.text_input_edit_text);
        textBox.setEnabled(false);
        textBox.setText(text);

        ExpandableEditTextContainer textContainer = (ExpandableEditTextContainer)
                rootView.findViewById(R.id.text_input_edit_text_container);
        textContainer.setTextOffset(offset);
    }

    @Override
    public void onResume() {
        super.onResume();

        SoundManager sm = SoundManager.getInstance();
        // Keep this list in step with the unloads in onPause(), so that each sound loaded here is
        // unloaded there.
        sm.loadSound(UiSounds.cancelSelect);
        sm.loadSound(InboxSounds.PIC_OUT);
        sm.loadSound(InboxSounds.PIC_OUT_LANDING);
        sm.loadSound(InboxSounds.PHOTO_REPLY_LAUNCH);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes re-evaluate whether the NUX should show.
        updateCardNux();
    }

    private void updateCardNux() {
        // Both are null before the view is set up and after onDestroyView clears them, so this can
        // arrive with no views present.
        if (nuxStub == null && cardNux == null) {
            // We know the NUX must be hidden already.
            return;
        }

        // This method never marks the NUX as seen.
        if (!AppPrefs.getInstance().hasSeenTapHoldNux() && getUserVisibleHint()
                && message.isReplied()) {
            // We want to show the nux.
            if (cardNux == null) {
                // A ViewStub can inflate only once, which is why the stub is dropped right after.
                cardNux = (CardNux) nuxStub.inflate();

                // We won't ever need the stub anymore.
                nuxStub = null;
            }

            cardNux.setNuxState(NuxState.SHOWN);

            // Hide the buttons while the nUX is shown.
            setButtonsVisible(false);
        } else if (cardNux != null) {
            // Hiding also restores the buttons that showing removed.
            cardNux.setNuxState(NuxState.HIDDEN);
            setButtonsVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        SoundManager sm = SoundManager.getInstance();
        sm.unloadSound(UiSounds.cancelSelect);
        sm.unloadSound(InboxSounds.PIC_OUT);
        sm.unloadSound(InboxSounds.PIC_OUT_LANDING);
        sm.unloadSound(InboxSounds.PHOTO_REPLY_LAUNCH);
    }

    @Override
    public void onDestroyView() {
        // Stop watching for changes to the settings store
        EventBus.getInstance().unregister(FavoritesClearedEvent.class, this);
        EventBus.getInstance().unregister(FavoritesChangedEvent.class, this);
        // Unregistering comes first because onEvent touches avatarFavoriteButton, which is nulled
        // below.
        springAnimator.removeAllListeners();

        // Clear out these values
        cardSpinner = null;
        cardRetry = null;
        avatarFavoriteButton = null;
        blurredImage = null;
        clearButton = null;
        dismissButton = null;
        // Nulling nuxStub and cardNux makes later updateCardNux calls return early.
        nuxStub = null;
        cardNux = null;

        super.onDestroyView();
    }

    /**
     * Called to process a reply message.
     */
    protected void processMessage(IncomingPepperMessage message) {
        SoundManager.getInstance().playSound(InboxSounds.PHOTO_REPLY_LAUNCH);

        CardBitmapCallback callback = new BitmapSaveCallback(this, message);

        // Replied cards reuse the blurred view's bitmap and call the callback on this thread.
        // Otherwise BitmapProcessingTask fetches an unblurred bitmap on the executor, so the
        // callback must cope with either path.
        if (message.isReplied() && blurredImage.getDrawable() instanceof BitmapDrawable) {
            callback.onBitmapLoaded(((BitmapDrawable) blurredImage.getDrawable()).getBitmap());
        } else {
            fetchBitmap(false, callback);
        }
    }

    /**
     * Fetches the blurred bitmap of the card into blurredImage.
     */
    protected void loadBlurredImage() {
        // Non-replied messages get no blurred image and no callback.
        if (message.isReplied()) {
            fetchBitmap(true, new BlurredImageCallback(this));
        }
    }

    private void fetchBitmap(boolean blur, CardBitmapCallback callback) {
        // Runs off the calling thread, on the shared executor.
        IgExecutors.getExecutor().execute(
                new BitmapProcessingTask(this, blur, callback));
    }

    /**
     * Returns the url to the media item for this message
     */
    protected String getMessageBody() {
        return message.getMedia();
    }

    /**
     * Whether or not we can reply to this message.
     */
    protected boolean canReply() {
        return message.isMirrored();
    }

    /**
     * Returns the name of the sender
     */
    protected String getSenderName() {
        return message.getSender().getName();
    }

    /**
     * Gets the main content view so we can toggle its hidden state.
     */
    protected abstract View getContentView();

    /**
     * Gets the bitmap for the card's background (used in the crop and zoom animation).
     */
    protected abstract Bitmap getBackgroundBitmap();

    /**
     * Called after a card is shown (eg, media should start loading then).
     */
    protected void onCardShown() {
        // Do nothing.
    }

    /**
     * Called after a card is restored (eg, media can be deallocated here).
     */
    protected void onCardRestored() {
        // Do nothing.
    }

    /**
     * Called to restore the card back to its original state (eg, not zoomed in nor zoomed out)
     */
    public void restoreCard() {
        springAnimator.setEndValue(1.0);
        onCardRestored();
    }

    /**
     * Shows or hides the buttons on the card.
     */
    void setButtonsVisible(boolean visible) {
        // GONE rather than INVISIBLE, so hidden buttons free their layout space.
        clearButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        dismissButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
