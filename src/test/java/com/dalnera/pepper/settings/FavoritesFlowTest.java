/*
 * Robolectric flow tests of the favorites tray, run against the fake server of the TestBackend
 * rule and the address book of the TestPhone rule. Each test signs up accounts and starts the app
 * logged in through SettingsTestSetup. It then drives the add-favorites screen, the search dialogs
 * or drag-and-drop on the tray, and checks the tray with trayIds, which reads avatar ids from the
 * page views. drag sends touch and drag events straight to the tray container and idles the main
 * looper between them, so timed steps run. backend.startApp checks what was saved, not only what
 * is shown.
 */
package com.dalnera.pepper.settings;

import static com.dalnera.pepper.settings.SettingsTestSetup.shown;
import static com.dalnera.pepper.settings.SettingsTestSetup.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnera.common.analytics.Analytics;
import com.dalnera.common.util.auth.UnauthorizedHandler;
import com.dalnera.pepper.TestBackend;
import com.dalnera.pepper.TestPhone;
import com.dalnera.pepper.settings.favorites.AddFavoritesDialog;
import com.dalnera.pepper.settings.favorites.AddFavoritesFragment;
import com.dalnera.pepper.settings.favorites.FavoritesLimitDialog;
import com.dalnera.pepper.settings.favorites.data.ContactsStore;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.ui.fragment.usersearch.BlockSenderDialog;
import com.dalnera.pepper.ui.widget.usertray.UserTrayAvatar;
import com.dalnera.pepper.users.model.PepperUser;
import com.dalnera.pepper.users.requests.DeleteSelfRequest;
import com.facebook.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesFlowTest {
    /**
     * Each test gets a fresh fake server and phone.
     */
    @Rule
    public final TestBackend backend = new TestBackend();
    @Rule
    public final TestPhone phone = new TestPhone();

    @Test
    public void contactsAreUploadedListedAndAddedToTheTray() {
        String di = backend.signUp("1", "2025550701", "Di Contact", null).getUser().getId();
        String ed = backend.signUp("1", "2025550702", "Ed Contact", null).getUser().getId();
        // Two of the numbers belong to the accounts signed up above and the third to none. The
        // list is then expected to hold the two registered contacts at positions 1 and 2, in
        // contact order.
        phone.setContacts(null, contact("1", "+12025550701"), contact("2", "+12025550702"),
                contact("3", "+12025550799"));
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550703", "Me Myself");

        activity.findViewById(R.id.user_tray_empty_view).performClick();
        ListView list = (ListView) shown(activity, AddFavoritesFragment.class).getView()
                .findViewById(R.id.listview_favorites);
        // The list's adapter is set once the contacts fetch returns, so the rows are read only
        // after it exists.
        TestBackend.idleUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList(di, ed), Arrays.asList(((PepperUser) list.getItemAtPosition(1)).getId(),
                ((PepperUser) list.getItemAtPosition(2)).getId()));
        // performItemClick is given equal position and id, selecting rows 1 and 2, the two
        // registered contacts.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        activity.findViewById(R.id.save_button).performClick();

        assertNull(shown(activity, AddFavoritesFragment.class));
        // Analytics is flushed first so the done event, with its count of 2, can be found in the
        // log under the Analytics tag.
        Analytics.getInstance().flush();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(
                log -> log.msg.startsWith("pepper_add_favorites_done") && log.msg.contains("number_favorites_added=2")));
        // The tray ends with both accounts, in the same order as the list.
        assertEquals(Arrays.asList(di, ed), trayIds(activity));
    }

    @Test
    public void theNextUserDoesNotSeeTheContactsOfTheOneWhoLoggedOut() {
        backend.signUp("1", "2025550761", "Di Contact", null);
        phone.setContacts(null, contact("1", "+12025550761"));
        FragmentActivity first = SettingsTestSetup.startLoggedIn(backend, "2025550762", "Me Myself");
        first.findViewById(R.id.user_tray_empty_view).performClick();
        ListView list = (ListView) shown(first, AddFavoritesFragment.class).getView().findViewById(R.id.listview_favorites);
        TestBackend.idleUntil(() -> list.getAdapter() != null);
        // Ends the first user's session after the contacts list has loaded.
        UnauthorizedHandler.handle(first);

        // the next user's screen starts from what the store holds, until its own fetch is back
        assertNull(ContactsStore.getInstance().getContacts());
    }

    @Test
    public void searchByNumberAddsARegisteredUserAndSaysWhenNoneIs() {
        PepperUser friend = backend.signUp("1", "2025550711", "Fay Friend", null).getUser();
        PepperUser found = backend.signUp("1", "2025550712", "Gus Found", null).getUser();
        // The friend starts as the one favorite in the tray.
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550713", "Me Myself", friend);

        ViewPager pages = (ViewPager) activity.findViewById(R.id.user_tray_viewpager);
        // The add-friend icon clicked next is on page 1 of the tray's pager; the idle lets the
        // page change settle first.
        pages.setCurrentItem(1);
        SettingsTestSetup.idle();
        activity.findViewById(R.id.user_tray_add_friend_icon).performClick();
        View screen = shown(activity, AddFavoritesFragment.class).getView();
        TestBackend.idleUntil(() -> screen.findViewById(R.id.description) != null);
        // No contacts were set on the phone, so the screen shows its no-contacts description
        // instead of a list.
        assertEquals(activity.getString(R.string.no_contacts),
                ((TextView) screen.findViewById(R.id.description)).getText().toString());
        screen.findViewById(R.id.button_search).performClick();
        // A number with no account gets the not-found message in the search dialog; the test waits
        // until that message view is visible.
        SettingsTestSetup.searchNumber(activity, "+1 202 555 0799");
        TextView message = (TextView) shown(activity, BlockSenderDialog.class).getView()
                .findViewById(R.id.user_search_message);
        TestBackend.idleUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.user_search_not_found), message.getText().toString());

        // A registered number opens the add dialog instead. Its positive button adds the account
        // and closes the add-favorites screen.
        SettingsTestSetup.searchNumber(activity, "+1 202 555 0712");
        TestBackend.idleUntil(() -> shown(activity, AddFavoritesDialog.class) != null);
        shown(activity, AddFavoritesDialog.class).getView().findViewById(R.id.button_positive).performClick();

        assertNull(shown(activity, AddFavoritesFragment.class));
        // The found account is placed after the friend who was already there.
        assertEquals(Arrays.asList(friend.getId(), found.getId()), trayIds(activity));
    }

    @Test
    public void aFullTrayWarnsInsteadOfAdding() {
        backend.signUp("1", "2025550741", "Di Contact", null);
        phone.setContacts(null, contact("1", "+12025550741"));
        // The array is MAX_FAVORITES long, which the toast and size checks below expect to be 16.
        PepperUser[] sixteen = new PepperUser[PepperSettings.MAX_FAVORITES];
        for (int i = 0; i < sixteen.length; i++) {
            sixteen[i] = user("f" + i);
        }
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550742", "Me Myself", sixteen);

        // Edit mode shows the text form of the add entry that is clicked next.
        SettingsTestSetup.editTray(activity);
        activity.findViewById(R.id.user_tray_add_friend_textview).performClick();
        ListView list = (ListView) shown(activity, AddFavoritesFragment.class).getView()
                .findViewById(R.id.listview_favorites);
        TestBackend.idleUntil(() -> list.getAdapter() != null);
        // Both clicks try to add past the limit. The toast carries the limit of 16, a
        // FavoritesLimitDialog is the last dialog, and the count stays at 16.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);

        assertEquals(activity.getString(R.string.favorites_limit_reached, 16), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof FavoritesLimitDialog);
        assertEquals(16, PepperSettings.getInstance().getFavorites().size());
    }

    @Test
    public void aRemovalAReorderAndAPageChangeInEditModeSurviveARestart() {
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550721", "Me Myself",
                user("u1"), user("u2"), user("u3"), user("u4"), user("u5"), user("u6"));
        SettingsTestSetup.editTray(activity);
        View container = activity.findViewById(R.id.user_tray_view);
        Rect remove = new Rect();
        activity.findViewById(R.id.user_tray_remove_view).getHitRect(remove);

        // The avatar in slot 1 (u2) is dropped on the middle of the remove view, leaving u1 u3 u4
        // u5 u6. The next drag moves slot 3 (u5) to slot 1, giving u1 u5 u3 u4 u6.
        drag(container, avatar(container, 0, 1), remove.centerY(), remove.centerX());
        // over slot 2 to slot 1, as a finger passes
        drag(container, avatar(container, 0, 3), 0, middle(container, 2), middle(container, 1));
        // held at the right edge until the tray pages
        drag(container, avatar(container, 0, 3), 0, container.getWidth() - 1);
        // The last drag takes slot 3 (u4) past the right edge so it lands after u6.
        List<String> order = Arrays.asList("u1", "u5", "u3", "u6", "u4");
        assertEquals(order, trayIds(activity));

        // A restart builds the tray from what was saved, so seeing the same order again shows that
        // it persisted.
        assertEquals(order, trayIds(backend.startApp()));
    }

    @Test
    public void aContactSyncDropsFavoritesWhoseAccountsAreGone() {
        PepperUser gone = backend.signUp("1", "2025550731", "Gone Friend", null).getUser();
        // Deletes the account that was just signed up on the server; its user object is still used
        // below as a favorite.
        backend.execute(new DeleteSelfRequest());
        PepperUser kept = backend.signUp("1", "2025550732", "Kept Friend", null).getUser();
        FragmentActivity activity = SettingsTestSetup.startLoggedIn(backend, "2025550733", "Me Myself", gone, kept);
        assertEquals(Arrays.asList(gone.getId(), kept.getId()), trayIds(activity));

        // The backend keeps running until the contact sync drops the gone favorite, leaving one
        // avatar.
        backend.runUntil(() -> trayIds(activity).size() == 1);
        assertEquals(Arrays.asList(kept.getId()), trayIds(backend.startApp()));
    }

    /** An address-book entry with the number. */
    private static String[] contact(String id, String number) {
        // For id "1" the entry is {"1", "Friend 1", "Friend", number}.
        return new String[] {id, "Friend " + id, "Friend", number};
    }

    private static UserTrayAvatar avatar(View container, int page, int slot) {
        // Pages are tagged "page:" plus their index, and slots are the page's children in order.
        return (UserTrayAvatar) ((ViewGroup) container.findViewWithTag("page:" + page)).getChildAt(slot);
    }

    private static float middle(View container, int slot) {
        View avatar = avatar(container, 0, slot);
        // The centre is the left edge plus half the width, so left 120 and width 80 give 160.
        return avatar.getLeft() + avatar.getWidth() / 2f;
    }

    /**
     * Holds the avatar until its drag starts, and drags it at height y in the container through
     * the xs, dropping it at the last.
     */
    private static void drag(View container, UserTrayAvatar avatar, float y, float... xs) {
        View button = avatar.findViewById(R.id.avatar_image);
        // A down event on the avatar's image, then a 200 ms idle, gives the hold that starts the
        // drag time to run out before any drag event arrives.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The drop and the end event are both sent at the last x.
        float x = xs[xs.length - 1];
        container.dispatchDragEvent(event(DragEvent.ACTION_DRAG_STARTED, avatar, xs[0], y));
        for (float at : xs) {
            container.dispatchDragEvent(event(DragEvent.ACTION_DRAG_LOCATION, avatar, at, y));
            // A 600 ms idle at each point lets timed tray reactions, such as reordering while
            // passing a slot or paging at an edge, happen before the next point.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        }
        // The container's answer to the drop is passed on as the end event's result.
        boolean accepted = container.dispatchDragEvent(event(DragEvent.ACTION_DROP, avatar, x, y));
        container.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED)
                .setX(x).setY(y).setLocalState(avatar).setResult(accepted).build());
        // The finger is lifted only after the drag has ended.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        SettingsTestSetup.idle();
    }

    private static DragEvent event(int action, UserTrayAvatar avatar, float x, float y) {
        return DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y).setLocalState(avatar).build();
    }

    /** The ids of the users in the tray, page by page. */
    static List<String> trayIds(Activity activity) {
        List<String> ids = new ArrayList<String>();
        ViewGroup page;
        // Pages are looked up from index 0 until a tag is missing, so a gap in the page numbers
        // ends the list early.
        for (int i = 0; (page = activity.findViewById(R.id.user_tray).findViewWithTag("page:" + i)) != null; i++) {
            for (int slot = 0; slot < page.getChildCount(); slot++) {
                ids.add(((UserTrayAvatar) page.getChildAt(slot)).getUserId());
            }
        }
        return ids;
    }
}
