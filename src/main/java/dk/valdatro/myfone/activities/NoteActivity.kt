/*
 * Shows a screen for writing or editing a note tied to a contact, whose Long id arrives as an
 * intent extra. onCreate inflates and checks the layout, wraps the views in a binding, then
 * loadNote fills the text and expiration from App.getEmployeeStore() when a stored entry exists.
 * The shared calendar carries a chosen date from onDateSet into the time picker, and onTimeSet
 * turns the result into an expiration in epoch seconds, rejecting past times. The save button's
 * look and listener depend on noteText and isLoading, so every change to either goes through
 * updateSaveButton.
 */
package dk.valdatro.myfone.activities

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import dk.valdatro.myfone.R
import dk.valdatro.myfone.utils.App
import dk.valdatro.myfone.views.ProfileImageAndStatusView
import dk.valdatro.myfone.views.TouchInterceptingLayout
import app.util.ViewLookup
import app.listeners.ActivityClickDispatcher
import app.listeners.ClickDispatcher
import app.listeners.MultiClickListener
import app.listeners.NoteClickListener
import app.listeners.NoteObserver
import app.listeners.NoteTextWatcher
import app.listeners.ViewClickListener
import app.ui.PickerListener
import app.ui.PickerMode
import app.ui.TimePickerFragment
import app.ui.support.AppExecutors
import ui.binding.SearchScreenBinding
import ui.binding.ToolbarBinding
import base.BaseActivity
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NoteActivity : BaseActivity(), PickerListener {

    val TAG = "NoteActivity"
    /**
     * Null until onCreate assigns it; every access uses ?., so view updates made before then do
     * nothing.
     */
    var binding: SearchScreenBinding? = null

    /**
     * Stays null when the extra is missing or is not a Long; loadNote and the contact lookup are
     * then skipped.
     */
    var userId: Long? = null
    // The flag's own setter stands under another JVM name; setLoading below also updates the views.
    @set:JvmName("setLoadingFlag")
    var isLoading = false

    /**
     * Shared by updateExpirationText and both pickers; seconds left over from the last expiration
     * stay when onTimeSet changes only hour and minute.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Read by the character count and the save button check.
     */
    var noteText: String = ""
    private val noteObserver = NoteObserver(this)
    /**
     * Defaults to 20 minutes (1200 seconds) from now. The wall-clock time is read in the device's
     * time zone, the same zone onTimeSet uses to check the picked time.
     */
    var expiration: Long? = LocalDateTime.now().atZone(ZoneId.systemDefault()).toEpochSecond() + 20L * 60L

    companion object {
        const val NO_VALUE = 0
    }

    /**
     * Both exits play the same fade transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

    override fun onDestroy() {
        // Removes the observer that onCreate adds.
        App.employeeStore?.deleteObserver(noteObserver)
        super.onDestroy()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bind the note layout; every view in it is required
        val rootView = layoutInflater.inflate(R.layout.activity_note, null, false)
        // Fails at creation with the missing resource's name rather than later with a null view; a
        // view of another type fails at its cast.
        fun requireView(id: Int): View = ViewLookup.findChildViewById(rootView, id)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        val constraintLayoutDateTime = requireView(R.id.constraintlayout_date_time) as ConstraintLayout
        val editTextNoteBody = requireView(R.id.edit_text_note_body) as EditText
        val imageViewClock = requireView(R.id.image_view_clock) as ImageView
        val noteHeader = requireView(R.id.note_header) as ConstraintLayout
        val noteProfileImage = requireView(R.id.note_profile_image) as ProfileImageAndStatusView
        val noteTextViewDelete = requireView(R.id.note_text_view_delete) as TextView
        val spinner = requireView(R.id.spinner) as LottieAnimationView
        val textViewCharacterLimit = requireView(R.id.text_view_character_limit) as TextView
        val textViewDateTime = requireView(R.id.text_view_date_time) as TextView
        val textViewExpiration = requireView(R.id.text_view_expiration) as TextView
        val textViewName = requireView(R.id.text_view_name) as TextView
        val toolbar = ToolbarBinding.bind(requireView(R.id.toolbar))
        val touchInterceptingLayout = requireView(R.id.touch_intercepting_layout) as TouchInterceptingLayout
        val root = rootView as ConstraintLayout
        // Arguments are positional and must stay in the constructor's order.
        binding = SearchScreenBinding(
            root,
            constraintLayoutDateTime,
            editTextNoteBody,
            imageViewClock,
            noteHeader,
            noteProfileImage,
            noteTextViewDelete,
            spinner,
            textViewCharacterLimit,
            textViewDateTime,
            textViewExpiration,
            textViewName,
            toolbar,
            touchInterceptingLayout
        )
        setContentView(root)

        // as? yields null instead of throwing for a value of another type.
        userId = intent.getSerializableExtra("NOTE_ACTIVITY_USER_EXTRA") as? Long
        // Starts with the new-note title; loadNote switches to the edit title when a stored entry
        // is found.
        setupToolbar(true)
        loadNote()
        // Runs after loadNote so the count reflects loaded text.
        updateCharacterCount()
        userId?.let { userId ->
            App.contactStore.getById(userId)?.let { contact ->
                binding?.profileView?.bind(contact.contactId, 2, null)
                binding?.hintThree?.text = contact.name
            }
        }

        // Without a stored entry this shows the 20-minute default.
        updateExpirationText()
        binding?.searchInput?.addTextChangedListener(NoteTextWatcher(this))
        binding?.overlay?.setOnClickListener(ClickDispatcher(this, 4))
        binding?.emptyLabel?.setOnClickListener(ActivityClickDispatcher(this, 4))
        App.employeeStore.addObserver(noteObserver)
        // After 200 ms this hides the overlay and spinner and refreshes the save button.
        AppExecutors.getMainHandler().postDelayed({ setLoading(false) }, 200)
    }

    /**
     * Focus goes to the input whenever userId is set, whether or not an entry exists.
     */
    fun loadNote() {
        userId?.let { userId ->
            App.getEmployeeStore().findContact(userId)?.let { cachedName ->
                noteText = cachedName.text
                    ?: ""
                // Replaces the default expiration with the stored one.
                expiration = cachedName.timestamp
                updateExpirationText()
                // Empty stored text leaves the input as it is.
                if (!cachedName.text.isNullOrEmpty()) binding?.searchInput?.setText(cachedName.text)
                binding?.emptyLabel?.visibility = View.VISIBLE
                setupToolbar(false)
            }
            binding?.searchInput?.requestFocus()
        }
    }

    fun updateCharacterCount() {
        // Counts noteText, not the field directly: with 42 characters, "%1" in the string becomes
        // "42".
        binding?.hintOne?.text = getString(R.string.note_character_limit).replace("%1", (noteText.length).toString())
    }

    /**
     * With no expiration only the label colour changes to grey; the text and save button are left
     * as they are.
     */
    fun updateExpirationText() {
        expiration?.let { expr ->
            updateSaveButton()
            // Seconds to milliseconds, e.g. 1200 becomes 1,200,000; this also puts the calendar
            // back on the stored time after a rejected pick.
            calendar.timeInMillis = expr * 1000
            // Day, abbreviated month, year and 24-hour time in the device locale.
            binding?.hintTwo?.text = SimpleDateFormat("dd. MMM yyyy HH:mm", Locale.getDefault()).format(Date(expr * 1000))
            binding?.hintTwo?.setTextColor(ContextCompat.getColor(this, R.color.dodger_blue))
        } ?: run {
            binding?.hintTwo?.setTextColor(ContextCompat.getColor(this, R.color.greyish))
        }
    }

    fun updateSaveButton() {
        // Otherwise the greyed layout with NoteClickListener.INSTANCE is shown.
        if (noteText.isNotEmpty() && !isLoading) {
            setRightToolbar(
                layoutId = R.layout.toolbar_right_save,
                clickListener = ViewClickListener(this, 5)
            )
        } else {
            setRightToolbar(
                layoutId = R.layout.toolbar_right_save_greyish,
                clickListener = NoteClickListener.INSTANCE
            )
        }
    }

    fun setupToolbar(isNew: Boolean) {
        setTitle(if (isNew) R.string.note_new else R.string.note_edit)
        setLeftToolbar(
            layoutId = R.layout.toolbar_left_cancel,
            clickListener = MultiClickListener(this, 2)
        )
        updateSaveButton()
    }

    /**
     * The calendar keeps the picked hour and minute even when the pick is rejected.
     */
    override fun onTimeSet(hour: Int, minute: Int) {
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        // The expiration may not lie in the past
        val expiration = (calendar.timeInMillis / 1000)
        // MINUTES.between counts whole minutes, so a time 30 seconds in the past gives 0 and is
        // accepted; 90 seconds back gives -1 and is refused.
        if (ChronoUnit.MINUTES.between(
                LocalDateTime.now(),
                LocalDateTime.ofInstant(Instant.ofEpochSecond(expiration), ZoneId.systemDefault())
            ) < 0L
        ) {
            Toast.makeText(this, R.string.note_date_time_error, Toast.LENGTH_LONG).show()
            return
        }
        this.expiration = expiration
        updateExpirationText()
    }

    /**
     * The month goes straight into Calendar.MONTH, which counts from 0; expiration changes only
     * after the time picker passes onTimeSet's check.
     */
    override fun onDateSet(year: Int, month: Int, day: Int) {
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        val pickerFragment = TimePickerFragment(this, calendar)
        pickerFragment.show(supportFragmentManager, "timePickerFragment")
    }

    /**
     * No handling for picker events.
     */
    override fun onPickerEvent(mode: PickerMode) {}

    fun setLoading(loading: Boolean) {
        // Set first so updateSaveButton sees the new value.
        isLoading = loading
        if (loading) {
            updateSaveButton()
            binding?.interceptLayout?.visibility = View.VISIBLE
            binding?.loadingAnimation?.visibility = View.VISIBLE
        } else {
            updateSaveButton()
            binding?.interceptLayout?.visibility = View.GONE
            binding?.loadingAnimation?.visibility = View.GONE
        }
    }
}
