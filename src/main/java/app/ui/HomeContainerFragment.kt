/*
 * Hosts two child fragments, one per PanelType tab, and switches between them from two buttons
 * placed in the host activity's toolbar. onCreateView creates both fragments, selects HOME and
 * only then binds the toolbar buttons. selectTab hides the old child, shows or adds the new one,
 * recolours the buttons and records selectedTab. resetHomeFragment runs after each tab commit and
 * whenever this fragment is shown again.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.core.content.ContextCompat as ColorLookup
import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.MainActivity
import ui.binding.FragmentHomeContainerBinding

class HomeContainerFragment : Fragment() {
    var binding: FragmentHomeContainerBinding? = null
    var selectedTab: PanelType? = null

    var homeButton: TextView? = null
    var notesButton: TextView? = null

    var fragmentsByTab: Map<PanelType, Fragment> = emptyMap()

    fun selectTab(tab: PanelType) {
        // Reselecting the current tab, or choosing a tab with no fragment in the map, leaves
        // everything unchanged.
        if (tab == selectedTab) return

        val prev = selectedTab?.let { fragmentsByTab[it] }
        val next = fragmentsByTab[tab] ?: return

        childFragmentManager.beginTransaction().apply {
            prev?.let { hide(it) }
            // A child is added only the first time; later switches show it again, so it stays in
            // the manager while hidden.
            if (next.isAdded) {
                show(next)
            } else {
                add(R.id.fragment_container_home, next)
            }
        }.runOnCommit { resetHomeFragment() }.commit()

        updateTabColors(tab)
        selectedTab = tab
    }

    fun bindToolbarViews() {
        val mainActivity = activity as? MainActivity
        // If the activity is not a MainActivity, both buttons stay null and their clicks and
        // colours are skipped.
        val toolBarView = mainActivity?.setToolbarCenterView(R.layout.toolbar_center_view_home_notes)

        homeButton = toolBarView?.findViewById(R.id.text_view_home)
        notesButton = toolBarView?.findViewById(R.id.text_view_notes)

        homeButton?.setOnClickListener { selectTab(PanelType.HOME) }

        notesButton?.setOnClickListener { selectTab(PanelType.NOTES) }

        // Applies colours for a tab chosen before the buttons existed, which happens with the
        // first selectTab call in onCreateView.
        selectedTab?.let { updateTabColors(it) }
    }

    /**
     * The active tab gets its rounded background and dodger_blue text, and the other gets a
     * transparent background and pure_white text. requireContext is evaluated only when a button
     * is bound, because the safe call skips its arguments.
     */
    fun updateTabColors(tab: PanelType) {
        val isHome = tab == PanelType.HOME

        homeButton?.setBackgroundResource(
            if (isHome) R.drawable.center_view_contacts_left_background else R.color.transparent
        )
        notesButton?.setBackgroundResource(
            if (isHome) R.color.transparent else R.drawable.center_view_contacts_right_background
        )

        // Set text color for active tab
        homeButton?.setTextColor(
            ColorLookup.getColor(
                requireContext(),
                if (isHome) R.color.dodger_blue else R.color.pure_white
            )
        )
        notesButton?.setTextColor(
            ColorLookup.getColor(
                requireContext(),
                if (isHome) R.color.pure_white else R.color.dodger_blue
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_home_container, container, false)

        binding = FragmentHomeContainerBinding(
            root as FragmentContainerView,
            root,
        )

        fragmentsByTab = mapOf(
            PanelType.HOME to HomeFragment(),
            PanelType.NOTES to NotesFragment()
        )

        selectTab(PanelType.HOME)

        bindToolbarViews()

        return binding?.fragmentContainerHome
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Acts only when the fragment becomes visible: the toolbar buttons are rebound and HOME is
        // reset again.
        if (!hidden) {
            bindToolbarViews()
            resetHomeFragment()
        }
    }

    fun resetHomeFragment() {
        val tab = selectedTab
        if (tab == PanelType.HOME) {
            (fragmentsByTab[tab] as? HomeFragment)?.updateToolbarButton(false)
        }
    }
}
