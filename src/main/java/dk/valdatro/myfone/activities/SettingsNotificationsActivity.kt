/*
 * Shows a settings screen where the user switches push notifications on or off as a whole, and
 * separately for missed calls, queue calls and new voicemail. Each of the three types has a
 * server-side subscription whose id is kept in PreferencesHelper; a non-null stored id means the
 * type is subscribed. onCreate binds the views, shows each switch with its last stored state and
 * spinner, then refreshSubSettings either clears everything or starts loadNotificationSettings.
 * Toggling a type goes through updateNotificationSetting, which deletes or creates the
 * subscription. Every request path ends by hiding the spinners and showing the switches again.
 */
package dk.valdatro.myfone.activities

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView

import dk.valdatro.myfone.R
import dk.valdatro.myfone.views.MyFoneSwitch
import dk.valdatro.myfone.views.NotificationView

import app.notification.NotificationSelection as NotificationSetting
import app.network.RestClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import base.BaseActivity

import app.sync.PreferencesHelper

import app.util.ViewLookup

import app.listeners.ClickRouter
import app.listeners.IndexedClickListener
import app.listeners.MultiClickListener
import app.listeners.ViewClickListener

import ui.binding.SettingsScreenBinding
import ui.binding.ToolbarBinding

/**
 * The switches and the three animation views are all reached through the nullable binding, so
 * every UI step in the callbacks is skipped quietly while binding is null.
 */
class SettingsNotificationsActivity : BaseActivity() {

    companion object {
        /**
         * Writes one type's subscription id to preferences; passing null as id marks that type as
         * unsubscribed. Only "missedcall", "incomingqueuecall" and "newvoicemail" are handled.
         */
        fun storeNotificationId(activity: SettingsNotificationsActivity?,
                                type: String?,
                                id: String?)
        {
            // With no else branch, a null or unknown type writes nothing.
            when (type) {
                "missedcall" -> { PreferencesHelper.setMissedCallEnabled(id) }
                "incomingqueuecall" -> { PreferencesHelper.setPushQueueName(id) }
                "newvoicemail" -> { PreferencesHelper.setNewVoicemailEnabled(id) }
            }
        }
    }

    /**
     * Assigned once in onCreate from views looked up by id; it stays null until then.
     */
    @JvmField
    var binding: SettingsScreenBinding? = null

