package com.dalnera.pepper.inboxpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.facebook.R;
import com.dalnera.common.image.cache.ImageCache;
import com.dalnera.common.media.loader.ImageLoader;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardsTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        activity = InboxScreens.activity();
        Application app = RuntimeEnvironment.getApplication();
        ImageCache.init(app, "images");
        ImageLoader.init(app);
    }

    private View show(IncomingPepperMessage message) {
        Fragment card = MessageFragmentFactory.create(message);
        card.setUserVisibleHint(true);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.layout_fragment_container, card).commitNow();
        return card.getView();
    }

    /** A video card loads its media when it starts; a failed download offers a retry. */
    @Test
    public void videoCardOffersARetryWhenItsDownloadFails() throws Exception {
        View card = show(InboxScreens.message("{\"id\":\"v1\",\"type\":2,"
                + "\"media\":\"http://127.0.0.1:1/v1.mp4\",\"sender\":{\"id\":\"9\",\"short_name\":\"Bo\"}}"));
        View retry = card.findViewById(R.id.card_retry);
        TestBackend.idleUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, card.findViewById(R.id.card_spinner).getVisibility());
    }

    /** A contact who joined is made a favorite from its card, which is then cleared. */
    @Test
    public void contactJoinedCardAddsTheSenderToFavorites() throws Exception {
        IncomingPepperMessage joined = InboxScreens.message("{\"id\":\"c1\",\"type\":3,"
                + "\"sender\":{\"id\":\"9\",\"short_name\":\"Bo\",\"full_name\":\"Bo Li\"}}");
        View card = show(joined);
        InboxScreens.PagerFlagsLog pagerFlags = new InboxScreens.PagerFlagsLog();
        View add = card.findViewById(R.id.add_to_favorites_button);

        add.performClick();
        assertTrue(PepperSettings.getInstance().isFavorite(joined.getSender()));
        assertFalse(add.isEnabled());
        assertEquals(List.of(true), pagerFlags.stop());
    }
}
