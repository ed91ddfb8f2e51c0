/*
 * Lets the user pick favorites from their contacts. On create it either schedules a
 * ContactsUpdateRequest or reads the sorted user list on an executor and posts the result back to
 * the main looper. setState records the fetch progress and shows it on the list, progress and
 * retry views whenever a view exists. Favorites are added by tapping rows or through the search
 * dialog and are saved to PepperSettings. Finishing logs an analytics event and pops the back
 * stack.
 */
package com.dalnera.pepper.settings.favorites;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.R;
import com.dalnera.common.analytics.AnalyticsModule;
import com.dalnera.common.api.request.RequestScheduler;
import com.dalnera.common.log2.Gate;
import com.dalnera.common.util.StringUtils;
import com.dalnera.common.executor.IgExecutors;
import com.dalnera.pepper.auth.analytics.RegistrationStep;
import com.dalnera.pepper.contacts.upload.ContactsUpdateRequest;
import com.dalnera.pepper.prefs.AppPrefs;
import com.dalnera.pepper.settings.favorites.data.ContactsStore;
import com.dalnera.pepper.settings.favorites.data.PepperSettings;
import com.dalnera.pepper.settings.favorites.data.SettingsStore;
import com.dalnera.pepper.ui.fragment.usersearch.UserSelectionListener;
import com.dalnera.pepper.users.model.PepperUser;

