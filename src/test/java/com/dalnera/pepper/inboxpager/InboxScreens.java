package com.dalnera.pepper.inboxpager;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.facebook.R;
import com.dalnera.common.app.AppContext;
import com.dalnera.common.events.EventBus;
import com.dalnera.common.events.EventListener;
import com.dalnera.pepper.inboxpager.settings.PagerFlags;
import com.dalnera.pepper.message.api.IncomingMessageListJson;
import com.dalnera.pepper.message.model.IncomingPepperMessage;
import com.dalnera.pepper.sound.SoundManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Set-up shared by the inbox screen tests. */
final class InboxScreens {

    /** The app's sounds on, and an activity whose main container the screens are added to. */
    static FragmentActivity activity() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.set(app);
        SoundManager.init(app);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.layout_fragment_container);
        activity.setContentView(container);
        return activity;
    }

    /** One message as the backend lists it, for example {"id":"m1","type":1}. */
    static IncomingPepperMessage message(String json) throws IOException {
        return IncomingMessageListJson.parseFromString("{\"messages\":[" + json + "]}")
                .getMessages().get(0);
    }

    /** The enabled flag of each PagerFlags posted (which clears the card) until stop. */
    static class PagerFlagsLog implements EventListener<PagerFlags> {
        final List<Boolean> posted = new ArrayList<>();

        PagerFlagsLog() {
            EventBus.getInstance().register(PagerFlags.class, this);
        }

        @Override
        public void onEvent(PagerFlags flags) {
            posted.add(flags.enabled);
        }

        List<Boolean> stop() {
            EventBus.getInstance().unregister(PagerFlags.class, this);
            return posted;
        }
    }
}
