package com.dalnera.pepper.settings;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.settings.name.NameSettingsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NameSettingsTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void saveSendsTheNewNamesAndKeepsTheAnswer() {
        backend.signUp("1", "5550501", "Ann Old", null);
        FragmentActivity activity = SettingsTestSetup.host();
        NameSettingsFragment fragment = SettingsTestSetup.show(activity, new NameSettingsFragment());

        List<EditText> fields = SettingsTestSetup.find(fragment.getView(), EditText.class, null);
        fields.get(0).setText("Bea");
        fields.get(1).setText("New");
        SettingsTestSetup.find(fragment.getView(), TextView.class, "Save").get(0).performClick();
        TestBackend.idleUntil(() -> "Bea New".equals(AuthSession.getInstance().getUser().getFullName()));

        assertEquals("Bea", AuthSession.getInstance().getUser().getShortName());
    }
}
