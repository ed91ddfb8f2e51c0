/*
 * Backs the favorites list with two kinds of row: type 0 for each user, bound from PepperSettings
 * with optional checkboxes, and type 1 for an optional add row placed last. getItem returns a
 * private sentinel object for the add row, and getItemViewType compares identity against it, so
 * every other position maps straight into users.
 */
package com.dalnera.pepper.settings.favorites;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter {

    private final Object addItemSentinel = new Object();

    private final Context context;
    private final boolean showCheckboxes;

    private List<PepperUser> users;
    private boolean showAddItem;

    public FavoritesAdapter(Context context, boolean showCheckboxes) {
        this.context = context;
        this.showCheckboxes = showCheckboxes;
        showAddItem = false;
    }

    public void setShowAddItem(boolean showAddItem){
        if (this.showAddItem != showAddItem) {
            this.showAddItem = showAddItem;
        }
    }

    @Override
    public int getCount() {
        // For example, 3 users with the add row give 4: positions 0 to 2 are users and position 3
        // is the sentinel. With users null and the add row, the count is 1.
        return (showAddItem ? 1 : 0) + userCount();
    }

    private int userCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // New views are created only when none is offered for reuse. A recycled convertView is
        // just rebound, which works because getViewTypeCount lets ListView recycle each type
        // separately.
        if (convertView == null) {
            convertView = createItemView(position, parent);
        }

        bindUserView(convertView, position);

        return convertView;
    }

    private void bindUserView(View view, int position) {

        // The add row has no data tied to its position, so only user rows are rebound.
        if(getItemViewType(position) == 0) {
            UserRow.bind((UserRowHolder)view.getTag(), PepperSettings.getInstance(),
                    (PepperUser)getItem(position), showCheckboxes);
        }
    }

    private View createItemView(int position, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == 0) {
            view = UserRow.create(context, parent);
        } else if (getItemViewType(position) == 1) {
            view = AddItemRow.create(context, parent);
        } else {
            throw new IllegalArgumentException("Unsupported view type");
        }
        return view;
    }

    @Override
    public Object getItem(int position) {
        return showAddItem && position == getCount() - 1 ? addItemSentinel : users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) != addItemSentinel ? 0 : 1;
    }

    public void setUsers(List<PepperUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }
}
