/*
 * Keeps the account's profile screen in step with the shared account store. The fragment observes
 * the store from onViewCreated to onDestroyView, and every change posts reload to the main thread,
 * which rebuilds the whole screen from the store. Each row keeps its Profile in its view tag, so
 * that ProfileCallback can later open the right details screen from the row alone. The autoswitch
 * toggle hides behind a spinner while its request runs. Every answer and every failure restores
 * the toggle and redraws the screen from the store.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.adapters.VoicemailClickListener;
import app.contacts.ContactStore;
import app.events.SyncEvent;
import app.fragments.ViewActionRunnable;
import app.listeners.ActionClickListener;
import app.model.Profile;
import app.network.RestClient;
import app.request.AutoSwitchRequest;
import app.response.ProfileDetailsResponse;
import app.sync.SyncHelper;
import app.ui.support.AppExecutors;
import base.ErrorDialog;
import app.core.PhoneUtils;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ProfileDetailsActivity;
import dk.valdatro.myfone.activities.SelectActiveProfileDialogActivity;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.MyFoneSwitch;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The call-routing profiles of the account: the autoswitch toggle, the active profile, and one
 * row per profile (the active one checked). Tapping a row loads that profile and opens its
 * details; tapping the active profile opens its details at once. Pull-to-refresh syncs the
 * profiles.
 */
public class ProfilesFragment extends Fragment implements Observer {

