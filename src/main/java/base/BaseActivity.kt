package base

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import dk.valdatro.myfone.R
import dk.valdatro.myfone.views.NotificationView

/**
 * Base of the app's full screens. It drives the toolbar the layouts include (id toolbar): the
 * title, a back button with an optional label, and three slots (left, center, right) that a screen
 * fills with a small layout and a click listener. With a drawer set, the toolbar's left side opens
 * it. Screens without a toolbar in their layout get no-ops.
 */
open class BaseActivity : ErrorDialog() {

    private var currentDrawer: DrawerLayout? = null

    private val toolbar: View?
        get() = findViewById(R.id.toolbar)

    private fun toolbarView(id: Int): View? = toolbar?.findViewById(id)

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        showTitle(title)
    }

    /**
     * The toolbar shows the activity's title, hidden while a layout stands in its place in the
     * center slot (setToolbarCenterView).
     */
    private fun showTitle(title: CharSequence?) {
        (toolbarView(R.id.toolbar_title) as? TextView)?.let {
            it.text = title
            val centerFilled = ((toolbarView(R.id.toolbar_center_view) as? ViewGroup)?.childCount ?: 0) > 0
            it.visibility = if (title.isNullOrEmpty() || centerFilled) View.GONE else View.VISIBLE
        }
    }

    /**
     * A screen of its own: the title becomes the activity's title, shown with the back button.
     */
    fun setToolbarTitle(title: String?) {
        setTitle(title)
        showBackButton()
    }

    /**
     * Sets the title from the activity title and shows the back button (finishing the screen).
     * The view argument is an optional replacement for the center slot.
     */
    fun setupToolbar(centerView: View?) {
        showBackButton()
        if (centerView != null) {
            (toolbarView(R.id.toolbar_center_view) as? ViewGroup)?.let {
                it.removeAllViews()
                it.addView(centerView)
            }
        }
        // After the center slot is filled, so a given view hides the title.
        showTitle(title)
    }

    fun setupToolbar() {
        setupToolbar(null)
    }

    /**
     * Back arrow in the left slot; a click behaves like the back key.
     */
    fun showBackButton() {
        setBackLabel("")
    }

    /**
     * Shows the back button in the left slot with a label next to it, or empties the slot with a
     * null label.
     */
    fun setBackLabel(label: String?) {
        val slot = toolbarView(R.id.toolbar_left_view) as? ViewGroup ?: return
        slot.removeAllViews()
        if (label == null) {
            return
        }
        val back = TextView(this)
        back.text = label
        back.gravity = Gravity.CENTER_VERTICAL
        back.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_chevron, 0, 0, 0)
        back.setOnClickListener { onBackPressed() }
        slot.addView(back, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Remembers the screen's drawer; the toolbar's left slot gets the button that opens it.
     */
    fun setDrawer(drawerLayout: DrawerLayout?) {
        currentDrawer = drawerLayout
        val slot = toolbarView(R.id.toolbar_left_view) as? ViewGroup ?: return
        slot.removeAllViews()
        if (drawerLayout == null) {
            return
        }
        val menu = ImageView(this)
        menu.setImageResource(R.drawable.ic_more)
        menu.setOnClickListener { currentDrawer?.openDrawer(GravityCompat.START) }
        slot.addView(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Resets the toolbar of a page: the center slot gets the given layout (0 = the title alone) and
     * the right slot is emptied; the left side shows the drawer button again.
     */
    fun updateToolbar(centerLayoutId: Int, clickListener: View.OnClickListener?) {
        setToolbarCenterView(centerLayoutId)?.setOnClickListener(clickListener)
        setRightToolbar(0, null)
        setDrawer(currentDrawer)
    }

    fun setLeftToolbar(layoutId: Int, clickListener: View.OnClickListener?): View? =
        fillSlot(R.id.toolbar_left_view, layoutId, clickListener)

    fun setRightToolbar(layoutId: Int, clickListener: View.OnClickListener?): View? =
        fillSlot(R.id.toolbar_right_view, layoutId, clickListener)

    fun setToolbarRightView(layoutId: Int, clickListener: View.OnClickListener?): View? =
        setRightToolbar(layoutId, clickListener)

    /**
     * Puts the layout in the center slot in place of the title (0 brings the title back).
     */
    fun setToolbarCenterView(layoutId: Int): View? {
        val view = fillSlot(R.id.toolbar_center_view, layoutId, null)
        toolbarView(R.id.toolbar_title)?.visibility =
            if (layoutId == 0 && !title.isNullOrEmpty()) View.VISIBLE else View.GONE
        return view
    }

    /**
     * Empties a slot and, for a layout id other than 0, inflates that layout into it with the
     * click listener on its root. Returns the inflated view.
     */
    private fun fillSlot(slotId: Int, layoutId: Int, clickListener: View.OnClickListener?): View? {
        val slot = toolbarView(slotId) as? ViewGroup ?: return null
        slot.removeAllViews()
        if (layoutId == 0) {
            return null
        }
        val view = LayoutInflater.from(this).inflate(layoutId, slot, false)
        if (clickListener != null) {
            view.setOnClickListener(clickListener)
        }
        slot.addView(view)
        return view
    }

    /**
     * Success banner on the screen's notification view (id notification_view).
     */
    fun showNotification(title: String?, message: String?) {
        (findViewById<View>(R.id.notification_view) as? NotificationView)?.show(title, message)
    }

    fun showMessage(title: String?, message: String?) {
        showNotification(title, message)
    }

    override fun onBackPressed() {
        val drawerLayout = currentDrawer
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
            return
        }
        super.onBackPressed()
    }
}
