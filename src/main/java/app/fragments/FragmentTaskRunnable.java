/*
 * Packs six unrelated UI callbacks into one Runnable whose body is chosen by an integer kind fixed
 * at construction; target and argument are cast to whatever that kind expects. Kind 0 hands a
 * fragment violation to a policy's listener, 1 rebuilds the main activity's drawer header and
 * menu, and 2 starts a contacts refresh that fans out several syncs sharing one PendingWork
 * counter. Kind 3 shows or hides a notes label, 4 reloads voicemails and stops the refresh
 * spinner, and any other kind puts a rounded image into a queue avatar. A caller that pairs a kind
 * with the wrong object types gets a ClassCastException from run().
 */
package app.fragments;

import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.MenuDrawerAdapter;
import app.response.ItemsResponse;
import app.contacts.ContactCache;
import app.contacts.ContactStore;
import app.contacts.ContactsStore;
import app.core.PendingWork;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import app.listeners.ClickDispatcher;
import app.listeners.ClickRouter;
import app.listeners.ViewClickListener;
import app.model.Profile;
import app.model.Voicemail;
import app.network.RestClient;
import app.sync.DisplayUtils;
import app.sync.PreferencesHelper;
import app.sync.RouteSyncCallback;
import app.sync.SettingsSyncCallback;
import app.sync.StatusSyncCallback;
import app.sync.SyncHelper;
import app.ui.ContactsFragment;
import app.ui.GroupActionCallback;
import app.ui.GroupChangeCallback;
import app.ui.NotesFragment;
import app.ui.SingleActionCallback;
import app.ui.VoicemailFragment;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.QueueAvatar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ui.binding.FragmentBinding;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentTaskRunnable implements Runnable {
    /**
     * Picks the branch in run(); any value other than 0 to 4 falls through to the queue-avatar
     * default branch.
     */
    public final int kind;

    /**
     * First object given to the constructor; its required type depends on kind, e.g. the policy
     * for kind 0 or the MainActivity for kind 1.
     */
    public final Object target;

    /**
     * Second object, also cast per kind, e.g. the violation for kind 0 or the SwipeRefreshLayout
     * for kinds 2 and 4.
     */
    public final Object argument;

    /**
     * Arguments arrive as target, argument, kind, so kind is passed last even though it is the
     * first field.
     */
    public FragmentTaskRunnable(Object obj, Object obj2, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = obj2;
    }

    @Override
    public final void run() {
        // Shared by both branches of kind 3; it stays null when the notes binding is null, so the
        // setVisibility calls are then skipped.
        TextView textView = null;
        switch (this.kind) {
            case 0:
                FragmentStrictMode.Policy policy = (FragmentStrictMode.Policy) this.target;
                FragmentException fragmentException = (FragmentException) this.argument;
                // Both checks throw before the listener is reached if either captured value is
                // null.
                Intrinsics.checkNotNullParameter(policy, "$policy");
                Intrinsics.checkNotNullParameter(fragmentException, "$violation");
                policy.listener.onViolation(fragmentException);
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                ContactStore contactStore = (ContactStore) this.argument;
                // The drawer's name line comes from stored user information, not from the contact
                // store's profile.
                TextView textView2 = (TextView) mainActivity.drawerLayout.findViewById(R.id.user_name);
                // Throws a NullPointerException right away when no contact store was passed.
                Objects.requireNonNull(contactStore);
                String name = PreferencesHelper.getUserInformation().getName();
                textView2.setText(name);
                Profile profile = contactStore.profile;
                Integer profileIconResource = null;
                // With no active profile both the profile text and its icon stay null, and the
                // profiles menu item receives those nulls.
                String name2 = profile != null ? profile.getName() : null;
                if (profile != null) {
                    profileIconResource = profile.getIconResource();
                }
                TextView textView3 = (TextView) mainActivity.drawerLayout.findViewById(R.id.user_profile);
                textView3.setText(name2);
                // The menu list is built from scratch in a fixed order of profiles, queues,
                // conferences, then swapped into the adapter whole.
                ArrayList arrayList = new ArrayList();
                // Icon sizes are given in dp and converted to pixels; only this first item also
                // carries the profile name and icon resource.
                arrayList.add(new MenuDrawerAdapter.MenuItem(R.drawable.ic_f_profiles, DisplayUtils.dpToPx(22.5f), DisplayUtils.dpToPx(20.5f), R.string.menu_option_profiles, name2, profileIconResource, new ViewClickListener(mainActivity, 4)));
                arrayList.add(new MenuDrawerAdapter.MenuItem(R.drawable.ic_f_queue, DisplayUtils.dpToPx(21.5f), DisplayUtils.dpToPx(21.5f), R.string.menu_option_queues, new ClickRouter(mainActivity, 4)));
                arrayList.add(new MenuDrawerAdapter.MenuItem(R.drawable.ic_f_meeting, DisplayUtils.dpToPx(22.5f), DisplayUtils.dpToPx(20.5f), R.string.menu_option_conferences, new ClickDispatcher(mainActivity, 3)));
                MenuDrawerAdapter menuDrawerAdapter = mainActivity.drawerAdapter;
                menuDrawerAdapter.items = arrayList;
                // tell the adapter's observers that the whole data set changed
                menuDrawerAdapter.notifyDataSetChanged();
                return;
            case 2:
                ContactsFragment contactsFragment = (ContactsFragment) this.target;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) this.argument;
                int i = ContactsFragment.MODE_DEFAULT;
                Objects.requireNonNull(contactsFragment);
                // The counter is raised by 5 before any request starts, one for each of the five
                // callbacks below that share this PendingWork; onIdle is the ViewActionRunnable
                // kind 4, which syncs labels and passes on the refresh layout.
                PendingWork pendingWork = new PendingWork();
                pendingWork.add(5);
                pendingWork.onIdle = new ViewActionRunnable(contactsFragment, swipeRefreshLayout, 4);
                // Called while the count is still raised and before any request is enqueued.
                pendingWork.runIfIdle();
                ContactCache contactStore2 = App.getEmployeeStore();
                ContactStore contactStore3 = App.getAccountInfo();
                GroupChangeCallback getCallback = new GroupChangeCallback(pendingWork, 0);
                ArrayList<Long> atomicIntegerArray = SyncHelper.pendingIds;
                // Employee statuses are applied to both the account info and the employee store.
                RestClient.getApi().getEmployeesStatus().enqueue(new StatusSyncCallback(contactStore3, contactStore2, getCallback));
                ContactCache contactStore4 = App.getEmployeeStore();
                SingleActionCallback getCallback2 = new SingleActionCallback(pendingWork, 1);
                // Active profiles are written into the employee store.
                RestClient.getApi().getActiveProfiles().enqueue(new SettingsSyncCallback(contactStore4, getCallback2));
                SyncHelper.syncIds(App.getContactStore(), new SingleActionCallback(pendingWork, 0));
                ContactsStore contactStore5 = App.getContactStore();
                GroupActionCallback groupActionCallback = new GroupActionCallback(pendingWork, 0);
                // Departments are written into the contact store.
                RestClient.getApi().getDepartments().enqueue(new RouteSyncCallback(contactStore5, groupActionCallback));
                SyncHelper.syncItems(App.getEmployeeStore(), new SingleActionCallback(pendingWork, 0));
                // Runs right away, without waiting for any of the syncs above.
                App.checkOngoingCall(contactsFragment.getActivity());
                return;
            case 3:
                ItemsResponse.CachedName cachedName = (ItemsResponse.CachedName) this.target;
                NotesFragment notesFragment = (NotesFragment) this.argument;
                int i2 = NotesFragment.INITIAL_VALUE;
                Intrinsics.checkNotNullParameter(notesFragment, "this$0");
                // The label is shown (VISIBLE, 0) with the cached name when one exists, and hidden
                // (GONE, 8) otherwise, including when cachedName itself is null.
                String name3 = cachedName != null ? cachedName.getName() : null;
                if (name3 != null) {
                    // Each binding access is null-checked, so nothing happens to the label when
                    // the binding is null.
                    FragmentBinding binding = notesFragment.binding;
                    TextView textView4 = binding != null ? binding.label : null;
                    if (textView4 != null) {
                        textView4.setText(cachedName.getName());
                    }
                    FragmentBinding binding2 = notesFragment.binding;
                    if (binding2 != null) {
                        textView = binding2.label;
                    }
                    if (textView != null) {
                        textView.setVisibility(0);
                    }
                } else {
                    FragmentBinding binding3 = notesFragment.binding;
                    if (binding3 != null) {
                        textView = binding3.label;
                    }
                    if (textView != null) {
                        textView.setVisibility(8);
                    }
                }
                return;
            case 4:
                VoicemailFragment voicemailFragment = (VoicemailFragment) this.target;
                SwipeRefreshLayout swipeRefreshLayout2 = (SwipeRefreshLayout) this.argument;
                List<Voicemail> list = VoicemailFragment.voicemails;
                // The spinner is stopped as soon as loadVoicemails returns.
                voicemailFragment.loadVoicemails();
                swipeRefreshLayout2.setRefreshing(false);
                return;
            default:
                QueueAvatar queueAvatar = (QueueAvatar) this.target;
                RoundedBitmapDrawable avatarDrawable = (RoundedBitmapDrawable) this.argument;
                int i3 = QueueAvatar.INITIAL_STATE;
                // A transparent background and zero padding let the rounded drawable fill the
                // whole view; requestLayout then asks for a new measure and layout pass.
                queueAvatar.setBackgroundResource(R.color.transparent);
                queueAvatar.setPadding(0, 0, 0, 0);
                queueAvatar.setImageDrawable(avatarDrawable);
                queueAvatar.requestLayout();
                return;
        }
    }
}
