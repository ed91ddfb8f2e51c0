/*
 * Runs the inbox pager against the test server from app start. signUp creates both accounts and
 * send posts photos or videos from the sender. start sets the recipient's session, launches the
 * app and waits for MessageManager to hold the expected count. open taps the inbox icon until
 * InboxOpener is the resumed fragment in the container. Cards are read from the pager's child
 * fragments and driven by clicks, synthetic touches and fling, and time moves by idling the main
 * looper. Results are checked on the server, through held ids and seen times, and through the
 * sender's inbox fetched over HTTP.
 */
package com.dalnera.pepper.inboxpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.facebook.R;
import com.dalnera.pepper.CaptureFragment;
import com.dalnera.pepper.PepperActivity;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.TestPhone;
import com.dalnera.pepper.auth.request.AuthResponse;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.camera.Cameras;
import com.dalnera.pepper.contacts.model.Contact;
import com.dalnera.pepper.contacts.upload.ContactsUpdateRequest;
import com.dalnera.pepper.message.MessageManager;
import com.dalnera.pepper.message.TestMessages;
import com.dalnera.pepper.message.api.IncomingMessageListJson;
import com.dalnera.pepper.message.api.MessagesPageParser;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.message.model.OutgoingPepperMessage;
import com.dalnera.pepper.message.model.PepperMessageType;
import com.dalnera.pepper.notification.CardUris;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.stubs.camera.ShadowJpegCamera;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The inbox from the app's start: Bob, logged in, views, dismisses and answers Alice's messages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJpegCamera.class)
public class InboxFlowTest {
    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestPhone phone = new TestPhone();
    private AuthResponse alice;
    private AuthResponse bob;
    /**
     * Ids of the two photos in the order the server holds them; index 0 is the first card the
     * pager shows.
     */
    private List<String> photos;
    /**
     * Set by start and read by every helper that looks at the shown fragment.
     */
    private PepperActivity activity;

    /** Bob (with his contacts uploaded) and Alice sign up; the phone has a back camera. */
    private void signUp(List<Contact> bobsContacts) {
        // A camera info with id 0 and orientation 90 is registered on the camera shadow, so the
        // app finds one back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        bob = backend.signUp("1", "5550402", "Bob Brown", null);
        // The contacts are uploaded as the recipient before the sender signs up, so a contact
        // matching the sender's number lets the sender's joining reach the recipient, which
        // cardsByType uses.
        backend.execute(new ContactsUpdateRequest(RuntimeEnvironment.getApplication(), bobsContacts));
        alice = backend.signUp("1", "5550401", "Alice Adams", null);
    }

    /** Alice sends Bob a photo (sent minutes ago, so before his welcome) or a video, saying "Look". */
    private void send(PepperMessageType type, int minutesAgo, String previousId) throws Exception {
        OutgoingPepperMessage photo = TestMessages.photo(alice, bob.getUser(), ShadowJpegCamera.frame(64, 96, 0));
        photo.setType(type);
        photo.setText("Look");
        // sentAt is minutesAgo minutes before now. A value of 2 gives two minutes earlier, and -1
        // gives one minute ahead, which is how a message is placed after the welcome card.
        photo.setSentAtMillis(System.currentTimeMillis() - minutesAgo * 60000);
        photo.setPreviousMessageId(previousId);
        TestMessages.send(backend, alice, photo);
    }

    /** Starts the app for Bob and waits for his inbox to hold count messages. */
    private void start(int count) {
        // The session is set before startApp so the app opens logged in as the recipient. The
        // count includes the welcome card, so two photos give 3.
        AuthSession.getInstance().setSession(bob.getToken(), bob.getUser());
        activity = (PepperActivity) backend.startApp();
        backend.runUntil(() -> MessageManager.getInstance().getMessageCount() == count);
    }

    /** Bob has two photos from Alice, before his welcome card. */
    private void startWithTwoPhotos() throws Exception {
        signUp(List.of());
        startWithTwoPhotos(null);
    }

    /** Alice sends the two photos as replies to previousId if given, then Bob starts the app. */
    private void startWithTwoPhotos(String previousId) throws Exception {
        send(PepperMessageType.PHOTO, 2, previousId);
        send(PepperMessageType.PHOTO, 1, previousId);
        // subList(1, 3) skips the first held id and keeps the next two, which the tests treat as
        // the photos in sending order.
        photos = backend.server.getHeldMessageIds(bob.getUser().getId()).subList(1, 3);
        start(3);
    }

