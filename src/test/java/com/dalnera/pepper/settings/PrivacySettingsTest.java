package com.dalnera.pepper.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.auth.session.AuthSession;
import com.dalnera.pepper.settings.blocking.BlockConfirmDialogFragment;
import com.dalnera.pepper.settings.blocking.BlockedUsersFragment;
import com.dalnera.pepper.users.blocking.BlockState;
import com.dalnera.pepper.users.blocking.BlockedUserCache;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.model.UserVisibility;
import com.dalnera.pepper.users.requests.BlockedUsersRequest;
import com.dalnera.pepper.users.requests.BlockedUsersResponse;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacySettingsTest {
    @Rule
    public final TestBackend backend = new TestBackend();

    @Test
    public void searchableToggleAndUnblockReachTheServer() {
        PepperUser other = backend.signUp("1", "5550601", "Bo Blocked", null).getUser();
        backend.signUp("1", "5550602", "Me Myself", null);
        final List<Object> done = new ArrayList<Object>();
        BlockedUserCache.getInstance().sendBlockRequest(
                new RequestScheduler(RuntimeEnvironment.getApplication(), null), other,
                BlockState.BLOCKED, done::add);
        TestBackend.idleUntil(() -> !done.isEmpty());
        BlockedUserCache.getInstance().clear();
        FragmentActivity activity = SettingsTestSetup.host();
        BlockedUsersFragment screen = SettingsTestSetup.show(activity, new BlockedUsersFragment());

        SettingsTestSetup.clickRow(screen, "Searchable");
        TestBackend.idleUntil(() ->
                AuthSession.getInstance().getUser().getVisibility() == UserVisibility.UNLISTED);

        TestBackend.idleUntil(() -> BlockedUserCache.getInstance().isBlocked(other.getId()));
        SettingsTestSetup.clickRow(screen, "Bo Blocked");
        confirm(activity);
        TestBackend.idleUntil(() -> !BlockedUserCache.getInstance().isBlocked(other.getId()));
        assertTrue(blockedOnServer().isEmpty());
    }

    @Test
    public void blockByPhoneNumber() {
        PepperUser other = backend.signUp("1", "2025550603", "Cy Caller", null).getUser();
        backend.signUp("1", "2025550604", "Me Myself", null);
        FragmentActivity activity = SettingsTestSetup.host();
        BlockedUsersFragment screen = SettingsTestSetup.show(activity, new BlockedUsersFragment());

        SettingsTestSetup.clickRow(screen, "Block someone");
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        SettingsTestSetup.searchNumber(activity, "+1 202 555 0603");
        TestBackend.idleUntil(() ->
                SettingsTestSetup.shown(activity, BlockConfirmDialogFragment.class) != null);
        confirm(activity);

        TestBackend.idleUntil(() -> BlockedUserCache.getInstance().isBlocked(other.getId()));
        assertEquals(other.getId(), blockedOnServer().get(0).getId());
    }

    private static void confirm(FragmentActivity activity) {
        SettingsTestSetup.shown(activity, BlockConfirmDialogFragment.class).getView()
                .findViewById(R.id.button_positive).performClick();
    }

    private List<PepperUser> blockedOnServer() {
        return ((BlockedUsersResponse) backend.execute(new BlockedUsersRequest())).getUsers();
    }
}