    /**
     * Does nothing at all while push is disabled, so the stored ids and switch states are left as
     * they are in that case.
     */
    fun loadNotificationSettings()
    {
        // All three ids are cleared first, so only the types the server returns end up with an id;
        // switches for types the server does not return are turned off. The previous ids are
        // restored if the load does not succeed.
        if (PreferencesHelper.isPushEnabled()) {
            // The two enabled ids are read straight from their preference keys, while the queue id
            // comes from its getter; these values are the snapshot passed to
            // restoreNotificationIds.
            val missedCallId: String? = PreferencesHelper.getPreferences().getString("PUSH_MISSED_CALL_ENABLED", null)
            val queueId: String? = PreferencesHelper.getPushQueueName()
            val voicemailId: String? = PreferencesHelper.getPreferences().getString("PUSH_NEW_VOICEMAIL_ENABLED", null)
            PreferencesHelper.setMissedCallEnabled(null)
            PreferencesHelper.setPushQueueName(null)
            PreferencesHelper.setNewVoicemailEnabled(null)
            val uuid: String = PreferencesHelper.getClientUuid()
            // The request runs asynchronously, so the three ids stay cleared from here until one
            // of the callbacks runs.
            RestClient.getApi().getNotificationSelections(uuid).enqueue(object : Callback<List<NotificationSetting>> {
                override fun onResponse(
                    call: Call<List<NotificationSetting>>,
                    response: Response<List<NotificationSetting>>
                ) {
                    if (response.isSuccessful) {
                        val activity: SettingsNotificationsActivity = this@SettingsNotificationsActivity
                        // All three switches are reset before the list is applied. For example, if
                        // the server returns missedcall with id "a" and newvoicemail with id "b",
                        // switchTwo and switchFour end on, and switchThree stays off with a null
                        // queue id.
                        activity.binding?.switchTwo?.setState(false, false)
                        activity.binding?.switchThree?.setState(false, false)
                        activity.binding?.switchFour?.setState(false, false)
                        val settings: List<NotificationSetting>? = response.body()
                        if (settings != null) {
                            // If the list holds the same type twice, the later entry's id
                            // overwrites the earlier one.
                            for (s: NotificationSetting in settings) {
                                when (s.type) {
                                    "missedcall" -> {
                                        PreferencesHelper.setMissedCallEnabled(s.id)
                                        // The id is stored before this lookup, so a missing
                                        // binding only skips turning the switch on, not saving the
                                        // id.
                                        val switch: MyFoneSwitch = activity.binding?.switchTwo ?: continue
                                        switch.setState(true, true)
                                    }
                                    "incomingqueuecall" -> {
                                        PreferencesHelper.setPushQueueName(s.id)
                                        activity.binding?.switchThree?.setState(true, true)
                                    }
                                    "newvoicemail" -> {
                                        PreferencesHelper.setNewVoicemailEnabled(s.id)
                                        activity.binding?.switchFour?.setState(true, true)
                                    }
                                }
                            }
                        }
                        // These re-enable the switches that onCreate disabled, once the stored ids
                        // match the server.
                        this@SettingsNotificationsActivity.binding?.switchFour?.isEnabled = true
                        this@SettingsNotificationsActivity.binding?.switchTwo?.isEnabled = true
                        this@SettingsNotificationsActivity.binding?.switchThree?.isEnabled = true
                        // Passing false hides each animation and shows its switch again; see
                        // setNotificationIconVisible.
                        this@SettingsNotificationsActivity.setNotificationIconVisible(
                            "missedcall",
                            false
                        )
                        this@SettingsNotificationsActivity.setNotificationIconVisible(
                            "newvoicemail",
                            false
                        )
                        this@SettingsNotificationsActivity.setNotificationIconVisible(
                            "incomingqueuecall",
                            false
                        )
                    } else {
                        restoreNotificationIds(missedCallId, queueId, voicemailId)
                    }
                }

                override fun onFailure(call: Call<List<NotificationSetting>>, t: Throwable) {
                    restoreNotificationIds(missedCallId, queueId, voicemailId)
                }

            })
        }
    }

    /**
     * Undoes the clearing done by loadNotificationSettings after a refused or failed fetch, so the
     * ids and switches go back to the snapshot taken before the request.
     */
    private fun restoreNotificationIds(missedCallId: String?, queueId: String?, voicemailId: String?) {
        PreferencesHelper.setMissedCallEnabled(missedCallId)
        PreferencesHelper.setPushQueueName(queueId)
        PreferencesHelper.setNewVoicemailEnabled(voicemailId)
        // Each switch is on exactly when its saved id was non-null.
        binding?.switchTwo?.setState(missedCallId != null, false)
        binding?.switchThree?.setState(queueId != null, false)
        binding?.switchFour?.setState(voicemailId != null, false)
        binding?.switchTwo?.isEnabled = true
        binding?.switchThree?.isEnabled = true
        binding?.switchFour?.isEnabled = true
        setNotificationIconVisible("missedcall", false)
        setNotificationIconVisible("incomingqueuecall", false)
        setNotificationIconVisible("newvoicemail", false)
    }