    private <T extends Fragment> T shown(Class<T> type) {
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.layout_fragment_container);
        // Returns null unless the container's fragment is of the type and resumed, so the polling
        // waits also wait out a fragment that has been added but is not yet resumed.
        return type.isInstance(shown) && shown.isResumed() ? type.cast(shown) : null;
    }

    /** Opens the pager from the inbox icon on the capture screen. */
    private InboxOpener open() {
        activity.findViewById(R.id.inbox_view_button).performClick();
        backend.runUntil(() -> shown(InboxOpener.class) != null);
        return shown(InboxOpener.class);
    }

    /** The card on top of the pager. */
    private static Fragment top(InboxOpener pager) {
        // The card is found by the view id of inboxView's child at index 1, so this depends on the
        // pager's child order.
        return pager.getChildFragmentManager().findFragmentById(pager.inboxView.getChildAt(1).getId());
    }

    private static BaseMessageFragment card(InboxOpener pager) {
        return (BaseMessageFragment) top(pager);
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock and runs what falls due, letting animations and delayed
        // posts finish without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Alice's inbox as the server lists it to her. */
    private List<IncomingPepperMessage> alicesInbox() {
        try {
            // Fetched with the sender's token over a plain URLConnection, outside the app, so what
            // is checked is what the server returns.
            URLConnection get = new URL(backend.server.getBaseUrl() + "messages/").openConnection();
            get.setRequestProperty("Authorization", "Token " + alice.getToken());
            try (InputStream in = get.getInputStream()) {
                return MessagesPageParser.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getMessages();
            }
        } catch (IOException e) {
            // Rethrown unchecked, so callers, including the polling lambdas, need not declare
            // IOException.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void iconOpensThePagerOnTheFirstCard() throws Exception {
        startWithTwoPhotos();
        InboxOpener pager = open();
        // Both the pager's current message and the top card's message are the first held photo.
        assertEquals(photos.get(0), pager.currentMessage.getId());
        assertEquals(photos.get(0), card(pager).message.getId());
    }

    @Test
    public void seenReachesTheServer() throws Exception {
        startWithTwoPhotos();
        open();
        // Opening marks only the shown card as seen; the second photo stays unseen until it comes
        // to the top.
        backend.runUntil(() -> backend.server.getSeenAt(photos.get(0)) != null);
        assertNull(backend.server.getSeenAt(photos.get(1)));
    }

    @Test
    public void swipeDismissesOnTheServerAndShowsTheSecond() throws Exception {
        startWithTwoPhotos();
        InboxOpener pager = open();
        fling(pager.getView());
        // Three seconds of looper time let the card's exit finish before the next top card is
        // read.
        idle(3);
        assertEquals(photos.get(1), card(pager).message.getId());
        // Dismissing removes the first photo from the recipient's held ids on the server.
        backend.runUntil(() -> !backend.server.getHeldMessageIds(bob.getUser().getId()).contains(photos.get(0)));
        backend.runUntil(() -> backend.server.getSeenAt(photos.get(1)) != null);
    }

    @Test
    public void textReplyReachesTheSenderWithThePhoto() throws Exception {
        startWithTwoPhotos();
        InboxOpener pager = open();
        // The media is read before replying so it can be compared with the reply's media.
        String media = pager.currentMessage.getMedia();
        // The tap comes only once the card has its background bitmap.
        backend.runUntil(() -> card(pager).getBackgroundBitmap() != null);
        card(pager).getView().performClick();
        backend.runUntil(() -> shown(TextReplyFragment.class) != null);
        TextReplyFragment reply = shown(TextReplyFragment.class);
        reply.replyInput.onEditorAction(EditorInfo.IME_ACTION_SEND); // nothing typed: stays
        idle(1);
        assertNotNull(shown(TextReplyFragment.class));
        reply.replyInput.setText("Nice!");
        reply.replyInput.onEditorAction(EditorInfo.IME_ACTION_SEND); // the keyboard's send key
        // The sender's inbox already holds one message, so a size of 2 means the reply arrived at
        // index 1. Its text, replied flag, quoted text and media are joined into one string, so a
        // mismatch shows all four.
        backend.runUntil(() -> alicesInbox().size() == 2);
        IncomingPepperMessage got = alicesInbox().get(1);
        assertEquals("Nice! true Look " + media, got.getText() + " " + got.isReplied() + " "
                + got.getPreviousText() + " " + got.getMedia());
        // Replying also releases the first photo from the recipient's held ids.
        assertFalse(backend.server.getHeldMessageIds(bob.getUser().getId()).contains(photos.get(0)));
    }

    /** A tap on a video card opens the reply sheet, also when no frame of the video can be read. */
    @Test
    public void videoCardOpensTheReplySheet() throws Exception {
        signUp(List.of());
        // The media player shadow reports each video as 1000 ms long with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        send(PepperMessageType.VIDEO, -1, null); // after the welcome card, loaded behind it
        start(2);
        InboxOpener pager = open();
        // The fling clears the welcome card, so the video card comes to the top.
        fling(pager.getView());
        idle(3);
        // The tap waits until the spinner is gone, which ends loading whether or not a frame was
        // read.
        backend.runUntil(() -> card(pager).cardSpinner.getVisibility() == View.GONE);
        card(pager).getView().performClick();
        backend.runUntil(() -> shown(TextReplyFragment.class) != null);
    }

    @Test
    public void photoReplyGoesOutWithThePreviousMessageId() throws Exception {
        startWithTwoPhotos();
        InboxOpener pager = open();
        // A long press on the reply button opens the photo reply instead of the text sheet.
        card(pager).getView().findViewById(R.id.reply_button).performLongClick();
        backend.runUntil(() -> shown(PhotoReplyFragment.class) != null);
        PhotoReplyFragment reply = shown(PhotoReplyFragment.class);
        // The shot is taken only once the reply's camera fragment has a camera, and six seconds of
        // idling then let the capture and send go through.
        backend.runUntil(() -> Cameras.camera(reply.cameraFragment) != null);
        Cameras.shoot(reply.getView().findViewById(R.id.avatar_image), reply.cameraFragment);
        idle(6);
        backend.runUntil(() -> alicesInbox().size() == 2);
        IncomingPepperMessage got = alicesInbox().get(1);
        // Both values are joined so a mismatch shows both: the reply must name the first photo as
        // its previous message and be flagged as replied.
        assertEquals(photos.get(0) + " true", got.getPreviousMessageId() + " " + got.isReplied());
    }

    @Test
    public void closeReturnsToTheCamera() throws Exception {
        startWithTwoPhotos();
        card(open()).getView().findViewById(R.id.dismiss_button).performClick();
        backend.runUntil(() -> shown(CaptureFragment.class) != null);
    }

    @Test
    public void notificationCardUriOpensThePager() throws Exception {
        startWithTwoPhotos();
        Intent tap = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        tap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The launch intent carries CLEAR_TOP and the card uri built for "message", and
        // backend.deliver hands it to the running app.
        tap.setData(CardUris.buildCardUri("message"));
        backend.deliver(tap);
        backend.runUntil(() -> shown(InboxOpener.class) != null);
        assertEquals(photos.get(0), shown(InboxOpener.class).currentMessage.getId());
    }

    @Test
    public void holdPeeksAtARepliedCardAndTheHintShowsOnce() throws Exception {
        signUp(List.of());
        // The recipient first sends the sender a photo, and the sender's held id at index 1
        // becomes previousId, so both photos come as replies with a previous text to peek at.
        OutgoingPepperMessage mine = TestMessages.photo(bob, alice.getUser(), ShadowJpegCamera.frame(64, 96, 0));
        mine.setText("Before");
        TestMessages.send(backend, bob, mine);
        startWithTwoPhotos(backend.server.getHeldMessageIds(alice.getUser().getId()).get(1));
        InboxOpener pager = open();
        BaseMessageFragment card = card(pager);
        idle(1);
        // Before any touch the hint shows and the clear button is hidden.
        assertEquals(View.VISIBLE, card.cardNux.getVisibility());
        assertEquals(View.GONE, card.getView().findViewById(R.id.clear_button).getVisibility());
        card.cardNux.requestLayout(); // measured again, the shown hint stays in place
        idle(1);
        assertEquals(0f, card.cardNux.getTranslationY(), 0.5f);

        long down = SystemClock.uptimeMillis();
        // A down event alone, held for one looper second, counts as the hold. It marks the hint
        // seen, shows the previous text and fades the blurred image to alpha 0.
        card.blurredImage.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1);
        assertTrue(AppPrefs.getInstance().hasSeenTapHoldNux());
        assertEquals(View.VISIBLE, card.previousTextBox.getVisibility());
        assertEquals(View.INVISIBLE, card.currentTextBox.getVisibility());
        assertEquals(0f, card.blurredImage.getAlpha(), 0.01f);
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.clear_button).getVisibility());
        // Lifting after 1000 ms brings back the current text and full alpha.
        card.blurredImage.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1);
        assertEquals(View.VISIBLE, card.currentTextBox.getVisibility());
        assertEquals(1f, card.blurredImage.getAlpha(), 0.01f);
        // a hold that the system cancels ends as one let go
        card.blurredImage.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1);
        card.blurredImage.dispatchTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_CANCEL, 5, 5, 0));
        idle(1);
        assertEquals(View.VISIBLE, card.currentTextBox.getVisibility());
        assertEquals(1f, card.blurredImage.getAlpha(), 0.01f);

        fling(pager.getView());
        idle(3);
        assertEquals(photos.get(1), card(pager).message.getId());
        // The next card was made after the hint was seen, so its cardNux field stays null.
        assertNull(card(pager).cardNux); // the hint once only
    }

    @Test
    public void cardsByType() throws Exception {
        Contact aliceInBobsPhone = new Contact();
        // The identifier is the sender's number with +1, the same as country code "1" and 5550401
        // at sign-up.
        aliceInBobsPhone.setIdentifier("+15550401");
        aliceInBobsPhone.setLabel("Alice");
        signUp(List.of(aliceInBobsPhone)); // Alice's joining reaches Bob
        ShadowMediaPlayer.setMediaInfoProvider(video -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // -1 and -2 put both messages in the future, the photo one minute later than the video.
        // That gives the order welcome, joined, video, photo, which start(4) counts.
        send(PepperMessageType.VIDEO, -1, null); // after the welcome and joined cards
        send(PepperMessageType.PHOTO, -2, null);
        start(4);
        InboxOpener pager = open();
        List<Class<?>> cards = new ArrayList<>();
        // Each card is cleared the way its type allows: the joined card by adding the contact to
        // favourites, the video by its clear button and the rest by a fling. Each is followed by
        // three seconds of idling.
        for (int i = 0; i < 4; i++) {
            cards.add(top(pager).getClass());
            if (top(pager) instanceof ContactJoinedFragment) { // adding Alice clears her card
                top(pager).getView().findViewById(R.id.add_to_favorites_button).performClick();
            } else if (top(pager) instanceof VideoPlayerFragment) {
                top(pager).getView().findViewById(R.id.clear_button).performClick();
            } else {
                fling(pager.getView());
            }
            idle(3);
        }
        assertEquals(List.of(WelcomeFragment.class, ContactJoinedFragment.class,
                VideoPlayerFragment.class, PhotoMessageFragment.class), cards);
        assertTrue(PepperSettings.getInstance().isFavorite(alice.getUser()));
        backend.runUntil(() -> shown(CaptureFragment.class) != null); // closed after the last
        // A parsed type 4 message is mapped to the joined card by MessageFragmentFactory, checked
        // apart from the flow.
        assertTrue(MessageFragmentFactory.create(IncomingMessageListJson.parseFromString(
                "{\"messages\":[{\"id\":\"s\",\"type\":4,\"sender\":{\"id\":\"9\"}}]}").getMessages().get(0))
                instanceof ContactJoinedFragment);
    }

    /** A video card loads its media when it starts; a failed download offers a retry. */
    @Test
    public void videoCardOffersARetryWhenItsDownloadFails() throws Exception {
        signUp(List.of());
        start(1); // the welcome card
        // The media points at port 1 on localhost, where the download is expected to fail.
        Fragment card = MessageFragmentFactory.create(IncomingMessageListJson.parseFromString(
                "{\"messages\":[{\"id\":\"v1\",\"type\":2,\"media\":\"http://127.0.0.1:1/v1.mp4\","
                + "\"sender\":{\"id\":\"9\",\"short_name\":\"Bo\"}}]}").getMessages().get(0));
        // The hint is set before the card is added, so it starts loading once committed.
        card.setUserVisibleHint(true);
        // commitNow adds the card at once, so its view exists for the lookups that follow.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_fragment_container, card).commitNow();
        View retry = card.getView().findViewById(R.id.card_retry);
        backend.runUntil(() -> retry.getVisibility() == View.VISIBLE);
        // With the retry shown, the spinner must be gone too, so the card never shows both.
        assertEquals(View.GONE, card.getView().findViewById(R.id.card_spinner).getVisibility());
    }

    /** A fast upward throw across the middle of the view. */
    private static void fling(View view) {
        // Five moves 10 ms apart, 60 px each, then the up at 50 ms and 300 px above the start: 300
        // px in 50 ms, about 6 px per ms, upward.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
                    x, y - 60 * i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
