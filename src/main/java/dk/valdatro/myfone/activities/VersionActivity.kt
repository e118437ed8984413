/*
 * Shows a version-check dialog screen built from a VersionInfo passed in the starting intent.
 * onCreate first binds the layout's three text views and throws if any is missing. It then reads
 * the extra and fills title, description and button for the SOFT case (with or without a date) or
 * the HARD case, each with its own click listener. Without a usable extra the screen finishes at
 * once, and the back key is ignored.
 */
package dk.valdatro.myfone.activities

import android.os.Bundle
import android.util.Log
import android.widget.FrameLayout
import android.widget.TextView

import app.listeners.ActionClickListener
import app.listeners.ScreenClickDispatcher
import app.listeners.ViewClickListener
import app.ui.support.AppHelpers

import base.BaseDialogActivity

import databinding.VersionBinding

import dk.valdatro.myfone.R

import app.response.VersionInfo

import app.util.ViewLookup as o2_2

class VersionActivity : BaseDialogActivity() {

    companion object {
        private const val TAG = "VersionActivity"
        const val DEFAULT_VALUE = 0
    }

    var binding: VersionBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate the layout and look up every view the binding needs
        val view = layoutInflater.inflate(R.layout.version_activity, null, false)
        // root stays null unless all three lookups succeed. missingId is moved to each id just
        // before its lookup, so when button and description are found but title is not, the
        // exception names title.
        var root: FrameLayout? = null
        var missingId = R.id.button
        val button = o2_2.p<TextView>(view, R.id.button)
        if (button != null) {
            missingId = R.id.description
            val description = o2_2.p<TextView>(view, R.id.description)
            if (description != null) {
                missingId = R.id.title
                val title = o2_2.p<TextView>(view, R.id.title)
                if (title != null) {
                    // The inflated layout's root must be a FrameLayout; any other root type throws
                    // ClassCastException here.
                    root = view as FrameLayout
                    binding = VersionBinding(root, button, description, title)
                }
            }
        }
        if (root == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        setContentView(root)

        // The safe cast turns both an absent extra and an object of another type into null, so
        // either case finishes the activity.
        val versionResponse = AppHelpers.getSerializableExtra(this, "VERSION_EXTRA", null) as? VersionInfo
        if (versionResponse == null) {
            Log.e(TAG, "versionResponse == null")
            finish()
            return
        }

        when (versionResponse.type) {
            "SOFT" -> {
                val softDate = versionResponse.date
                if (softDate != null) {
                    binding?.title?.setText(R.string.version_check_soft_date_title)
                    val text = getString(R.string.version_check_soft_date_text)
                    // The "%1" marker is swapped by plain text replacement, not String.format, so
                    // the string must contain it literally.
                    binding?.description?.text = text.replace("%1", softDate.toString())
                    binding?.button?.setText(R.string.version_check_soft_date_button)
                    binding?.button?.setOnClickListener(ActionClickListener(versionResponse, this, 2))
                } else {
                    binding?.title?.setText(R.string.version_check_soft_title)
                    binding?.description?.setText(R.string.version_check_soft_text)
                    binding?.button?.setText(R.string.version_check_soft_button)
                    binding?.button?.setOnClickListener(ScreenClickDispatcher(versionResponse, this, 5))
                }
            }
            "HARD" -> {
                binding?.title?.setText(R.string.version_check_hard_title)
                binding?.description?.setText(R.string.version_check_hard_text)
                val template = getString(R.string.version_check_hard_button)
                val appStoreAndroid = getString(R.string.app_store_android)
                binding?.button?.text = template.replace("%1", appStoreAndroid)
                binding?.button?.setOnClickListener(ViewClickListener(this, 10))
            }
            else -> {
                // An unknown type leaves the layout's default texts in place and puts no click
                // listener on the button.
                Log.e(TAG, "Unknown type for this activity: " + versionResponse.type)
            }
        }
    }

    /**
     * Not calling super keeps the back key from closing this screen.
     */
    override fun onBackPressed() {
    }
}
