/*
 * Handles clicks for many screens through one View.OnClickListener class, where kind picks the
 * branch, target is the screen or listener, and extra is the tapped data. Each branch casts both
 * values to the types it expects, so a mismatched kind throws ClassCastException when clicked. The
 * target is nullable, but only kinds 1 and the fallback accept null; they skip the call. The other
 * branches dial or text a number, change selection state, write a preference, start a RestClient
 * request or build a choice dialog whose click listener gets the data the branch gathered. Any
 * kind outside 0 to 8 falls to the favourites branch.
 */
package app.listeners

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.view.View

import androidx.fragment.app.Fragment

import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.ContactDetailsActivity
import dk.valdatro.myfone.activities.EditWidgetDialogActivity
import dk.valdatro.myfone.activities.RecentsContactActivity
import dk.valdatro.myfone.activities.SaveDeviceCallback
import dk.valdatro.myfone.activities.SelectDeviceActivity
import dk.valdatro.myfone.activities.TransferContactToQueueActivity
import dk.valdatro.myfone.activities.VersionActivity
import dk.valdatro.myfone.utils.App
import dk.valdatro.myfone.views.FavoritesRecyclerView

import app.response.UserInformation
import app.response.VersionInfo
import app.adapters.ContactsAdapter
import app.adapters.EmailSmsClickListener
import app.adapters.DialogCloseListener
import app.adapters.FilterPredicate
import app.adapters.VoicemailAdapter
import app.model.Contact
import app.model.ContactGroup
import app.model.ValueHolder
import app.model.Voicemail
import app.network.RestClient
import app.request.EmployeeTokenRequest as DeviceRequest
import app.ui.QueueAdminFragment
import app.ui.QueueOptionClickListener
import app.ui.QueuesFragment
import app.ui.RateDialogClickListener
import app.widget.EditWidgetModel
import app.sync.PreferencesHelper
import app.core.PhoneUtils
import app.ui.support.AppHelpers
import dynamite.ipc.ActivityUtils
import java.util.LinkedHashMap