import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class AddFavoritesFragment extends Fragment implements AnalyticsModule, Gate, UserSelectionListener {

    /**
     * Bound to the main looper so that FetchContactsTask, running on an executor, can post its
     * result back to the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    private RequestScheduler contactsLoader;

    private ListView listView;
    private View progressView;
    private View retryView;

    /**
     * Inflated once per ListView, on the first ResultFetched. Its description is set to
     * no_contacts when the list holds only the add row.
     */
    private View headerView;

    FavoritesAdapter adapter;
    ContactsStore contactsStore;
    PepperSettings favoritesStore;
    SettingsStore favoriteHelper;

    /**
     * Snapshot taken in onCreate. For example, 2 favorites at start and 5 at finish logs 3 added.
     */
    private int initialFavoriteCount;

    /**
     * Starts at Init. It outlives view recreation, so onViewCreated can apply it again to the new
     * views.
     */
    private FetchState state = FetchState.Init;

    public static Fragment newInstance(String pageSource) {
        Bundle args = new Bundle();
        args.putString("page_source", pageSource);
        Fragment addFriendsFragment = new AddFavoritesFragment();
        addFriendsFragment.setArguments(args);
        return addFriendsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactsLoader = new RequestScheduler(getContext(), getLoaderManager());
        // Checkboxes are on. The add row is placed after the users, so the list always holds at
        // least one item.
        adapter = new FavoritesAdapter(getContext(), true);
        adapter.setShowAddItem(true);

        favoritesStore = PepperSettings.getInstance();
        initialFavoriteCount = favoritesStore.getFavorites().size();
        contactsStore = ContactsStore.getInstance();
        favoriteHelper = new SettingsStore(getContext());

        // If no last-sent contacts hash is stored, a ContactsUpdateRequest is scheduled. Otherwise
        // the users are read through FetchContactsTask. The view does not exist yet, so setState
        // here only stores the state.
        if (StringUtils.isEmpty(AppPrefs.getInstance().getLastSentContactsHash())) {
            loadContacts();
        } else {
            setState(FetchState.FetchingData);
            IgExecutors.getExecutor().execute(new FetchContactsTask(this));
        }
    }

    final void loadContacts() {

        ContactsUpdateRequest request = new ContactsUpdateRequest(getContext());
        request.setCallback(new ContactsUpdateCallback(this));
        contactsLoader.schedule(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorites, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView)view.findViewById(R.id.listview_favorites);
        listView.setOnItemClickListener(new FavoriteItemClickListener(this));

        progressView = view.findViewById(R.id.listview_progressbar);
        retryView = view.findViewById(R.id.listview_retry);
        retryView.setOnClickListener(new RetryClickListener(this));

        view.findViewById(R.id.button_search).setOnClickListener(new SearchClickListener(this));

        view.findViewById(R.id.save_button).setOnClickListener(new SaveClickListener(this));

        // Contacts cached in ContactsStore by an earlier fetch are shown right away. null means
        // none have been stored yet.
        List<PepperUser> contacts = contactsStore.getContacts();

        if (contacts != null) {
            adapter.setUsers(contacts);
        }

        // If old contacts are present when the view is created, display them.
        setState(contacts == null ? state : FetchState.ResultFetched);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // setState only touches these while getView() is non-null. Clearing headerView makes the next
        // ResultFetched add a header to the new ListView.
        headerView = null;
        listView = null;
        progressView = null;
        retryView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        favoritesStore.save();
    }

    /**
     * The state is always stored, but views update only while getView() is non-null.
     */
    void setState(FetchState state) {
        this.state = state;

        if (getView() != null) {
            switch (this.state) {

                case Init:
                    progressView.setVisibility(View.GONE);
                    retryView.setVisibility(View.GONE);
                    break;

                case FetchingData:
                    progressView.setVisibility(View.VISIBLE);
                    retryView.setVisibility(View.GONE);
                    break;

                case ResultFetched:

                    if (headerView == null) {
                        headerView = LayoutInflater.from(getContext()).inflate(R.layout.favorites_header, listView, false);
                        listView.addHeaderView(headerView);
                    }

                    // setAdapter runs after addHeaderView, so the header sits above the users at
                    // list position 0. FavoriteItemClickListener subtracts one to allow for it.
                    listView.setAdapter(adapter);

                    // A count of 1 means only the add row is present: 0 users plus the add row
                    // gives 1.
                    if (adapter.getCount() == 1) {
                        ((TextView)headerView.findViewById(R.id.description)).setText(R.string.no_contacts);
                    }

                    progressView.setVisibility(View.GONE);
                    break;

                case FailedToLoad:
                    retryView.setVisibility(View.VISIBLE);
                    progressView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Calling this logs the finish event and pops the back stack, then returns true.
     */
    @Override
    public boolean isEnabled() {
        finishWithResults();
        return true;
    }

    /**
     * Called by AddFavoritesDialog's Add button with that dialog, so it can be dismissed here. A
     * user who is already a favorite is not added twice. The screen closes on both paths unless
     * the favorite is blocked.
     */
    public void addFavorite(PepperUser user, DialogFragment dialog) {
        if (!favoriteHelper.shouldBlockFavorite(user)) {
            // At the limit dismiss() is not called, and the limit dialog is shown instead.
            dialog.dismiss();
            if (!PepperSettings.getInstance().isFavorite(user)) {
                favoritesStore.addFavorite(user);
                favoritesStore.save();
            }

            finishWithResults();
        } else {
            favoriteHelper.showLimitMessage(true, 0);
        }
    }

    final void finishWithResults() {
        int numFavoritesAdded = favoritesStore.getFavorites().size() - initialFavoriteCount;

        // The number_contacts value comes from adapter.getCount(), which includes the add row, so
        // 4 contacts log 5.
        RegistrationStep.AddFavoritesDone.buildEvent(this)
                .addExtra("page_source", getArguments().getString("page_source"))
                .addExtra("registration_waterfall_number_contacts", adapter.getCount())
                .addExtra("number_favorites_added", numFavoritesAdded)
                .log();

        getFragmentManager().popBackStack();
    }

    /**
     * Shows the user in AddFavoritesDialog with this fragment as its target. AddClickListener
     * casts that target back to call addFavorite.
     */
    @Override
    public void onUserSelected(PepperUser user) {
        AddFavoritesDialog dialog = AddFavoritesDialog.newInstance(user);
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), null);
    }

    @Override
    public String getModuleName() {
        return "pepper_add_favorites";
    }
}
