/*
 * Runs the action chosen by an integer id, casting the stored target to the type that action
 * needs, so pairing an id with the wrong target type throws ClassCastException. Ids 0 to 10 have
 * their own cases and any other id runs the default, which treats the target as a
 * ProfileImageAndStatusView. Most REST calls are enqueued with a callback that gets the activity,
 * but the avatar download in case 10 runs synchronously on the calling thread. View changes that
 * must happen on the main thread are posted to the main handler. Case 10 hands the cache back to
 * SyncHelper.startWorker after each id and clears SyncHelper.syncing only when pendingIds is
 * empty.
 */
package app.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.activities.SettingsContactsActivity;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.adapters.ContactFilter;
import app.adapters.VoicemailAdapter;
import base.ErrorDialog;
import app.contacts.ContactCache;
import app.contacts.ContactsStore;
import callbacks.NotesRefreshListener;
import ui.binding.StatusScreenBinding;
import app.core.PhoneUtils;
import app.listeners.ContactAppointmentsCallback;
import app.listeners.SettingsContactsExportCallback;
import app.model.Contact;
import app.model.Voicemail;
import app.network.RestClient;
import app.model.PhoneNumber;
import app.request.ContactExportRequest;
import app.ui.support.AppExecutors;
import app.ui.support.AppHelpers;
import app.sync.ContactHelper;
import app.sync.SyncHelper;
import app.ui.AddAgentFragment;
import app.ui.ContactListUpdater;
import app.adapters.HomeWidgetAdapter;
import app.ui.HomeFragment;
import app.ui.QueuesFragment;
import app.ui.VoicemailFragment;
import logging.Logger2;

public final class ActionRunnable implements Runnable {

    /**
     * Selects the case in run(): 0 to 10 each have a case, and every other value, negatives
     * included, runs the default branch.
     */
    public final int actionId;

    /**
     * Receiver of the action, cast in run() to whatever type the selected case expects.
     */
    public final Object target;

