/*
 * Dispatches a click to one of fourteen actions across many screens, picked by the mode passed
 * with the target. The target is cast to the type that mode expects, so a mismatched pair throws
 * ClassCastException. Most branches forward to a method on the target. A few carry their own
 * logic: submitting or skipping an e-mail change on the one-time password screen, toggling the
 * new-voicemail push setting, asking to ignore battery optimization, confirming deletion of all
 * recents, and clearing the voicemail selection.
 */
package app.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import dk.valdatro.myfone.activities.LoginActivity;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.activities.NoteActivity;
import dk.valdatro.myfone.activities.OneTimePasswordActivity;
import dk.valdatro.myfone.activities.QueueSubscribeDialogActivity;
import dk.valdatro.myfone.activities.SettingsContactsActivity;
import dk.valdatro.myfone.activities.SettingsNotificationsActivity;
import dk.valdatro.myfone.activities.SettingsPermissionActivity;
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity;
import dk.valdatro.myfone.activities.TransferContactToQueueActivity;
import dk.valdatro.myfone.views.MyFoneSwitch;
import dk.valdatro.myfone.views.TabBarView;
import app.auth.AuthHelper;
import app.model.CallRecord;
import app.model.NavigationItem;
import app.network.RestClient;
import app.adapters.CallHistoryAdapter;
import app.ui.ConfirmDeleteClickListener;
import app.ui.DismissDialogListener;
import app.ui.RecentsFragment;
import app.ui.SettingsFragment;
import app.ui.VoicemailFragment;
import app.ui.support.DisplayNameFormatter;
import app.sync.PreferencesHelper;
import app.request.OtpRequest;
import ui.binding.OtpFields;
import ui.binding.SettingsScreenBinding;
import dynamite.ipc.ActivityUtils;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.collections.CollectionsKt;
import callbacks.NotesRefreshListener;
import base.BaseActivity;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MultiClickListener implements View.OnClickListener {

    /**
     * Values 0 to 12 pick explicit branches. Any other value falls through to the tab-bar branch.
     */
    public final int mode;
    public final Object target;

    public MultiClickListener(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ContactDetailsActivity contactDetailsActivity = (ContactDetailsActivity) this.target;
                contactDetailsActivity.editContact();
                return;
            case 1:
                LoginActivity loginActivity = (LoginActivity) this.target;
                // Sign-in errors are reported to a LoginAdErrorListener bound to the same
                // activity.
                AuthHelper.signIn(loginActivity, new LoginAdErrorListener(loginActivity));
                return;
            case 2:
                NoteActivity noteActivity = (NoteActivity) this.target;
                // Back is routed through onBackPressed so the screen's own back handling runs.
                noteActivity.onBackPressed();
                return;
            case 3:
                OneTimePasswordActivity oneTimePasswordActivity = (OneTimePasswordActivity) this.target;
                OtpFields otpFields = oneTimePasswordActivity.binding;
                EditText emailInput;
                Editable emailText;
                String email;
                // The binding, the field or its text may each be null, and a null anywhere gives a
                // null email instead of an exception. The confirmation field is read with the same
                // checks below.
                if (otpFields != null && (emailInput = otpFields.emailInput) != null && (emailText = emailInput.getText()) != null) {
                    email = emailText.toString();
                } else {
                    email = null;
                }
                String confirmEmail = null;
                OtpFields otpFields2 = oneTimePasswordActivity.binding;
                if (otpFields2 != null) {
                    EditText confirmInput = otpFields2.emailConfirmInput;
                    if (confirmInput != null) {
                        Editable confirmText = confirmInput.getText();
                        if (confirmText != null) {
                            confirmEmail = confirmText.toString();
                        }
                    }
                }
                // a new e-mail address is only sent when both fields are filled in and match
                if (email != null && email.length() != 0 && confirmEmail != null && confirmEmail.length() != 0) {
                    if (!Intrinsics.areEqual(email, confirmEmail)) {
                        oneTimePasswordActivity.showError(R.string.otp_error_title, R.string.otp_email_not_the_same_error_message);
                    } else {
                        // State 2 and the loading indicator are set before the request.
                        // OtpChangeMailCallback later turns loading off, and either requests the
                        // password on success or returns to state 1.
                        oneTimePasswordActivity.setState(2);
                        ActivityUtils.hideKeyboard(oneTimePasswordActivity);
                        oneTimePasswordActivity.setLoading(true);
                        // made with the login answer's token; OtpChangeMailCallback drops it again
                        RestClient.accessToken = oneTimePasswordActivity.loginResponse.getAccessToken();
                        RestClient.getApi().editMail(new OtpRequest(email)).enqueue(new OtpChangeMailCallback(oneTimePasswordActivity));
                    }
                } else {
                    // When either field is empty or unreadable, no mail change is made and a
                    // one-time password is requested straight away.
                    oneTimePasswordActivity.requestOneTimePassword();
                }
                return;
            case 4:
                QueueSubscribeDialogActivity queueSubscribeDialogActivity = (QueueSubscribeDialogActivity) this.target;
                queueSubscribeDialogActivity.onBackPressed();
                return;
            case 5:
                SettingsNotificationsActivity settingsNotificationsActivity = (SettingsNotificationsActivity) this.target;
                settingsNotificationsActivity.setNotificationIconVisible("newvoicemail", true);
                // The stored value is read before anything changes it. When no value is stored,
                // the switch is set on. The same stored value, null included, is then handed to
                // updateNotificationSetting under the newvoicemail key.
                String string = PreferencesHelper.getPreferences().getString("PUSH_NEW_VOICEMAIL_ENABLED", null);
                SettingsScreenBinding settingsScreenBinding = settingsNotificationsActivity.binding;
                if (settingsScreenBinding != null) {
                    MyFoneSwitch voicemailSwitch = settingsScreenBinding.switchFour;
                    if (voicemailSwitch != null) {
                        voicemailSwitch.setState(string == null, true);
                    }
                }
                settingsNotificationsActivity.updateNotificationSetting("newvoicemail", string);
                return;
            case 6:
                SettingsPermissionActivity settingsPermissionActivity = (SettingsPermissionActivity) this.target;
                Context applicationContext = settingsPermissionActivity.getApplicationContext();
                // The request is built only when the app is still battery-optimized and the device
                // runs API 23 or later, where this settings action exists. Otherwise the click
                // does nothing.
                if (DisplayNameFormatter.isBatteryOptimized(applicationContext) && Build.VERSION.SDK_INT >= 23) {
                    Intent intent = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                    // The intent points at this app through a package: URI built from the
                    // application context's package name.
                    intent.setData(Uri.parse("package:" + settingsPermissionActivity.getApplicationContext().getPackageName()));
                    try {
                        settingsPermissionActivity.batteryOptimizationLauncher.launch(intent, null);
                        return;
                    } catch (Exception e) {
                        e.toString();
                        return;
                    }
                } else {
                    return;
                }
            case 7:
                StartAdHocConferenceActivity startAdHocConferenceActivity = (StartAdHocConferenceActivity) this.target;
                startAdHocConferenceActivity.startConference();
                return;
            case 8:
                TransferContactToQueueActivity transferContactToQueueActivity = (TransferContactToQueueActivity) this.target;
                transferContactToQueueActivity.performTransfer(true);
                return;
            case 9:
                ((BaseActivity) this.target).onBackPressed();
                return;
            case 10:
                RecentsFragment recentsFragment = (RecentsFragment) this.target;
                // Nothing happens when the adapter or its items are null.
                CallHistoryAdapter callHistoryAdapter = recentsFragment.adapter;
                if (callHistoryAdapter != null) {
                    Iterable iterable = callHistoryAdapter.items;
                    if (iterable != null) {
                        // The list's starting capacity is the item count when the items form a
                        // Collection, and 10 otherwise. It holds each record's id in adapter
                        // order.
                        ArrayList<Long> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        for (Object next : iterable) {
                            arrayList.add(Long.valueOf(((CallRecord) next).getId()));
                        }
                        // With no records, no dialog appears. Otherwise the confirm button passes
                        // the full id list to ConfirmDeleteClickListener; for example, three
                        // records give three ids.
                        if (!arrayList.isEmpty()) {
                            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(recentsFragment.requireContext(), 0);
                            dialogBuilder.setTitle(R.string.recents_navigationbar_delete_all_alert_title);
                            dialogBuilder.setMessage(R.string.recents_navigationbar_delete_all_alert_text);
                            dialogBuilder.setPositiveButton(R.string.recents_navigationbar_delete_all_alert_ok, new ConfirmDeleteClickListener(recentsFragment, arrayList));
                            dialogBuilder.setNegativeButton(R.string.recents_navigationbar_delete_all_alert_cancel, DismissDialogListener.OK_LISTENER);
                            // Cancelling is turned off on both the builder and the dialog, and
                            // outside touches are ignored. Only the OK or cancel button can close
                            // it.
                            dialogBuilder.setCancelable(false);
                            Dialog dialog = dialogBuilder.create();
                            dialog.setCancelable(false);
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();
                        }
                    }
                }
                return;
            case 11:
                SettingsFragment settingsFragment = (SettingsFragment) this.target;
                Activity activity = settingsFragment.getActivity();
                // A fragment detached from its activity ignores the click, because both the intent
                // and the transition need the activity.
                if (activity != null) {
                    settingsFragment.startActivity(new Intent(activity, SettingsContactsActivity.class));
                    activity.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
                    return;
                }
                return;
            case 12:
                VoicemailFragment voicemailFragment = (VoicemailFragment) this.target;
                // Runs only when a voicemail is selected. Playback stops first, then the holder,
                // the voicemail and the adapter's highlight are all cleared together.
                if (voicemailFragment.selectedHolder != null) {
                    voicemailFragment.stopPlayback();
                    voicemailFragment.selectedHolder = null;
                    voicemailFragment.selectedVoicemail = null;
                    voicemailFragment.adapter.setSelectedVoicemail(null);
                    return;
                }
                return;
            default:
                // The listener must be a NotesRefreshListener whose target is a MainActivity;
                // the click navigates to the recents tab.
                TabBarView.TabBarListener tabBarListener = ((TabBarView) this.target).listener;
                // A tab bar with no listener ignores the click.
                if (tabBarListener != null) {
                    NavigationItem navigationItem = NavigationItem.RECENTS;
                    MainActivity mainActivity = (MainActivity) ((NotesRefreshListener) tabBarListener).target;
                    mainActivity.selectTab(navigationItem);
                    return;
                }
                return;
        }
    }
}