    /**
     * Swaps each type's animation and switch so that only one of them is shown: true shows the
     * animation and hides the switch, false does the reverse. A null or unknown type changes
     * nothing.
     */
    fun setNotificationIconVisible(type: String?, visible: Boolean) {
        if ("missedcall" == type) {
            // INVISIBLE rather than GONE keeps the hidden view's space, so the row layout does not
            // shift while the two views swap.
            binding?.animationOne?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            binding?.switchTwo?.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        } else if ("incomingqueuecall" == type) {
            binding?.animationTwo?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            binding?.switchThree?.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        } else if ("newvoicemail" == type) {
            binding?.animationThree?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            binding?.switchFour?.visibility = if (visible) View.INVISIBLE else View.VISIBLE
        }
    }

    /**
     * The id passed in selects the action: a non-null id means the type is subscribed and that
     * subscription is deleted, while null creates a new one for the type. Both paths end by hiding
     * the spinner for that type, whatever the outcome.
     */
    fun updateNotificationSetting(type: String?, id: String?) {
        val uuid: String = PreferencesHelper.getClientUuid()
        // For example, type "missedcall" with id "a" deletes "a"; on success null is stored, so
        // the next call for this type takes the create branch.
        if (id != null) {
            RestClient.getApi().deleteNotificationSelection(id).enqueue(object : Callback<Void?> {
                override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                    // onResponse runs for any HTTP reply, error statuses included, so the stored
                    // id is only cleared on success; otherwise the settings are fetched again.
                    if (response.isSuccessful) {
                        storeNotificationId(this@SettingsNotificationsActivity, type, null)
                    } else {
                        loadNotificationSettings()
                    }
                    // This runs right after loadNotificationSettings is started, not after it
                    // finishes, so the switch is shown again while that reload is still pending.
                    setNotificationIconVisible(type, false)
                }

                override fun onFailure(call: Call<Void?>, t: Throwable) {
                    loadNotificationSettings()
                    setNotificationIconVisible(type, false)
                }
            })
        } else {
            // Only the type is set on the new selection; the uuid goes in the request itself.
            val setting = NotificationSetting()
            setting.type = type
            RestClient.getApi().createNotificationSelection(uuid, setting).enqueue(object : Callback<NotificationSetting?> {
                override fun onResponse(
                    call: Call<NotificationSetting?>,
                    response: Response<NotificationSetting?>
                ) {
                    // An empty response body stores null, which leaves the type looking
                    // unsubscribed the next time it is toggled. A refused create fetches the
                    // settings again.
                    if (response.isSuccessful) {
                        storeNotificationId(this@SettingsNotificationsActivity, type, response.body()?.id)
                    } else {
                        loadNotificationSettings()
                    }
                    setNotificationIconVisible(type, false)
                }

                override fun onFailure(call: Call<NotificationSetting?>, t: Throwable) {
                    loadNotificationSettings()
                    setNotificationIconVisible(type, false)
                }
            })
        }
    }

    /**
     * Brings the per-type section in line with the master push setting: when push is on it shows
     * the section and loads the per-type state from the server, and when push is off it drops
     * every per-type subscription locally.
     */
    fun refreshSubSettings() {
        if (PreferencesHelper.isPushEnabled()) {
            binding?.sectionList?.visibility = View.VISIBLE
            loadNotificationSettings()
        } else {
            // Only the local ids are cleared here; no delete request is sent to the server.
            PreferencesHelper.setMissedCallEnabled(null)
            PreferencesHelper.setPushQueueName(null)
            PreferencesHelper.setNewVoicemailEnabled(null)
            binding?.switchFour?.setState(false, false)
            binding?.switchTwo?.setState(false, false)
            binding?.switchThree?.setState(false, false)
            // GONE removes the whole section from the layout, unlike the INVISIBLE used for single
            // switches.
            binding?.sectionList?.visibility = View.GONE
        }
    }

    /**
     * Plays the slide-out-to-the-right transition as the screen closes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated with no parent, since the view becomes the content view below.
        val view: View = layoutInflater.inflate(R.layout.settings_notifications_activity, null, false)
        // Each required child view must exist; the first missing one is reported by name
        val missingView = { id: Int ->
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
        // Each lookup throws the NullPointerException built above, naming the resource of the
        // first id that is not found. The lookups run in source order, so only the first missing
        // view is reported.
        val bottomDivider: View = ViewLookup.findChildViewById(view, R.id.bottom_divider)
            ?: throw missingView(R.id.bottom_divider)
        val bottomDividerMissedCall: View = ViewLookup.findChildViewById(view, R.id.bottom_divider_missed_call)
            ?: throw missingView(R.id.bottom_divider_missed_call)
        val bottomDividerQueueName: View = ViewLookup.findChildViewById(view, R.id.bottom_divider_queue_name)
            ?: throw missingView(R.id.bottom_divider_queue_name)
        val bottomDividerVoiceMail: View = ViewLookup.findChildViewById(view, R.id.bottom_divider_voice_mail)
            ?: throw missingView(R.id.bottom_divider_voice_mail)
        val divider: View = ViewLookup.findChildViewById(view, R.id.divider)
            ?: throw missingView(R.id.divider)
        // The nullable cast only turns null into null; a view that is found but has a different
        // class fails here with a ClassCastException instead.
        val notificationIcon: ImageView = ViewLookup.findChildViewById(view, R.id.notification_icon) as ImageView?
            ?: throw missingView(R.id.notification_icon)
        val notificationSpinner: LottieAnimationView =
            ViewLookup.findChildViewById(view, R.id.notification_spinner) as LottieAnimationView?
                ?: throw missingView(R.id.notification_spinner)
        val spinnerMissedCall: LottieAnimationView =
            ViewLookup.findChildViewById(view, R.id.notification_spinner_missed_call) as LottieAnimationView?
                ?: throw missingView(R.id.notification_spinner_missed_call)
        val spinnerQueueName: LottieAnimationView =
            ViewLookup.findChildViewById(view, R.id.notification_spinner_queue_name) as LottieAnimationView?
                ?: throw missingView(R.id.notification_spinner_queue_name)
        val spinnerVoiceMail: LottieAnimationView =
            ViewLookup.findChildViewById(view, R.id.notification_spinner_voice_mail) as LottieAnimationView?
                ?: throw missingView(R.id.notification_spinner_voice_mail)
        val subSettings: LinearLayout =
            ViewLookup.findChildViewById(view, R.id.notification_sub_settings) as LinearLayout?
                ?: throw missingView(R.id.notification_sub_settings)
        val notificationSwitch: MyFoneSwitch =
            ViewLookup.findChildViewById(view, R.id.notification_switch) as MyFoneSwitch?
                ?: throw missingView(R.id.notification_switch)
        val switchMissedCall: MyFoneSwitch =
            ViewLookup.findChildViewById(view, R.id.notification_switch_missed_call) as MyFoneSwitch?
                ?: throw missingView(R.id.notification_switch_missed_call)
        val switchQueueName: MyFoneSwitch =
            ViewLookup.findChildViewById(view, R.id.notification_switch_queue_name) as MyFoneSwitch?
                ?: throw missingView(R.id.notification_switch_queue_name)
        val switchVoiceMail: MyFoneSwitch =
            ViewLookup.findChildViewById(view, R.id.notification_switch_voice_mail) as MyFoneSwitch?
                ?: throw missingView(R.id.notification_switch_voice_mail)
        val notificationView: NotificationView =
            ViewLookup.findChildViewById(view, R.id.notification_view) as NotificationView?
                ?: throw missingView(R.id.notification_view)
        val descriptionMissedCall: TextView =
            ViewLookup.findChildViewById(view, R.id.notifications_description_missed_call) as TextView?
                ?: throw missingView(R.id.notifications_description_missed_call)
        val descriptionQueueName: TextView =
            ViewLookup.findChildViewById(view, R.id.notifications_description_queue_name) as TextView?
                ?: throw missingView(R.id.notifications_description_queue_name)
        val toolbarView: View = ViewLookup.findChildViewById(view, R.id.toolbar)
            ?: throw missingView(R.id.toolbar)
        // The toolbar child gets its own binding, which is passed into the screen binding.
        val toolbar: ToolbarBinding = ToolbarBinding.bind(toolbarView)
        val topDivider: View = ViewLookup.findChildViewById(view, R.id.top_divider)
            ?: throw missingView(R.id.top_divider)
        val topDividerMissedCall: View = ViewLookup.findChildViewById(view, R.id.top_divider_missed_call)
            ?: throw missingView(R.id.top_divider_missed_call)
        val topDividerQueueName: View = ViewLookup.findChildViewById(view, R.id.top_divider_queue_name)
            ?: throw missingView(R.id.top_divider_queue_name)
        val topDividerVoiceMail: View = ViewLookup.findChildViewById(view, R.id.top_divider_voice_mail)
            ?: throw missingView(R.id.top_divider_voice_mail)

        // The layout's root must be a ConstraintLayout, or this cast throws.
        val root: ConstraintLayout = view as ConstraintLayout
        // The arguments are positional, so their order must match the SettingsScreenBinding
        // constructor exactly; swapping two views of the same type would still compile.
        binding = SettingsScreenBinding(
            root, bottomDivider, bottomDividerMissedCall, bottomDividerQueueName,
            bottomDividerVoiceMail, divider, notificationIcon, notificationSpinner, spinnerMissedCall,
            spinnerQueueName, spinnerVoiceMail, subSettings, notificationSwitch, switchMissedCall, switchQueueName,
            switchVoiceMail, notificationView, descriptionMissedCall, descriptionQueueName, toolbar,
            topDivider, topDividerMissedCall, topDividerQueueName, topDividerVoiceMail
        )
        // The content view is set only after every lookup has succeeded.
        setContentView(root)

        setTitle(R.string.settings_notifications_title)
        setupToolbar(null)

        // The master switch reflects the push flag; unlike the three per-type switches, it is not
        // disabled while loading.
        binding?.switchOne?.setState(PreferencesHelper.isPushEnabled(), false)
        // Each switch gets a different listener class with its own number; the numbers are passed
        // through unchanged.
        binding?.switchOne?.setOnClickListener(IndexedClickListener(this, 4))

        // Each switch stays disabled until the settings load finishes and re-enables it, so it
        // cannot be toggled before the stored ids are known.
        binding?.switchFour?.isEnabled = false
        // The initial state comes from the locally stored id, so the last known state is shown
        // until the server reply replaces it.
        binding?.switchFour?.setState(
            PreferencesHelper.getPreferences().getString("PUSH_NEW_VOICEMAIL_ENABLED", null) != null, false)
        binding?.switchFour?.setOnClickListener(MultiClickListener(this, 5))

        binding?.switchTwo?.isEnabled = false
        binding?.switchTwo?.setState(
            PreferencesHelper.getPreferences().getString("PUSH_MISSED_CALL_ENABLED", null) != null, false)
        binding?.switchTwo?.setOnClickListener(ViewClickListener(this, 8))

        binding?.switchThree?.isEnabled = false
        // The queue switch uses the getter for its stored id, while the other two read their keys
        // directly.
        binding?.switchThree?.setState(PreferencesHelper.getPushQueueName() != null, false)
        binding?.switchThree?.setOnClickListener(ClickRouter(this, 7))

        // All three spinners start visible and the switches hidden; the settings load callbacks
        // are what swap them back.
        setNotificationIconVisible(type = "missedcall", visible = true)
        setNotificationIconVisible(type = "newvoicemail", visible = true)
        setNotificationIconVisible(type = "incomingqueuecall", visible = true)
        // When push is off, this hides the section and leaves the spinners visible and the
        // switches disabled inside it.
        refreshSubSettings()
    }

}