/** Shared click listener with an extra argument; [kind] selects the handler. */
class ScreenClickDispatcher(
    val target: Any?,
    val extra: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as ContactDetailsActivity
                val entry = extra as Contact.ContactEntry
                // Dials the number or address stored in the tapped contact entry's value.
                PhoneUtils.callPhone(activity, entry.value)
            }
            1 -> {
                // A nullable cast is used, so a missing listener turns the click into a no-op.
                val listener = target as EditWidgetDialogActivity.WidgetClickListener?
                val widget = extra as EditWidgetModel
                if (listener != null) {
                    listener.onChildClick(widget.widgetType, widget.widgetId)
                }
            }
            2 -> {
                val activity = target as RecentsContactActivity
                val entry = extra as Contact.ContactEntry
                PhoneUtils.sendSms(activity, entry.value)
            }
            3 -> {
                val activity = target as SelectDeviceActivity
                val entity = extra as UserInformation
                // The chosen number is a static field on SelectDeviceActivity; until one is set,
                // tapping save does nothing.
                if (SelectDeviceActivity.selectedNumber != null) {
                    activity.findViewById<View>(R.id.save_button).setVisibility(View.GONE)
                    activity.findViewById<View>(R.id.spinner).setVisibility(View.VISIBLE)
                    // The account's access token is stored on RestClient before the token-refresh
                    // request is built and enqueued.
                    RestClient.accessToken = entity.accessToken
                    RestClient.getApi().refreshEmployeeToken(entity.userId, DeviceRequest(SelectDeviceActivity.selectedNumber)).enqueue(SaveDeviceCallback(activity, entity))
                }
            }
            4 -> {
                val activity = target as TransferContactToQueueActivity
                val holder = extra as ValueHolder
                // Tapping the preselected receiver again clears the selection.
                activity.preselectedReceiver = if (activity.preselectedReceiver == holder) null else holder
                // The keyboard is hidden before the receiver list is rebuilt for the new
                // selection.
                ActivityUtils.hideKeyboard(activity)
                activity.refreshReceivers()
            }
            5 -> {
                val info = target as VersionInfo
                val activity = extra as VersionActivity
                val id = info.versionId
                if (id != null) {
                    // The key is per version, so a versionId of 42 gives "VERSION_ID_SEEN_42"; a
                    // null id stores nothing, but the screen still closes.
                    val key = "VERSION_ID_SEEN_" + id
                    // apply() writes the flag in the background, so finish() is not held up by
                    // disk I/O.
                    PreferencesHelper.getPreferences().edit().putBoolean(key, true).apply()
                }
                activity.finish()
            }
            6 -> {
                val adapter = target as ContactsAdapter
                val item = extra as ContactsAdapter.ListItem
                val departments = adapter.departments
                if (departments != null) {
                    // The first department matching the tapped item is used; null departments or
                    // no match means no dialog.
                    val optional = departments.stream().filter(FilterPredicate(item, 0)).findFirst()
                    if (optional.isPresent()) {
                        val contact = (optional.get() as ContactGroup).contacts
                        val dialog = MaterialAlertDialogBuilder(adapter.activity, R.style.AlertDialogCustom)
                        val items = arrayOf(
                            App.instance.getString(R.string.contact_department_option_email_label),
                            App.instance.getString(R.string.contact_department_option_sms_label)
                        )
                        // The email label is items[0] and the SMS label is items[1], and the
                        // listener gets both along with the department's contacts.
                        val listener = EmailSmsClickListener(adapter, items[0], items, contact, items[1])
                        dialog.setItems(items, listener)
                        val cancelText = App.instance.getString(R.string.queue_admin_add_cancel)
                        val cancelListener = DialogCloseListener.DISMISS
                        dialog.setNegativeButton(cancelText, cancelListener)
                        dialog.create().show()
                    }
                }
            }
            7 -> {
                val adapter = target as VoicemailAdapter
                val voicemail = extra as Voicemail
                // A single voicemail is deleted by wrapping its id in a one-element array.
                adapter.listener.deleteVoicemails(arrayOf(voicemail.id))
            }
            8 -> {
                val fragment = target as Fragment
                val item = extra as QueuesFragment
                // The queue id comes from the fragment arguments with 0 as the default; an id with
                // no matching queue shows no dialog.
                val queueId = AppHelpers.getLongArgument(fragment, "QUEUE_ID_EXTRA", 0L)
                val queue = App.getAccountInfo().findQueue(queueId)
                if (queue != null) {
                    val adminFragment = fragment as QueueAdminFragment
                    val dialog = MaterialAlertDialogBuilder(item.requireContext(), R.style.AlertDialogCustom)
                    // LinkedHashMap keeps insertion order, and names is filled in that order, so
                    // dialog row 0 is add agent and row 1 is add external agent.
                    val options = LinkedHashMap<Int, QueuesFragment.AddAgentOption>()
                    options.put(0, QueuesFragment.AddAgentOption.ADD_AGENT)
                    options.put(1, QueuesFragment.AddAgentOption.ADD_EXTERNAL_AGENT)
                    val names = ArrayList<String>(options.size)
                    for (entry in options.entries) {
                        val label = when (entry.value) {
                            QueuesFragment.AddAgentOption.ADD_AGENT -> item.getString(R.string.queue_admin_add_agent)
                            QueuesFragment.AddAgentOption.ADD_EXTERNAL_AGENT -> item.getString(R.string.queue_admin_add_external_agent)
                        }
                        names.add(label)
                    }
                    val namesArray = names.toTypedArray<CharSequence>()
                    val listener = QueueOptionClickListener(options, item, queue, adminFragment)
                    dialog.setItems(namesArray, listener)
                    // The positive button only dismisses the dialog, even though its label says
                    // cancel.
                    dialog.setPositiveButton(R.string.queue_option_cancel, RateDialogClickListener.DISMISS)
                    dialog.create().show()
                }
            }
            else -> {
                // Every kind other than 0 to 8 lands here, and a null listener ignores the tap.
                val listener = target as FavoritesRecyclerView.ContactClickListener?
                val contact = extra as Contact
                if (listener != null) {
                    listener.onContactSelected(contact)
                }
            }
        }
    }
}