    /**
     * These views stay null until onViewCreated. reload checks profilesList first, so a call made
     * before the views exist does nothing.
     */
    public SwipeRefreshLayout swipeRefresh;
    public MyFoneSwitch autoswitch;
    public View autoswitchSpinner;
    public TextView activeProfileName;
    public ImageView activeProfileIcon;
    public LinearLayout profilesList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set here, and again in onHiddenChanged, because a fragment that is hidden
        // and then shown again does not pass through onCreateView.
        Activity activity = getActivity();
        if (activity != null) {
            activity.setTitle(R.string.menu_option_profiles);
        }
        return inflater.inflate(R.layout.profiles_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        autoswitch = view.findViewById(R.id.autoswitch_switch);
        autoswitchSpinner = view.findViewById(R.id.autoswitch_spinner);
        activeProfileName = view.findViewById(R.id.active_profile_name);
        activeProfileIcon = view.findViewById(R.id.profile_icon);
        profilesList = view.findViewById(R.id.profiles_list);
        ContactStore accountInfo = App.getAccountInfo();
        view.findViewById(R.id.active_profile_container).setOnClickListener(new ActionClickListener(this, accountInfo, 3));
        autoswitch.setOnCheckedChangedListener((button, checked) -> setAutoswitch(checked));
        // The spinner stops once the sync is done and the list is rebuilt.
        swipeRefresh.setOnRefreshListener(() -> SyncHelper.syncSettings(App.getAccountInfo(),
                () -> AppExecutors.getMainHandler().post(new ViewActionRunnable(this, swipeRefresh, 6))));
        // Removed again in onDestroyView, so the store stops posting reloads for views that are
        // gone.
        accountInfo.addObserver(this);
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
            getActivity().setTitle(R.string.menu_option_profiles);
        }
    }

    /**
     * Account changes arrive on any thread; the screen is redrawn on the main thread.
     */
    @Override
    public void update(Observable observable, Object data) {
        AppExecutors.getMainHandler().post(this::reload);
    }

    /**
     * Redraws the toggle, the active profile and the rows from the account's current profiles.
     */
    public void reload() {
        // The context check stops reloads that run after the fragment was detached. Such reloads
        // can come from a queued update post or from a late server callback.
        if (profilesList == null || getContext() == null) {
            return;
        }
        ContactStore accountInfo = App.getAccountInfo();
        // profilesEnabled is a Boolean, and Boolean.TRUE.equals treats null as off. An account
        // whose profiles are not loaded yet therefore shows the toggle off.
        autoswitch.setState(Boolean.TRUE.equals(accountInfo.profilesEnabled), false);
        Profile active = accountInfo.profile;
        activeProfileName.setText(active != null ? active.getName() : null);
        setIcon(activeProfileIcon, active);
        // Every reload throws the old rows away. When profiles is null, the list stays empty, but
        // the toggle and the active profile above it are still drawn.
        profilesList.removeAllViews();
        List<Profile> profiles = accountInfo.profiles;
        if (profiles == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Profile profile : profiles) {
            // Inflating against profilesList takes its layout params without attaching the row.
            // The row is attached by the addView below.
            View row = inflater.inflate(R.layout.profiles_list_item, profilesList, false);
            ((TextView) row.findViewById(R.id.name)).setText(profile.getName());
            setIcon((ImageView) row.findViewById(R.id.profile_icon), profile);
            // INVISIBLE, not GONE, keeps the checkmark's space in every row, whether that profile
            // is active or not.
            row.findViewById(R.id.checkmark).setVisibility(profile.isActive() ? View.VISIBLE : View.INVISIBLE);
            // A rebuilt row always starts with its spinner hidden, even if a load for that profile
            // is still running.
            row.findViewById(R.id.spinner).setVisibility(View.GONE);
            // The row remembers its profile for the load callback.
            row.setTag(profile);
            row.setOnClickListener(new VoicemailClickListener(this, row, profile, 1));
            profilesList.addView(row);
        }
    }

    private static void setIcon(ImageView view, Profile profile) {
        // Clearing the drawable matters for activeProfileIcon. That view is kept across reloads
        // and would otherwise go on showing the previous profile's icon.
        Integer icon = profile != null ? profile.getIconResource() : null;
        if (icon != null) {
            view.setImageResource(icon);
        } else {
            view.setImageDrawable(null);
        }
    }

    /**
     * Sends the new autoswitch value, showing the spinner in place of the toggle until the server
     * answers. Turning it off then asks which profile to use; turning it on syncs the profiles.
     */
    public void setAutoswitch(boolean enabled) {
        // INVISIBLE keeps the toggle's space, so the spinner takes its place without shifting the
        // layout.
        autoswitch.setVisibility(View.INVISIBLE);
        autoswitchSpinner.setVisibility(View.VISIBLE);
        Profile profile = App.getAccountInfo().profile;
        // -1 is sent when the account has no profile.
        long profileId = profile != null ? profile.getId() : -1L;
        // profileId was read before the request. The dialog therefore receives the profile that
        // was active when the toggle changed, even if the store changes before the answer.
        RestClient.getApi().setAutoSwitchProfile(new AutoSwitchRequest(enabled)).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A non-2xx answer leaves the store untouched, so the reload at the end draws the
                // toggle from the same store state as before.
                if (!response.isSuccessful()) {
                    showError(R.string.error_profiles_set_autoswitch_title, R.string.error_profiles_set_autoswitch_message);
                } else if (!enabled) {
                    App.getAccountInfo().setProfileActive(false);
                    // The answer can arrive after the fragment left its activity. In that case the
                    // dialog is skipped, but the store has already been updated.
                    if (getActivity() != null) {
                        SelectActiveProfileDialogActivity.launch(getActivity(), profileId);
                    }
                } else {
                    App.getAccountInfo().setProfileActive(true);
                    SyncHelper.syncSettings(App.getAccountInfo(), SyncEvent.AUTOSWITCH_ENABLED);
                }
                // This and the two lines after it run on every branch, success or error, so the
                // spinner never stays up once the server has answered.
                autoswitch.setVisibility(View.VISIBLE);
                autoswitchSpinner.setVisibility(View.GONE);
                reload();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showError(R.string.error_profiles_set_autoswitch_title, R.string.error_profiles_set_autoswitch_message);
                // A network failure is handled like an error answer: the store is not touched, and
                // the toggle is redrawn from it.
                autoswitch.setVisibility(View.VISIBLE);
                autoswitchSpinner.setVisibility(View.GONE);
                reload();
            }
        });
    }

    void showError(int titleRes, int messageRes) {
        ErrorDialog dialog = PhoneUtils.asCallFragment(getActivity());
        if (dialog != null) {
            dialog.showError(titleRes, messageRes);
        }
    }

    /**
     * Opens the details screen of a profile.
     */
    public void openProfile(Profile profile) {
        Activity activity = getActivity();
        // The profile load can finish after the user has left the screen. With no activity there
        // is nothing to start the details screen from.
        if (activity == null || profile == null) {
            return;
        }
        Intent intent = new Intent(activity, ProfileDetailsActivity.class);
        intent.putExtra("PROFILE", profile);
        startActivity(intent);
        // The transition applies to the activity just started, so it must follow startActivity
        // directly.
        activity.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
    }

    /**
     * Result of loading a tapped profile: the row's spinner stops, then the profile opens, or an
     * error is shown.
     */
    public static class ProfileCallback implements Callback<ProfileDetailsResponse> {
        public final ProfilesFragment fragment;
        public final View row;

        public ProfileCallback(ProfilesFragment fragment, View row) {
            this.fragment = fragment;
            this.row = row;
        }

        @Override
        public void onResponse(Call<ProfileDetailsResponse> call, Response<ProfileDetailsResponse> response) {
            // The spinner is stopped first, so it ends whether the load succeeded or not.
            row.findViewById(R.id.spinner).setVisibility(View.GONE);
            if (response.isSuccessful()) {
                // The tag was set when reload built this row. It still holds the same profile even
                // if a later reload has since replaced the row.
                fragment.openProfile((Profile) row.getTag());
            } else {
                fragment.showError(R.string.error_general_title, R.string.error_general_message);
            }
        }

        @Override
        public void onFailure(Call<ProfileDetailsResponse> call, Throwable t) {
            row.findViewById(R.id.spinner).setVisibility(View.GONE);
            fragment.showError(R.string.error_general_title, R.string.error_general_message);
        }
    }
}
