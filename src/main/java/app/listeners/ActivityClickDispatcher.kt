/*
 * Handles clicks for many unrelated screens through one View.OnClickListener class whose integer
 * kind picks the branch to run. Each branch casts target to the single type that branch expects,
 * so a kind paired with the wrong target throws ClassCastException at click time. Some branches
 * only navigate or call a method on the screen. Others set a loading or guard state, then enqueue
 * a RestClient request whose callback object receives the screen and any data it needs to finish
 * the work. Any kind outside 0 to 14 falls to the tab-bar branch.
 */
package app.listeners

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat

import app.adapters.VoicemailAdapter
import base.BaseActivity
import adapters.ButtonStyle
import app.core.PhoneUtils
import app.messaging.ActionRunnable
import app.model.NavigationItem
import app.model.SortRequest
import app.network.RestClient
import callbacks.NotesRefreshListener
import app.ui.HomeFragment
import app.ui.QueueAdminFragment
import app.ui.RecentsFragment
import app.ui.SettingsFragment
import app.widget.EditWidgetModelGroup
import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.CallTransferAttendedActivity
import dk.valdatro.myfone.activities.EditWidgetDialogActivity
import dk.valdatro.myfone.activities.IntroActivity
import dk.valdatro.myfone.activities.LoginActivity
import dk.valdatro.myfone.activities.MainActivity
import dk.valdatro.myfone.activities.NoteActivity
import dk.valdatro.myfone.activities.PermissionOverlayActivity
import dk.valdatro.myfone.activities.SelectActiveProfileDialogActivity
import dk.valdatro.myfone.activities.SettingsCallWaitingActivity
import dk.valdatro.myfone.activities.SettingsPermissionActivity
import dk.valdatro.myfone.activities.TransferContactToQueueActivity
import dk.valdatro.myfone.views.TabBarView

