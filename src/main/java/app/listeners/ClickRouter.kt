/*
 * Routes click events for many screens through one listener: each instance pairs a target object
 * with an integer selector, and onClick casts the target to the type that selector expects and
 * runs that screen's action. Most branches call straight into the target's own methods. A few do
 * more work here: rebuilding widget sort requests and sending them through RestClient, starting a
 * login request, requesting phone permissions once, and driving voicemail playback with audio
 * focus and a dim animation. The selector and target must match when the listener is built,
 * because a mismatch only shows up as a ClassCastException when the view is clicked.
 */
package app.listeners

import android.Manifest
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import android.view.View

import kotlin.jvm.internal.Ref

import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.CallActivity
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity
import dk.valdatro.myfone.activities.ContactDetailsActivity
import dk.valdatro.myfone.activities.EditQueuesHomeActivity
import dk.valdatro.myfone.activities.LoginActivity
import dk.valdatro.myfone.activities.MainActivity
import dk.valdatro.myfone.activities.PermissionCallActivity
import dk.valdatro.myfone.activities.RecentsContactActivity
import dk.valdatro.myfone.activities.SettingsNotificationsActivity
import dk.valdatro.myfone.activities.SettingsPermissionActivity
import dk.valdatro.myfone.activities.StartAdHocConferenceActivity
import dk.valdatro.myfone.incomingcalls.OngoingCallOverlayService
import dk.valdatro.myfone.utils.App

import app.messaging.ActionRunnable
import app.model.NavigationItem
import app.model.SortRequest
import app.network.RestClient
import app.sync.PreferencesHelper
import app.ui.HomeContainerFragment
import app.ui.PanelType
import app.ui.QueueAdminFragment
import app.ui.SettingsFragment
import app.ui.VoicemailFragment
import app.ui.MessageAnimationListener
import app.ui.AudioFocusListener
import app.ui.VoiceMailUiTask
import app.ui.RecentsFragment
import app.ui.support.AppHelpers
import app.core.PhoneUtils
import app.adapters.ConferenceAdapter
import app.adapters.VoicemailAdapter
import app.widget.EditWidgetModelGroup
import dynamite.ipc.ActivityUtils
import adapters.ButtonStyle
import androidx.core.app.ActivityCompat
import app.request.LoginRequest

/**
 * Selectors 0 to 15 each expect one target type. Any other value, negative ones included, falls to
 * the last branch, which treats the target as the overlay service.
 */
