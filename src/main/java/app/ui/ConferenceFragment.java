package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.adapters.ConferenceAdapter;
import app.core.PhoneUtils;
import app.fragments.ViewActionRunnable;
import app.model.ConferenceRoom;
import app.ui.support.AppExecutors;
import base.ErrorDialog;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

/**
 * The account's conference rooms. A room is joined from its row (asking for the password when
 * the room has one); the footer starts an ad-hoc conference. Pull-to-refresh reloads the rooms.
 */
public class ConferenceFragment extends Fragment implements Observer {

    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recyclerView;
    public ConferenceAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.menu_option_conferences);
        }
        return inflater.inflate(R.layout.conference_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new ConferenceAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(() -> new ViewActionRunnable(this, swipeRefresh, 3).run());
        App.getAccountInfo().addObserver(this);
        reload();
    }

    @Override
    public void onDestroyView() {
        App.getAccountInfo().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && getActivity() != null) {
            getActivity().setTitle(R.string.menu_option_conferences);
        }
    }

    /**
     * An ad-hoc conference started from the footer (request 5842) places a call: once it is
     * started, the call screen is opened when the call is active.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5842 && resultCode == Activity.RESULT_OK) {
            App.checkOngoingCall(getActivity());
        }
    }

    /**
     * Account changes arrive on any thread; the list is redrawn on the main thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        AppExecutors.getMainHandler().post(this::reload);
    }

    /**
     * Shows the account's current rooms; none are shown until they are loaded.
     */
    public void reload() {
        if (adapter == null) {
            return;
        }
        List<ConferenceRoom> rooms = App.getAccountInfo().conferenceRooms;
        adapter.conferences = rooms != null ? rooms.toArray(new ConferenceRoom[0]) : new ConferenceRoom[0];
        adapter.notifyDataSetChanged();
    }

    /**
     * Result of joining a room: the HTTP code, or -1 when the request failed. A success reloads
     * the rooms (the room's count changes); anything else shows an error.
     */
    public void onJoinResult(int code) {
        if (code >= 200 && code < 300) {
            if (swipeRefresh != null) {
                new ViewActionRunnable(this, swipeRefresh, 3).run();
            }
            return;
        }
        ErrorDialog dialog = PhoneUtils.asCallFragment(getActivity());
        if (dialog != null) {
            dialog.showError(R.string.error_general_title, R.string.error_general_message);
        }
    }
}