/** Shared click listener; [kind] selects the handler for the screen held in [target]. */
class ActivityClickDispatcher(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as CallTransferAttendedActivity
                // The flag is raised before the request is sent, so taps while a cancel is in
                // flight do nothing; nothing in this branch lowers it again.
                if (!activity.isCancelling) {
                    activity.isCancelling = true
                    activity.binding.cancelButton.setLoading(true)
                    RestClient.getApi().cancelAttendedTransfer().enqueue(AttendedTransferCancelCallback(activity))
                }
            }
            1 -> {
                val activity = target as EditWidgetDialogActivity
                val adapter = activity.activeWidgetsAdapter
                val list = adapter.items
                // Queue widgets also carry the ids of the queues selected for them.
                val list2 = list.mapIndexed { index, item ->
                    val type = (item as EditWidgetModelGroup).main.widgetType
                    // Only queue widgets send queue ids; every other widget type sends a null
                    // array.
                    val queueIds = if (type == SortRequest.Category.QUEUES) activity.selectedQueueIds else null
                    val array = queueIds?.toTypedArray<Long>()
                    SortRequest(type, array, index.toDouble())
                }
                activity.setLoadingState(true, false)
                // The callback gets the same list that was sent, so it can apply exactly the order
                // the server received.
                RestClient.getApi().updateWidgets(list2).enqueue(WidgetUpdateCallback(list2, activity))
            }
            2 -> {
                val activity = target as LoginActivity
                val intent = Intent(activity, IntroActivity::class.java)
                intent.addFlags(268468224)
                activity.startActivity(intent)
                // The slide-in-from-left and slide-out-to-right pair animates the move back to the
                // intro screen.
                activity.overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right)
            }
            3 -> {
                val activity = target as MainActivity
                activity.selectTab(NavigationItem.SETTINGS)
                // The tab switch happens right away, and ActionRunnable with kind 2 is posted on
                // the drawer to run 200 ms later.
                activity.drawerLayout.postDelayed(ActionRunnable(activity, 2), 200L)
            }
            4 -> {
                val activity = target as NoteActivity
                val contactId = activity.userId
                // Without a user id no delete request is sent and the loading state is left
                // unchanged.
                if (contactId != null) {
                    activity.setLoading(true)
                    RestClient.getApi().deleteEmployeeNote(contactId).enqueue(NoteDeleteCallback(activity))
                }
            }
            5 -> {
                val activity = target as PermissionOverlayActivity
                // Overlay permission is requested at runtime only from API 23; older devices go
                // straight to the main screen.
                if (Build.VERSION.SDK_INT >= 23) {
                    // Once the user has been sent to the overlay settings, proceed is true, so the
                    // next tap opens the main screen even if permission is still missing.
                    if (!PermissionOverlayActivity.hasOverlayPermission(activity) && !activity.proceed) {
                        val uri = Uri.parse("package:" + activity.getPackageName())
                        activity.startActivityForResult(Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", uri), 5469)
                        activity.proceed = true
                    } else {
                        activity.openMainActivity()
                    }
                } else {
                    activity.openMainActivity()
                }
            }
            6 -> {
                val activity = target as SelectActiveProfileDialogActivity
                activity.saveActiveProfile()
            }
            7 -> {
                val activity = target as SettingsPermissionActivity
                // Both phone permissions are requested together under request code 3, and the
                // result is delivered to the activity's permission callback.
                ActivityCompat.requestPermissions(activity, arrayOf("android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE"), 3)
            }
            8 -> {
                val activity = target as TransferContactToQueueActivity
                val searchField = activity.searchField
                if (searchField != null) {
                    // Clearing the search text happens on every tap, even when no receiver is
                    // selected.
                    searchField.setText(null)
                }
                val selectedReceiver = activity.selectedReceiver
                if (selectedReceiver != null) {
                    // The selected queue is removed from the adapter only when the holder has a
                    // value and the adapter exists.
                    if (selectedReceiver.hasValue()) {
                        val value = selectedReceiver.value
                        val adapter = activity.adapter
                        adapter?.removeSelectedQueue(value)
                    }
                    activity.selectedReceiver = null
                    activity.preselectedReceiver = null
                    activity.animateReceiverPanel(false)
                }
                // The receiver list is refreshed on every tap, whether or not a selection was
                // cleared.
                activity.refreshReceivers()
            }
            9 -> {
                val activity = target as BaseActivity
                activity.onBackPressed()
            }
            10 -> {
                val adapter = target as VoicemailAdapter
                val listener = adapter.listener
                // Nothing happens unless a voicemail is selected; otherwise playback is paused,
                // the play icon is reset and the caller's number is dialled.
                if (listener.selectedVoicemail != null) {
                    listener.skipRefresh = true
                    if (listener.player.isPlaying()) {
                        listener.player.pause()
                    }
                    listener.selectedHolder.openPlayButton.setImageResource(R.drawable.ic_f_message_play)
                    PhoneUtils.callPhone(listener.activity, listener.selectedVoicemail.getCallerPhoneNumber())
                }
            }
            11 -> {
                val fragment = target as HomeFragment
                fragment.showEditWidgetDialog()
            }
            12 -> {
                val holder = target as QueueAdminFragment.AgentViewHolder
                // The holder's current adapter position tells the listener which agent row was
                // tapped; a null listener ignores the click.
                holder.internalListener?.onButtonClicked(holder.bindingAdapterPosition, ButtonStyle.QueueDetailsRowChangePriorityButton)
            }
            13 -> {
                val fragment = target as RecentsFragment
                fragment.setDeleteRevealed(true)
            }
            14 -> {
                val fragment = target as SettingsFragment
                // The host activity is needed for the transition call, so a detached fragment
                // opens nothing.
                val hostActivity = fragment.getActivity()
                if (hostActivity != null) {
                    fragment.startActivity(Intent(hostActivity, SettingsCallWaitingActivity::class.java))
                    hostActivity.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left)
                }
            }
            else -> {
                // Every kind other than 0 to 14 lands here, so target must be a TabBarView.
                val layout = target as TabBarView
                val listener = layout.listener
                if (listener != null) {
                    val item = NavigationItem.DIALER
                    // The tab listener wraps the hosting MainActivity.
                    val activity = (listener as NotesRefreshListener).target as MainActivity
                    // A null tab listener means the tap does nothing.
                    activity.selectTab(item)
                }
            }
        }
    }
}