class ClickRouter(val target: Any, val selector: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (selector) {
            0 -> (target as CallAddOrTransferContactActivity).setSearchMode(true)
            1 -> (target as ContactDetailsActivity).handleActionClick()
            2 -> {
                val activity = target as EditQueuesHomeActivity
                val selectedQueueCategory =
                    activity.activeWidgetsAdapter.items.mapIndexed { index, group ->
                        val model = (group as EditWidgetModelGroup).main
                        val queueIds =
                            if (model?.widgetType == SortRequest.Category.QUEUES) activity.selectedQueueIds else null
                        if (model != null) {
                            SortRequest(
                                model.widgetType,
                                queueIds?.toTypedArray(),
                                index.toDouble()
                            )
                        } else null
                    }
                // The list sent to the server starts from the account's stored sort requests, not
                // from the adapter order. Each QUEUES entry is rebuilt with the same category and
                // sort value but with the activity's currently selected queue ids, and every other
                // entry is copied unchanged. If the account has no sort requests, an empty list is
                // sent.
                val sortRequests = App.getAccountInfo().sortRequests
                // Shared with the callback, which reads the list once the request finishes
                val newCategoryRequest = Ref.ObjectRef<ArrayList<SortRequest>>()
                newCategoryRequest.element = ArrayList<SortRequest>()

                sortRequests?.forEach {

                    if (it.category == SortRequest.Category.QUEUES)
                        newCategoryRequest.element.add(
                            SortRequest(
                                it.category,
                                activity.selectedQueueIds.toTypedArray(),
                                it.sort
                            )
                        )
                    else newCategoryRequest.element.add(it)
                }
                // Loading is switched on before the call is queued, and EditQueuesHomeCallback
                // receives both the list that was sent and the activity.
                activity.setLoadingState(true, false)
                RestClient.getApi().updateWidgets(newCategoryRequest.element)
                    .enqueue(EditQueuesHomeCallback(newCategoryRequest, activity))
            }
            3 -> {
                val activity = target as LoginActivity
                // Both fields must hold at least one character, and whitespace counts as input.
                // Otherwise the error dialog is shown and loading is cleared without sending any
                // request.
                if ((activity.emailField.getText().length > 0) && (activity.passwordField.getText().length > 0)) {
                    val email = activity.emailField.getText().toString()
                    val password = activity.passwordField.getText().toString()
                    // Loading is shown and the keyboard hidden before the request goes out. The
                    // request carries the stored client UUID along with the credentials, and
                    // LoginCallback also gets the email.
                    activity.setLoadingState(true)
                    ActivityUtils.hideKeyboard(activity)
                    val req = LoginRequest(email, password, PreferencesHelper.getClientUuid())
                    RestClient.getApi().login(req).enqueue(LoginCallback(activity, email))
                } else {
                    activity.showErrorDialog(R.string.error_login_invalid_title, R.string.error_login_invalid_message)
                    activity.setLoadingState(false)
                }
            }
            4 -> {
                val activity = target as MainActivity
                activity.selectTab(NavigationItem.QUEUES)
                // The tab switch happens first, and the drawer is closed 200 ms later on the
                // drawer's handler, as for the other drawer entries.
                activity.drawerLayout.postDelayed(ActionRunnable(activity, 2), 200L)
            }
            5 -> {
                val activity = target as PermissionCallActivity
                // Permissions are requested only while hasPermissions reports false and no request
                // has been made yet. proceed is set before the request, so a later click, even
                // after a denial, goes to openNextPermissionScreen instead of asking again. 1338
                // is the request code that comes back with the result.
                if (!AppHelpers.hasPermissions(
                        activity,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_PHONE_STATE
                    ) && !activity.proceed
                ) {
                    activity.proceed = true
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_PHONE_STATE
                        ), 1338
                    )

                } else {
                    activity.openNextPermissionScreen()
                }
            }
            6 -> {
                val activity = target as RecentsContactActivity
                PhoneUtils.sendSms(activity, activity.number)
            }
            7 -> {
                val activity = target as SettingsNotificationsActivity
                activity.setNotificationIconVisible(
                    "incomingqueuecall",
                    true
                )
                // The switch is turned on only when no push queue name is stored, and the stored
                // name, null or not, is passed on to updateNotificationSetting.
                val selectedQueue = PreferencesHelper.getPushQueueName()
                activity.binding?.switchThree?.setState(selectedQueue == null, true)
                activity.updateNotificationSetting(
                    "incomingqueuecall",
                    selectedQueue
                )
            }
            8 -> {
                val activity = target as SettingsPermissionActivity
                // Opens the system app-details settings screen for this app, addressed by a
                // package: URI built from the app's own package name.
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val uri = Uri.fromParts("package", activity.packageName, null)
                intent.data = uri
                activity.startActivity(intent)
            }
            9 -> {
                val listener = target as ConferenceAdapter
                // The conference screen is started through the adapter's callbacks object, with
                // request code 5842 tagging the result.
                val intent = Intent(listener.callbacks.activity, StartAdHocConferenceActivity::class.java)
                listener.callbacks.startActivityForResult(intent, 5842)
            }
            10 -> {
                val fragment = (target as VoicemailAdapter).listener
                val audioManager = fragment.context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                // A tap while the prepared player is playing only pauses it and restores the play
                // icon. Every other tap goes on to resume or start playback.
                if (fragment.prepared && fragment.player.isPlaying) {
                    fragment.player.pause()
                    fragment.selectedHolder.openPlayButton.setImageResource(R.drawable.ic_f_message_play)
                } else {
                    // Audio focus for music playback is requested first. The dim background then
                    // fades from its current alpha to 0 over the platform's short animation time.
                    audioManager.requestAudioFocus(
                        AudioFocusListener(fragment, audioManager),
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                    )
                    val animator = ValueAnimator.ofFloat(fragment.dimBackground.alpha, 0.0f)
                    animator.addUpdateListener(MessageAnimationListener(fragment, 0))
                    animator.duration =
                        fragment.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
                    animator.start()
                    // A voicemail not yet played is marked as listened both in the store and in
                    // the adapter's own list entry with the same id, so the two copies agree.
                    if (!fragment.selectedVoicemail.isPlayed) {
                        App.getQueueStore().markAsListened(fragment.selectedVoicemail.id)
                        val adapter = fragment.adapter
                        val voicemailId = fragment.selectedVoicemail.id
                        adapter.voicemails?.firstOrNull { it.id == voicemailId }?.isPlayed = true
                    }
                    val file = App.getQueueStore().getVoicemailFile(fragment.selectedVoicemail.id)
                    // Resuming applies only when the player is prepared and its position is above
                    // 1 and differs from the constant 5832704. Otherwise control falls through to
                    // the file check below.
                    if (fragment.prepared && fragment.player.currentPosition != 5832704 &&
                        fragment.player.currentPosition > 1
                    ) {
                        // A pending seek above 0 is applied once and then reset to -1, and a
                        // target at or past the duration restarts from 0. Without a pending seek,
                        // a position within the last 500 ms also restarts: with a duration of
                        // 30000, position 29600 is above 29500, so playback seeks to 0.
                        val seekPosition = fragment.pendingSeek
                        if (seekPosition > 0) {
                            if (seekPosition < fragment.duration) {
                                fragment.player.seekTo(seekPosition)
                            } else {
                                fragment.player.seekTo(0)
                            }
                            fragment.pendingSeek = -1
                        } else if (fragment.player.currentPosition > fragment.duration - 500) {
                            fragment.player.seekTo(0)
                        }
                        if (file.exists()) {
                            fragment.selectedHolder.itemView.post(VoiceMailUiTask(fragment, 1))
                        }
                        // The progress updater is scheduled 100 ms out on the main handler. The
                        // method returns after start so that playVoicemail below is not also
                        // called. If the position equals the duration, control falls through
                        // instead.
                        fragment.mainHandler.postDelayed(fragment.progressUpdater, 100L)
                        if (fragment.prepared && fragment.player.currentPosition != fragment.duration) {
                            fragment.player.start()
                            return
                        }
                    }
                    // When the store has no file for the voicemail, the play button is hidden and
                    // a spinner is shown. When it has one, playVoicemail takes over the start.
                    if (!file.exists()) {
                        fragment.selectedHolder.openPlayButton.visibility = View.INVISIBLE
                        fragment.selectedHolder.spinner.visibility = View.VISIBLE
                    } else {
                        fragment.playVoicemail()
                    }
                }
            }
            11 -> (target as HomeContainerFragment).selectTab(PanelType.NOTES)
            12 -> {
                val holder = target as QueueAdminFragment.AgentViewHolder
                // The position is read at click time, so it names the row the holder is bound to
                // now.
                holder.internalListener?.onButtonClicked(holder.bindingAdapterPosition, ButtonStyle.QueueSubscribeRowItem)
            }
            13 -> (target as RecentsFragment).setEditMode(false)
            14 -> {
                val fragment = target as SettingsFragment
                val activity = fragment.activity
                // Nothing happens when the fragment has no activity. The slide transition is set
                // right after startActivity, so it applies to that launch.
                if (activity != null) {
                    fragment.startActivity(Intent(activity, SettingsNotificationsActivity::class.java))
                    activity.overridePendingTransition(
                        R.anim.anim_slide_in_from_right,
                        R.anim.anim_slide_out_to_left
                    )
                }
            }
            15 -> (target as VoicemailFragment).toggleEditMode()
            else -> {
                // A service is not an Activity context, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start CallActivity from it. The overlay service then stops itself.
                val service = target as OngoingCallOverlayService
                val intent = CallActivity.createIntent(service)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                service.startActivity(intent)
                service.stopSelf()
            }
        }
    }
}