    public ActionRunnable(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    /** Runs the action selected by the action id on the target. */
    @Override
    public void run() {
        int actionId = this.actionId;
        Object selected;
        switch (actionId) {
            case 0: {
                selected = this.target;
                // The messaging instance belongs to the default app, whose context it uses.
                Context context = FirebaseApp.getInstance().getApplicationContext();

                SharedPreferences localSharedPreferences;
                // getApplicationContext() can return null, in which case the messaging app's own
                // context is used to open the preferences.
                Context localContext = context.getApplicationContext();
                if (localContext == null) {
                    localContext = context;
                }

                localSharedPreferences = localContext.getSharedPreferences("com.google.firebase.messaging", 0);
                // If the preference is already true, the case ends here without reading the
                // manifest or running the proxy setup.
                boolean flag = localSharedPreferences.getBoolean("proxy_notification_initialized", false);
                if (flag) {
                    break;
                }

                // Delegation stays enabled unless the manifest metadata says otherwise.
                flag = true;

                // Reads the metadata of the app's own package; only an explicit boolean entry
                // changes the flag, so a missing bundle or key leaves it true.
                try {
                    Context appContext = context.getApplicationContext();
                    PackageManager packageManager = appContext.getPackageManager();

                    if (packageManager != null) {
                        String varStr = appContext.getPackageName();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(varStr, PackageManager.GET_META_DATA);
                        if(applicationInfo != null) {
                            Bundle bundle = applicationInfo.metaData;
                            if (bundle != null) {
                                String enableFCMProxyNotification = "firebase_messaging_notification_delegation_enabled";
                                if (bundle.containsKey(enableFCMProxyNotification)) {
                                    flag = applicationInfo.metaData.getBoolean(enableFCMProxyNotification);
                                }
                            }
                        }
                    }
                } catch (PackageManager.NameNotFoundException nameNotFoundException2) {
                    // A missing package entry also keeps delegation enabled.
                    flag = true;
                }

                // On API 29 and later the proxy setup runs synchronously on this thread with the
                // flag and a fresh completion source; older versions only create an
                // already-completed task that is not kept.
                if (Build.VERSION.SDK_INT >= 29) {
                    TaskCompletionSource<Void> taskCompletionSource;
                    taskCompletionSource = new TaskCompletionSource<>();
                    ProxyNotificationInitializer initializer = new ProxyNotificationInitializer(context, flag, taskCompletionSource);
                    initializer.run();
                } else {
                    Tasks.forResult(null);
                }
                break;
            }

            case 1: {
                ContactDetailsActivity activity = (ContactDetailsActivity) this.target;
                // The appointments are fetched by employee id; enqueue returns at once, and the
                // callback gets the same activity and id for the result.
                Long contactId = activity.contact.getEmployeeId();
                RestClient.getApi().getEmployeeAppointments(contactId)
                        .enqueue(new ContactAppointmentsCallback(activity, contactId));
                break;
            }

            case 2: {
                ((MainActivity)this.target).drawerLayout.closeDrawer(GravityCompat.START);
                break;
            }

            case 3: {
                SettingsContactsActivity this_ = (SettingsContactsActivity) this.target;
                int stable = SettingsContactsActivity.NO_VALUE;

                List<ContactExportRequest.Entry> requestContacts = new ArrayList<>();

                // 0 is PackageManager.PERMISSION_GRANTED; without the permission the list stays
                // empty and the export request is still sent with no entries.
                if (ContextCompat.checkSelfPermission(this_, "android.permission.READ_CONTACTS") == 0) {
                    StatusScreenBinding binding = this_.binding;
                    ImageView animationView;
                    if (binding != null) {
                        animationView = binding.animation;
                    } else {
                        animationView = null;
                    }

                    // Shows the progress animation and hides the icon while the export runs; both
                    // steps are skipped when the binding is null.
                    if (animationView != null) {
                        animationView.setVisibility(View.VISIBLE);
                    }

                    binding = this_.binding;
                    ImageView iconView;
                    if (binding != null) {
                        iconView = binding.icon;
                    } else {
                        iconView = null;
                    }

                    if (iconView != null) {
                        iconView.setVisibility(View.INVISIBLE);
                    }

                    ContactsStore contactsStore;
                    contactsStore = App.getContactStore();
                    // Called before the loop so that permissionContacts is read only after this
                    // store call.
                    contactsStore.ensurePermissionContacts(true);

                    for (Contact contact : contactsStore.permissionContacts) {
                        List<String> requestPhoneNumbers = new ArrayList<>();
                        for (PhoneNumber phoneNumber : contact.getPhoneNumbers()) {
                            String trimmed;
                            if (phoneNumber.getNumber() != null) {
                                String raw = phoneNumber.getNumber();
                                // Strips characters up to the space from both ends.
                                int end = raw.length() - 1;
                                int start = 0;
                                boolean startFound = false;
                                // Example: " 123 " gives start 1 and end 3, so the result is
                                // "123"; a string of only blanks ends with start past end and
                                // yields an empty string. Tabs and newlines are also below or
                                // equal to ' ' and are stripped.
                                while (start <= end) {
                                    boolean match = raw.charAt(!startFound ? start : end) <= ' ';
                                    if (!startFound) {
                                        if (!match) {
                                            startFound = true;
                                        } else {
                                            start++;
                                        }
                                    } else {
                                        if (!match) {
                                            break;
                                        }
                                        end--;
                                    }
                                }
                                trimmed = raw.subSequence(start, end + 1).toString();
                            } else {
                                trimmed = null;
                            }

                            // Null numbers are dropped, and a number that repeats after trimming
                            // is kept once per contact, so "123" and " 123" give one entry.
                            if (trimmed != null && !requestPhoneNumbers.contains(trimmed)) {
                                requestPhoneNumbers.add(trimmed);
                            }
                        }

                        String name = contact.getName();
                        String[] emails = contact.getEmails();
                        // The email array is copied into a list before it goes into the entry.
                        List<String> requestEmails = kotlin.collections.CollectionsKt.listOf(Arrays.copyOf(emails, emails.length));
                        String company = contact.getCompany();
                        ContactExportRequest.Entry entry = new ContactExportRequest.Entry(name, requestEmails, requestPhoneNumbers, company);
                        requestContacts.add(entry);
                    }
                }
                ContactExportRequest request;
                request = new ContactExportRequest(requestContacts);
                // All entries go in one request, and SettingsContactsExportCallback gets the
                // activity to report the result.
                RestClient.getApi().exportContacts(request)
                        .enqueue(new SettingsContactsExportCallback(this_));
                break;
            }

            case 4: {
                HomeFragment home = (HomeFragment) this.target;
                // Acts only if a row is still marked as playing; the error dialog appears only
                // when asCallFragment returns a non-null ErrorDialog for the activity.
                if (home.playingHolder != null) {
                    ErrorDialog errorDialog = PhoneUtils.asCallFragment(home.getActivity());
                    if (errorDialog != null) {
                        errorDialog.showError(R.string.error_voicemail_play_title, R.string.error_voicemail_play_message);
                    }
                    // Resets the row to its idle state and clears both fields so the next play
                    // starts fresh; the spinner is GONE here but INVISIBLE in case 5.
                    home.playingHolder.playButton.setVisibility(View.VISIBLE);
                    home.playingHolder.playButton.setText(R.string.home_widget_voicemail_play);
                    home.playingHolder.spinner.setVisibility(View.GONE);
                    home.voicemail = null;
                    home.playingHolder = null;
                }
                break;
            }

            case 5: {
                HomeFragment home = (HomeFragment) this.target;
                HomeWidgetAdapter.VoicemailViewHolder holder = home.playingHolder;
                // The row is reset only if one exists, but both fields are cleared in every case.
                if (holder != null) {
                    holder.playButton.setVisibility(View.VISIBLE);
                    holder.playButton.setText(R.string.home_widget_voicemail_play);
                    holder.spinner.setVisibility(View.INVISIBLE);
                }
                home.voicemail = null;
                home.playingHolder = null;
                break;
            }

            case 6: {
                AddAgentFragment addAgentFragment = (AddAgentFragment) this.target;
                int zero = 0;
                ContactFilter contactFilter = ContactFilter.INTERNAL_CONTACTS;

                List<Contact> contacts1;
                // Filters the full local list by the search text, passing mode 2; the second list
                // is supplied only when the search text is empty and is null otherwise.
                contacts1 = ContactHelper.filterContacts(App.getContactStore().getContacts(), 2, addAgentFragment.searchText);

                List remote;
                if (TextUtils.isEmpty(addAgentFragment.searchText)) {
                    remote = App.getContactStore().getFilteredContacts();
                } else {
                    remote = null;
                }

                // Filtering runs on this thread, but the list update is posted to the main handler
                // so the views change on the main thread.
                AppExecutors.getMainHandler().post(new ContactListUpdater(addAgentFragment, contactFilter, contacts1, remote));
                break;
            }

            case 7: {
                QueuesFragment listFragment = (QueuesFragment)this.target;

                int someOtherId = QueuesFragment.zero;

                // Starts a contact sync for the current account; the listener keeps the fragment
                // for the result.
                SyncHelper.syncContacts(App.getAccountInfo(), new NotesRefreshListener(listFragment, 14));
                break;
            }

            case 8: {
                ui.binding.ExternalAgentDialogBinding alertBinding = (ui.binding.ExternalAgentDialogBinding) this.target;
                int stable = QueuesFragment.zero;
                ((EditText) alertBinding.input).requestFocus();

                // Focus is requested first so showSoftInput has a focused field to target;
                // "input_method" is Context.INPUT_METHOD_SERVICE, and if no InputMethodManager
                // comes back the keyboard is not shown.
                View editText = (EditText) alertBinding.input;
                if (editText != null) {
                    Object systemService = editText.getContext().getSystemService("input_method");
                    InputMethodManager manager = null;
                    if (systemService instanceof InputMethodManager) {
                        manager = (InputMethodManager) systemService;
                    }
                    if (manager != null) {
                        manager.showSoftInput(editText, 0);
                    }
                }
                break;
            }

            case 9: {
                VoicemailFragment voicemailFragment = (VoicemailFragment) this.target;
                List<Voicemail> voicemails = VoicemailFragment.voicemails;
                voicemailFragment.slideCheckboxes();
                break;
            }

            case 10: {
                // Downloads the avatar of the most recently queued id and starts the worker again.
                ContactCache contactCache = (ContactCache) this.target;
                // syncing stays true while ids remain and is set to false only when the list is
                // found empty.
                SyncHelper.syncing = true;
                ArrayList<Long> pendingIds = SyncHelper.pendingIds;
                // The lock on pendingIds is held through the download, so other threads that
                // synchronize on the list wait until this id is done.
                synchronized (pendingIds) {
                    // Takes the newest id from the end: with [5, 8, 9], 9 is downloaded first and
                    // the list becomes [5, 8].
                    int lastIndex = pendingIds.size() - 1;
                    if (lastIndex >= 0) {
                        Long contactId = pendingIds.get(lastIndex);
                        if (contactId != null) {
                            // contactId is a Long, so remove(Object) runs and removes by value
                            // rather than by index.
                            pendingIds.remove(contactId);
                            try {
                                retrofit2.Response<okhttp3.ResponseBody> response = RestClient.getApi().getAvatar(contactId).execute();
                                okhttp3.ResponseBody responseBody = (okhttp3.ResponseBody) response.body();
                                if (response.isSuccessful() && responseBody != null) {
                                    InputStream inputStream = responseBody.byteStream();
                                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                                    // Copies the body in 16 KB chunks until read returns -1 at the
                                    // end of the stream.
                                    byte[] buffer = new byte[16384];
                                    int read;
                                    while ((read = inputStream.read(buffer, 0, buffer.length)) != -1) {
                                        output.write(buffer, 0, read);
                                    }

                                    output.flush();
                                    byte[] bytes = output.toByteArray();
                                    contactCache.savePhoto(contactId, bytes);
                                } else if (response.raw().code() == 404) {
                                    SyncHelper.idMap.put(contactId, new Date().getTime());
                                    contactCache.savePhoto(contactId, null);
                                } else {
                                    SyncHelper.idMap.put(contactId, new Date().getTime());
                                }
                            } catch (IOException e) {
                                // An I/O error is only logged; the id has already been removed
                                // from the list.
                                e.printStackTrace();
                                Logger2.log("SyncHelper", "downloadEmployeeAvatars() - Response failure: " + e.getMessage());
                            } finally {
                                // Runs after success, failure or exception, so the worker is
                                // restarted for the next id in every case.
                                SyncHelper.startWorker(contactCache);
                            }
                        } else {
                            // A null entry skips the download and goes straight to restarting the
                            // worker.
                            SyncHelper.startWorker(contactCache);
                        }
                    } else {
                        // Empty list: syncing is cleared and the worker is not restarted.
                        SyncHelper.syncing = false;
                    }
                }
                break;
            }

            default: {
                ProfileImageAndStatusView target1 = (ProfileImageAndStatusView) this.target;
                int stable = ProfileImageAndStatusView.INITIAL_STATE;
                Contact contact;
                // Looks up the contact by the view's userId and statusCode.
                contact = App.getContactStore().findByIdAndType(
                        target1.userId,
                        target1.statusCode);

                ContactCache contactCache;
                if (contact != null && contact.getEmployeeId() != null) {
                    contactCache = App.getEmployeeStore();
                    // Removing before adding keeps the view registered only once, even when this
                    // runs repeatedly for the same view.
                    contactCache.deleteObserver(target1);
                    contactCache.addObserver(target1);
                    // Cached photo bytes; null means there is nothing cached, so the view falls
                    // back to the contact's initials.
                    byte[] value = contactCache.readPhotoBytes(contact.getEmployeeId());

                    if (value == null) {
                        target1.loadContactInBackground(contact.getInitials());
                    } else {
                        // The avatar is applied through the main handler so the view changes on
                        // the main thread.
                        AppExecutors.getMainHandler().post(() -> ProfileImageAndStatusView.applyAvatar(target1, value));
                    }

                    Long key = contact.getEmployeeId();
                    // counts may hold no entry for the id, in which case null is passed to
                    // applyStatus.
                    Integer integer3 = contactCache.counts.get(key);
                    AppExecutors.getMainHandler().post(() -> ProfileImageAndStatusView.applyStatus(target1, integer3));
                } else {
                    // Contacts without an employee id get initials only, and null initials are
                    // passed when no contact was found.
                    target1.loadContactInBackground(contact != null ? contact.getInitials() : null);
                }
                break;
            }
        }
        return;
    }
}
