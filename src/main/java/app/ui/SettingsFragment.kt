/*
 * Inflates the settings screen, checks that all six required child views exist and stores them in
 * a binding, then gives five of the buttons click listeners and fills in the version label.
 * onCreateView must finish before onViewCreated, which reads only the binding. If any view is
 * missing, the fragment throws instead of showing a partial screen.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.listeners.ActivityClickDispatcher
import app.listeners.ClickDispatcher
import app.listeners.ClickRouter
import app.listeners.MultiClickListener
import app.listeners.ViewClickListener
import app.util.ViewLookup
import dk.valdatro.myfone.R
import ui.binding.SettingsFragmentBinding

class SettingsFragment : Fragment() {

    companion object{
        const val INITIAL_VALUE = 0
    }
    @JvmField
    var binding: SettingsFragmentBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        saveInstanceState:Bundle?
    ): View? {
        // Sets the activity title before inflating, so it changes even when inflation or a lookup
        // throws below.
        activity?.setTitle(R.string.settings_title)
        val view = inflater.inflate(R.layout.settings_fragment,container,false)
        // Remembers which view was looked up last, for the error message
        var missingId = R.id.call_waiting_button
        // Each lookup runs only after the one before it succeeded, and missingId always holds the
        // id being looked up.
        val callWaitingButton = ViewLookup.findChildViewById(view, R.id.call_waiting_button) as LinearLayout?
        if (callWaitingButton != null) {
            missingId = R.id.contacts_button
            val contactsButton = ViewLookup.findChildViewById(view, R.id.contacts_button) as LinearLayout?
            if (contactsButton != null) {
                missingId = R.id.notifications_button
                val notificationsButton = ViewLookup.findChildViewById(view, R.id.notifications_button) as LinearLayout?
                if (notificationsButton != null) {
                    missingId = R.id.permission_button
                    val permissionButton = ViewLookup.findChildViewById(view, R.id.permission_button) as LinearLayout?
                    if (permissionButton != null) {
                        missingId = R.id.version_label
                        val versionLabel = ViewLookup.findChildViewById(view, R.id.version_label) as TextView?
                        if (versionLabel != null) {
                            missingId = R.id.voicemail_button
                            val voicemailButton = ViewLookup.findChildViewById(view, R.id.voicemail_button) as LinearLayout?
                            if (voicemailButton != null) {
                                // The root of settings_fragment must be a LinearLayout; any other
                                // root type makes this cast throw ClassCastException.
                                binding = SettingsFragmentBinding(
                                    view as LinearLayout,
                                    callWaitingButton,
                                    contactsButton,
                                    notificationsButton,
                                    permissionButton,
                                    versionLabel,
                                    voicemailButton
                                )
                                return view
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup, and the message names the resource in missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Listeners are set here rather than in onCreateView, after the binding exists. If binding
     * were null, no listener would be attached and no error would be raised.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FragmentBinding is shared with NotesFragment, so its field names follow that screen
        (binding?.contactsButton as LinearLayout?)?.setOnClickListener(MultiClickListener(this, 11))
        (binding?.voicemailButton as LinearLayout?)?.setOnClickListener(ViewClickListener(this, 13))
        (binding?.notificationsButton as LinearLayout?)?.setOnClickListener(ClickRouter(this, 14))
        (binding?.permissionButton as LinearLayout?)?.setOnClickListener(ClickDispatcher(this, 16))
        (binding?.callWaitingButton as LinearLayout?)?.setOnClickListener(ActivityClickDispatcher(this, 14))
        binding?.versionLabel?.let{
            // Replaces the literal tokens %1 and %2 with fixed text; a template such as "Version
            // %1 (%2)" becomes "Version 4.11.0 (711)".
            it.text = getString(R.string.settings_version_label).replace("%1","4.11.0")
                    .replace("%2","711")
        }
    }
}
