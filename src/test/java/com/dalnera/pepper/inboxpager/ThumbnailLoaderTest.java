/*
 * Checks that a message with no media still gets a thumbnail, built from the app's own resources,
 * and that the loader hands the same Bitmap instance to a second request, so the image is decoded
 * once and then reused.
 */
package com.dalnera.pepper.inboxpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.dalnera.pepper.message.api.IncomingMessageListJson;
import com.dalnera.pepper.message.model.IncomingPepperMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoaderTest {

    /** A welcome message has no media: its icon comes from the app, decoded once. */
    @Test
    public void welcomeMessageShowsTheAppsCardOnTheIcon() throws Exception {
        IncomingPepperMessage welcome = IncomingMessageListJson.parseFromString(
                "{\"messages\":[{\"id\":\"w\",\"type\":5,\"text\":\"Welcome!\"}]}").getMessages().get(0);
        ThumbnailLoader loader = new ThumbnailLoader(RuntimeEnvironment.getApplication().getResources());
        List<Bitmap> shown = new ArrayList<>();
        // Both requests share one callback, so the list holds every delivery in order; both must
        // have arrived before the assertions below run.
        loader.loadThumbnail(welcome, shown::add);
        loader.loadThumbnail(welcome, shown::add);
        assertEquals(2, shown.size());
        assertSame(shown.get(0), shown.get(1));
        assertEquals(96, shown.get(0).getWidth());
    }
}
