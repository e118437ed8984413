/*
 * Shows the contacts export settings screen and starts the export once the read-contacts
 * permission is granted. onCreate inflates the layout, looks up each required child, builds a
 * StatusScreenBinding from them by hand and fills in its texts. The permission callback either
 * calls startContactsExport, which shows the spinner state and runs the export work on a new
 * thread, or restores the idle state and shows a failure notification. All later code reaches the
 * views through the shared binding field, so it depends on onCreate having run first.
 */
package dk.valdatro.myfone.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import base.BaseActivity
import ui.binding.StatusScreenBinding
import ui.binding.ToolbarBinding
import com.airbnb.lottie.LottieAnimationView
import androidx.core.content.ContextCompat
import dk.valdatro.myfone.R
import dk.valdatro.myfone.views.NotificationView
import app.listeners.ClickDispatcher
import app.messaging.ActionRunnable
import app.util.ViewLookup

/**
 * Settings screen for exporting contacts
 */
class SettingsContactsActivity : BaseActivity() {


	/**
	 * Set once in onCreate; every use goes through safe calls, so a call made before onCreate
	 * changes no views.
	 */
	@JvmField
	var binding: StatusScreenBinding? = null


	companion object {
		const val NO_VALUE = 0
	}

	override fun onBackPressed() {
		super.onBackPressed()
		// Called right after super, which finishes the activity, so the slide-out animation
		// replaces the default exit transition.
		overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right)
	}


	// region Lifecycle
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Inflated without a parent; the root is attached to the window only later, through
		// setContentView.
		val root = layoutInflater.inflate(R.layout.settings_contacts_activity, null, false)
		// Each lookup throws with the resource name if the layout lacks that view, so a layout
		// mismatch fails here rather than later at a null binding field.
		val bottomDivider = requireChild(root, R.id.bottom_divider)
		val exportDescription = requireChild(root, R.id.contacts_export_description) as TextView
		val content = requireChild(root, R.id.content) as ScrollView
		val emailIcon = requireChild(root, R.id.email_icon) as RelativeLayout
		val exportContactsButton = requireChild(root, R.id.export_contacts_button) as ConstraintLayout
		val exportIcon = requireChild(root, R.id.export_icon) as ImageView
		val exportTitle = requireChild(root, R.id.export_title) as TextView
		val notificationView = requireChild(root, R.id.notification_view) as NotificationView
		val spinner = requireChild(root, R.id.spinner) as LottieAnimationView
		val toolbar = ToolbarBinding.bind(requireChild(root, R.id.toolbar))
		val topDivider = requireChild(root, R.id.top_divider)
		// Throws ClassCastException if the layout root is not a ConstraintLayout.
		val rootLayout = root as ConstraintLayout
		binding = StatusScreenBinding(
			rootLayout, bottomDivider, exportDescription, content, emailIcon, exportContactsButton,
			exportIcon, exportTitle, notificationView, spinner, toolbar, topDivider
		)
		setContentView(rootLayout)
		setTitle(R.string.settings_contacts_title)
		setupToolbar(null)
		binding?.content?.setOnClickListener(ClickDispatcher(this, 7))
		// The "%1" placeholder is replaced literally rather than through format arguments, so
		// every occurrence of "%1" in the string becomes the domain text.
		binding?.subtitle?.text =
				getString(R.string.settings_contacts_export_title)
					.replace("%1", getString(R.string.settings_domain))
		binding?.title?.text =
				getString(R.string.settings_contacts_export_description)
					.replace("%1", getString(R.string.settings_domain))

	}
	// endregion


	// region Permission result callback
	/** Handle results from request for permissions
	 * @param requestCode code that was passed when the permissions were requested
	 * @param permissions permissions that were requested
	 * @param grantResults results for permissions - same index as the permissions array
	 */
	override fun onRequestPermissionsResult(
		requestCode: Int,
		permissions: Array<out String>,
		grantResults: IntArray
	) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		// Only request code 3 is handled; any other result is passed only to super.
		if (requestCode == 3) {

			// Test to see if permission is now granted
			val permissionCheck = ContextCompat.checkSelfPermission(
				this,
				Manifest.permission.READ_CONTACTS
			)
			if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
				// Permission granted, so run the export
				startContactsExport()
			}
			else {
				// Returns the screen to its idle look, undoing the state set by
				// startContactsExport.
				binding?.animation?.visibility = View.INVISIBLE
				binding?.icon?.visibility = View.VISIBLE
				showNotification(getString(R.string.settings_contacts_export_permission_failure_title),
				  getString(R.string.settings_contacts_export_permission_failure_subtitle)
					  .replace("%1", getString(R.string.app_name)))
			}
		}
	}
	// endregion


	// region Methods
	fun startContactsExport() {
		// The spinner is shown before the thread starts, and each call starts a separate thread
		// with request value 3.
		binding?.animation?.visibility = View.VISIBLE
		binding?.icon?.visibility = View.INVISIBLE
		Thread(ActionRunnable(this, 3)).start()
	}

	// Finds a required child view or throws if the layout lacks it
	private fun requireChild(root: View, id: Int): View =
		ViewLookup.findChildViewById(root, id)
			?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
	// endregion

	
}
