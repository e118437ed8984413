/*
 * Routes a click to one of eighteen actions, chosen by the integer kind given at construction and
 * applied to the object stored with it. Each branch casts that object to the type its kind
 * expects. The branches open screens, request the contacts permission, toggle the voicemail
 * speaker, switch tabs or forward the click to static handlers. The dispatcher keeps no state
 * beyond its two final fields; every change lands on the target's own fields, such as proceed,
 * selected and selectedIds.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallNumpadActivity;
import dk.valdatro.myfone.activities.EditQueuesHomeActivity;
import dk.valdatro.myfone.activities.EditWidgetDialogActivity;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.activities.NoteActivity;
import dk.valdatro.myfone.activities.PermissionContactsActivity;
import dk.valdatro.myfone.activities.RecentsContactActivity;
import dk.valdatro.myfone.activities.SettingsContactsActivity;
import dk.valdatro.myfone.activities.SettingsPermissionActivity;
import dk.valdatro.myfone.views.TabBarView;

import app.adapters.HomeWidgetAdapter;
import app.adapters.VoicemailAdapter;
import app.core.PhoneUtils;
import app.messaging.ActionRunnable;
import app.model.NavigationItem;
import app.model.Voicemail;
import callbacks.NotesRefreshListener;
import app.ui.DialerFragment;
import app.ui.HomeFragment;
import app.ui.QueueAdminFragment;
import app.ui.RecentsFragment;
import app.ui.SettingsFragment;
import app.ui.TimePickerFragment;
import app.ui.VoicemailFragment;
import adapters.ButtonListener;
import adapters.ButtonStyle;
import app.ui.support.AppHelpers;

import java.util.Calendar;
import java.util.List;

/**
 * Click listener shared by several screens; {@code kind} selects the action to run on {@code target}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Cast on every click to the type its kind expects; a mismatched pair fails with
     * ClassCastException when clicked, not when constructed.
     */
    private final Object target;
    /**
     * Values 0 to 17 pick a branch in onClick; every other value, negative ones included, goes to
     * the tab-bar default.
     */
    private final int kind;

    public ClickDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            // Both the screen and the clicked view go to the static handler, so it receives which
            // view was pressed.
            case 0 -> CallNumpadActivity.handleNumpadClick((CallNumpadActivity) target, view);
            case 1 -> {
                EditWidgetDialogActivity activity = (EditWidgetDialogActivity) target;
                activity.finish();
            }
            case 2 -> {
                Activity activity = (LoginActivity) target;
                // The address comes from a string resource and opens in whichever app handles
                // ACTION_VIEW for it; with no such app, startActivity throws
                // ActivityNotFoundException.
                Uri uri = Uri.parse(activity.getString(R.string.login_button_forgot_password_url));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            case 3 -> {
                MainActivity activity = (MainActivity) target;
                activity.selectTab(NavigationItem.CONFERENCE);
                // Posted on the drawer layout's message queue, the runnable runs on the UI thread
                // no sooner than 200 ms later, after this click handler has returned and the tab
                // switch was requested.
                activity.drawerLayout.postDelayed(new ActionRunnable(activity, 2), 200L);
            }
            case 4 -> {
                NoteActivity activity = (NoteActivity) target;
                Calendar calendar = activity.getCalendar();
                // The picker receives the note's current calendar and is shown under the tag
                // "timePickerFragment" in the activity's fragment manager.
                new TimePickerFragment(activity, calendar).show(activity.getSupportFragmentManager(), "timePickerFragment");
            }
            case 5 -> {
                PermissionContactsActivity activity = (PermissionContactsActivity) target;
                // Ask only once; afterwards continue whether or not it was granted
                if (!AppHelpers.hasPermissions(activity, "android.permission.READ_CONTACTS") && !activity.proceed) {
                    // The flag is set before the request, so any later click moves on, even after
                    // a denial.
                    activity.proceed = true;
                    // 1342 is the request code handed back to the activity with the permission
                    // result.
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 1342);
                } else {
                    activity.openNextPermissionScreen();
                }
            }
            case 6 -> {
                RecentsContactActivity activity = (RecentsContactActivity) target;
                PhoneUtils.call(activity, activity.number);
            }
            case 7 -> {
                SettingsContactsActivity activity = (SettingsContactsActivity) target;
                // The permission is checked on each click; the export starts only in the granted
                // branch, never directly after a request.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 3);
                } else {
                    activity.startContactsExport();
                }
            }
            case 8 -> {
                SettingsPermissionActivity activity = (SettingsPermissionActivity) target;
                // The request is made without a check; if the permission is already granted,
                // Android reports the result for request code 2 without showing a dialog.
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.READ_CONTACTS"}, 2);
            }
            case 9 -> {
                DrawerLayout drawerLayout = (DrawerLayout) target;
                // 8388611 is Gravity.START. Without a start-gravity drawer, openDrawer throws
                // IllegalArgumentException ("No drawer view found with gravity ...") instead of
                // ignoring the click.
                drawerLayout.openDrawer(8388611, true);
            }
            case 10 -> {
                HomeWidgetAdapter adapter = (HomeWidgetAdapter) target;
                Context context = adapter.fragment.getContext();
                Intent intent = new Intent(context, EditQueuesHomeActivity.class);
                adapter.fragment.getActivity().startActivity(intent);
                // The fade pair replaces the transition of the activity that was just started.
                adapter.fragment.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
            case 11 -> {
                VoicemailFragment fragment = ((VoicemailAdapter) target).fragment;
                // Skips the click when the fragment has no context, which getColor needs, or when
                // no holder is stored.
                if (fragment.getContext() != null && fragment.selectedHolder != null) {
                    // The compound xor flips the stored flag and yields the new value. For
                    // example, false becomes true, which turns the speakerphone on and gives the
                    // button the blue background and white text; the next click reverses all
                    // three.
                    boolean speakerOn = fragment.selected ^= true;
                    fragment.audioManager.setSpeakerphoneOn(speakerOn);
                    fragment.selectedHolder.openSpeaker.setBackgroundResource(fragment.selected ? R.drawable.rounded_dodger_blue_icon_background
                            : R.color.transparent);
                    fragment.selectedHolder.openSpeaker.setTextColor(ContextCompat.getColor(fragment.getContext(), fragment.selected ? R.color.pure_white : R.color.dodger_blue));
                }
            }
            case 12 -> DialerFragment.appendDigit((DialerFragment) target, view);
            case 13 -> {
                HomeFragment fragment = (HomeFragment) target;
                fragment.showEditWidgetDialog();
            }
            case 14 -> {
                QueueAdminFragment.AgentViewHolder holder = (QueueAdminFragment.AgentViewHolder) target;
                ButtonListener listener = holder.internalListener;
                if (listener != null) {
                    // The position is read at click time; it is RecyclerView.NO_POSITION (-1) if
                    // the holder is no longer bound.
                    listener.onButtonClicked(holder.getBindingAdapterPosition(), ButtonStyle.QueueTargetStatusButton);
                }
            }
            case 15 -> {
                RecentsFragment fragment = (RecentsFragment) target;
                fragment.setEditMode(true);
            }
            case 16 -> {
                Fragment fragment = (SettingsFragment) target;
                Activity activity = fragment.getActivity();
                // A detached fragment has no activity, so the click is ignored instead of starting
                // the screen.
                if (activity != null) {
                    fragment.startActivity(new Intent(activity, SettingsPermissionActivity.class));
                    activity.overridePendingTransition(R.anim.anim_slide_in_from_right,
                            R.anim.anim_slide_out_to_left);
                }
            }
            case 17 -> {
                VoicemailFragment fragment = (VoicemailFragment) target;
                // Static list on the fragment class; every id in it is added to this fragment's
                // selectedIds.
                List<Voicemail> voicemails = VoicemailFragment.voicemails;
                if (voicemails != null) {
                    for (Voicemail voicemail : voicemails) {
                        fragment.selectedIds.add(voicemail.getId());
                    }
                }
                // Called even when the list is null, and then it passes only the ids already
                // selected.
                fragment.onVoicemailsSelected(fragment.selectedIds.toArray(new Long[0]));
            }
            default -> {
                // A missing listener makes the click a no-op; otherwise it must be a
                // NotesRefreshListener holding a MainActivity.
                TabBarView.TabBarListener listener = ((TabBarView) target).listener;
                if (listener != null) {
                    NavigationItem item = NavigationItem.HOME;
                    MainActivity activity = (MainActivity) ((NotesRefreshListener) listener).target;
                    activity.selectTab(item);
                }
            }
        }
    }
}
