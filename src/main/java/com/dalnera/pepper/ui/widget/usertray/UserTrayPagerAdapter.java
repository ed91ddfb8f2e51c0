/*
 * Pages a list of users into the tray's view pager, four avatars per page, with a trailing
 * add-friend page unless editing. Each page is a LinearLayout built on demand by instantiateItem.
 * Its avatars are bound to the shared selection listener, and each is driven by its own spring
 * from one SpringSystem. setEditing flips the editing flag on every avatar already in the pager
 * and then calls notifyDataSetChanged. That makes getCount drop the add-friend page and
 * getItemPosition report it as gone.
 */
package com.dalnera.pepper.ui.widget.usertray;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.R;
import com.facebook.rebound.SpringSystem;
import com.dalnera.common.util.DisplayUtils;
import com.dalnera.common.util.StringUtils;
import com.dalnera.pepper.camera.singletapcamera.view.recording.ShutterButtonListener;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.List;

public class UserTrayPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<PepperUser> users;
    private final SpringSystem springSystem = SpringSystem.create();
    private final int avatarPadding;
    private final int avatarSize;
    private final ShutterButtonListener<PepperUser> selectionListener;

    /**
     * False by default, so the add-friend page is shown until setEditing(true).
     */
    private boolean editing;

    UserTrayPagerAdapter(Context context, List<PepperUser> users,
            ShutterButtonListener<PepperUser> selectionListener) {
        this.context = context;
        this.users = users;
        this.selectionListener = selectionListener;
        avatarSize = this.context.getResources().getDimensionPixelSize(R.dimen.user_tray_avatar_size);
        // The leftover width is split into five equal gaps. For example, a 1080 px screen with 200
        // px avatars leaves 280 px, so each gap is 56 px.
        int totalSpacing = DisplayUtils.getScreenWidth(this.context) - avatarSize * 4;
        avatarPadding = totalSpacing / 5;
    }

    /**
     * @return the number of pages to consider
     */
    @Override
    public int getCount() {
        // Four avatars per page, plus the add-friend page when not editing; no pages without users.
        if (users.size() == 0) {
            return 0;
        }
        // For example, 9 users need ceil(9/4.0) = 3 avatar pages, plus 1 for add-friend when not
        // editing, giving 4.
        return (int) Math.ceil(users.size() / 4.0) + (editing ? 0 : 1);
    }

    /**
     * Drops the add-friend page while editing; other pages keep their position.
     * @param o the item object
     * @return item position
     */
    @Override
    public int getItemPosition(Object o) {
        // The cast and getTag rely on every page object being a View with a tag, which both create
        // methods set.
        return editing && ((View) o).getTag().equals("add_friend_tag") ?
               POSITION_NONE :
               POSITION_UNCHANGED;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The last position is the add-friend page only when not editing; while editing, every
        // position is an avatar page.
        return !editing && position == getCount() - 1 ?
               createAddFriendView(container) :
               createPage(container, position);
    }

    private View createPage(ViewGroup container, int position) {
        LinearLayout layout = new LinearLayout(context);
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        layout.setTag(StringUtils.formatString("page:%s", position));
        // Page p holds users p*4 to p*4+3, and the last page may hold fewer; with 6 users, page 1
        // holds users 4 and 5.
        int offset = position * 4;
        for (int i = offset; i < users.size() && i < offset + 4; i++) {
            PepperUser user = users.get(i);
            UserTrayAvatar avatarView = new UserTrayAvatar(context);
            avatarView.bind(user, selectionListener);
            // Each avatar gets its own springSystem.createSpring() result.
            avatarView.setSpring(springSystem.createSpring());
            avatarView.setIsEditing(editing);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(avatarSize, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each avatar gets only a left gap; on a full page the fifth gap is the width left
            // over on the right.
            params.leftMargin = avatarPadding;
            layout.addView(avatarView, params);
        }
        // The check is on the total user count, so only a single partial page is centered, with
        // right padding balancing the avatars' left margins.
        if (users.size() < 4) {
            layout.setPadding(0, 0, avatarPadding, 0);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // The page is added to the container here and removed again in destroyItem.
        container.addView(layout);
        return layout;
    }

    private View createAddFriendView(ViewGroup container) {
        final AddFriendClickListener addFriendClickListener = new AddFriendClickListener(
                context,
                "tray_plus");

        View addFriendView = LayoutInflater.from(context)
                .inflate(R.layout.user_tray_add_friend_view, container, false);
        addFriendView.findViewById(R.id.user_tray_add_friend_icon)
                .setOnClickListener(addFriendClickListener);
        // This must match the tag checked in getItemPosition and setEditing.
        addFriendView.setTag("add_friend_tag");
        container.addView(addFriendView);
        return addFriendView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setEditing(boolean editing, ViewGroup container) {
        this.editing = editing;
        // Every child except the add-friend view, which is skipped by its tag, is cast to a
        // ViewGroup whose children are all UserTrayAvatar.
        for (int i = 0; i < container.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) container.getChildAt(i);
            if (!child.getTag().equals("add_friend_tag")) {
                for (int j = 0; j < child.getChildCount(); j++) {
                    UserTrayAvatar view = (UserTrayAvatar) child.getChildAt(j);
                    view.setIsEditing(editing);
                }
            }
        }
        // Comes after the flag change so that getCount and getItemPosition see the new mode.
        notifyDataSetChanged();
    }
}
