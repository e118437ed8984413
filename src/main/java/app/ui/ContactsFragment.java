/*
 * Shows the contacts screen, with a tab bar, a search field, a pull-to-refresh list and an overlay
 * message. onViewCreated builds the adapter, pager and listeners, queues an initial
 * ContactsRefreshRunnable on the load executor, and registers observers on the contact and
 * employee stores; onDestroyView removes those observers. Switching tabs, typing a search and
 * store notifications all end in loadContacts. loadContacts queues a ContactLoadTask, which
 * filters the contacts off the main thread and posts the result back for display. searchQuery and
 * pagerAdapter are the shared state that those tasks read.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.material.tabs.TabLayout;

import app.text.SearchTextWatcher;
import widgets.TabSelectedListener;
import app.adapters.ContactsAdapter;
import app.adapters.ContactsPagerAdapter;
import app.listeners.FavoritesItemListener;
import app.listeners.ScreenUpdateObserver;
import app.listeners.SwitchingObserver;
import app.model.Contact;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.SearchView;
import dynamite.ipc.ActivityUtils;
import callbacks.NotesRefreshListener;
import callbacks.SwipeRefreshListener;

public class ContactsFragment extends Fragment {

    /**
     * Created in onViewCreated; null before the view exists.
     */
    public ContactsAdapter contactsAdapter;
    public TabLayout tabLayout;

    public TextView overlayText;
    public RecyclerView recyclerView;

    public ContactsPagerAdapter pagerAdapter;
    public SearchView searchView;

    public static final int MODE_DEFAULT = 0;

    /**
     * Static, so a single background thread serves every ContactsFragment instance, and loads from
     * all instances queue behind one another in submission order.
     */
    private static final ExecutorService loadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Null until the first search edit. It is a field, so it survives onDestroyView, and
     * onViewCreated writes it back into the new search view.
     */
    public String searchQuery;

    /**
     * Selecting a tab moves the pager to that page first, so that the load triggered next reads
     * the new tab's filter.
     */
    final private TabSelectedListener tabSelectedListener = new TabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            pagerAdapter.setCurrentPage(tab.getPosition());
            refreshContacts(true, true);
        }
    };

    /**
     * Each edit stores the query and queues a non-forced load. Rapid typing queues one load per
     * edit, and all of them run in order.
     */
    final private SearchTextWatcher searchTxtChangedWatcher = new SearchTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            searchQuery = searchView.getText();
            loadContacts(false);
        }
    };

    /**
     * Reload the list when the contacts (favourites included) or the employees' states change;
     * registered while the fragment has its view.
     */
    final private ScreenUpdateObserver contactsObserver = new ScreenUpdateObserver(this, 1);
    final private SwitchingObserver employeesObserver = new SwitchingObserver(this, 1);

    /**
     * When the user starts dragging the list, focus is requested for the list and the keyboard is
     * hidden. Other scroll states are ignored.
     */
    final private RecyclerView.OnScrollListener clearFocusScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                recyclerView.requestFocus();
                ActivityUtils.hideKeyboard(ContactsFragment.this.getActivity());
            }
        }
    };

    /**
     * Does nothing when the fragment is not attached to an activity. Otherwise it opens the
     * details screen with the contact under the "CONTACT" extra.
     */
    public final void openContactDetails(Contact contact) {

        final Activity activity = getActivity();

        if (activity != null) {
            Intent intent = ContactDetailsActivity.createIntent(activity);
            intent.putExtra("CONTACT", contact);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
        }
    }

    /**
     * The screen's only loading indicator is the pull-to-refresh spinner; blocking (a touch-blocking
     * overlay on the screens that have one) has nothing to show here.
     */
    public final void showLoading(boolean loading, boolean blocking) {
        View view = getView();
        SwipeRefreshLayout refreshLayout = view != null ? view.findViewById(R.id.swipe_refresh) : null;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(loading);
        }
    }

    /**
     * Loads run one at a time, in call order; earlier loads are not cancelled.
     */
    public final void loadContacts(boolean forceRefresh) {

        loadExecutor.execute(new ContactLoadTask(this, forceRefresh));

    }

    /**
     * Always re-selects the current page and refreshes the search hint for its filter. It starts a
     * load only when reload is true and the pager adapter is ready. For example, RefreshCallback
     * passes false, false, so only the tab and hint are updated.
     */
    public final void refreshContacts(boolean reload, boolean forceRefresh) {

        pagerAdapter.selectPage(pagerAdapter.currentPage);

        searchView.updateHint(pagerAdapter.getCurrentFilter());
        if (reload && pagerAdapter.ready) {
            loadContacts(forceRefresh);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final Activity activity = getActivity();

        if (activity != null) {
            activity.setTitle(R.string.contacts_title);
        }

        return inflater.inflate(R.layout.contacts_fragment, container, false);
    }

    /**
     * A fragment that is shown again after being hidden does not go through onCreateView, so the
     * title is set again here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            final Activity activity = getActivity();

            if (activity != null) {
                activity.setTitle(R.string.contacts_title);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = view.getContext();

        final SwipeRefreshLayout refreshLayout = view.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshListener(this, refreshLayout));

        overlayText = view.findViewById(R.id.overlay_text);

        // The two listener objects come with fixed action codes 11 and 2, which select their
        // behaviour.
        contactsAdapter = new ContactsAdapter(new NotesRefreshListener(this, 11), new FavoritesItemListener(this, 2), getActivity());

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With no item animator, rebuilding the list after each load redraws at once instead of
        // animating the changed rows.
        recyclerView.setItemAnimator(null);

        recyclerView.addOnScrollListener(clearFocusScrollListener);
        recyclerView.setAdapter(contactsAdapter);

        searchView = view.findViewById(R.id.search_view);
        searchView.searchField.addTextChangedListener(searchTxtChangedWatcher);

        // A query kept from an earlier view is put back into the search field. A null or empty
        // query leaves the field as inflated.
        if(searchQuery != null && searchQuery.length() > 0) {
            searchView.setText(searchQuery);
        }

        tabLayout = view.findViewById(R.id.tabs);

        tabLayout.setTabRippleColor(null);

        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // A new pager adapter is created for each view. Its current page and ready flag are what
        // refreshContacts and ContactLoadTask read.
        pagerAdapter = new ContactsPagerAdapter(context, getFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Register the tab listener only once
        tabLayout.removeOnTabSelectedListener(tabSelectedListener);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Tabs are built from the pager only after the listener is attached.
        tabLayout.setupWithViewPager(viewPager);

        // The initial refresh goes on the same single-thread executor, so it runs before any load
        // this fragment queues afterwards.
        loadExecutor.execute(new ContactsRefreshRunnable(this, 0));

        searchView.updateHint(pagerAdapter.getCurrentFilter());
        // Store observers are registered only once the adapter, pager and search view exist. Each
        // registration is matched by a removal in onDestroyView.
        App.getContactStore().addObserver(contactsObserver);
        App.getEmployeeStore().addObserver(employeesObserver);


    }

    @Override
    public void onDestroyView() {
        // Observers are removed before super.onDestroyView, so the stores stop notifying this
        // fragment once its view is gone.
        App.getContactStore().deleteObserver(contactsObserver);
        App.getEmployeeStore().deleteObserver(employeesObserver);
        super.onDestroyView();
    }

}
