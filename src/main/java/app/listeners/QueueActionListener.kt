/*
 * Handles three kinds of list clicks, chosen by selector, with owner, item and holder passed as
 * Any and cast in each branch: starting a call for a contact entry, opening an options dialog for
 * a queue row, and selecting a voicemail row. The queue dialog builds a map from index to action,
 * and both its labels and QueueOptionClickListener read that map, so a tapped position resolves to
 * the action that was shown there.
 */
package app.listeners

import android.graphics.drawable.ColorDrawable
import android.view.View

import dk.valdatro.myfone.R
import dk.valdatro.myfone.activities.ContactDetailsActivity
import dk.valdatro.myfone.utils.App
import dk.valdatro.myfone.views.RoundButtonLoadView

import java.util.Objects

import app.model.Contact
import app.model.Queue
import app.model.Voicemail
import app.adapters.QueueListAdapter
import app.adapters.QueueOptionClickListener
import app.adapters.DialogCloseListener
import app.adapters.VoicemailAdapter
import app.sync.PreferencesHelper
import app.sync.DisplayUtils
import ui.binding.ItemBinding
import androidx.core.content.ContextCompat
import dialogs.DialogBuilder

class QueueActionListener(val owner: Any, val item: Any, val holder: Any, val selector: Int) : View.OnClickListener {


    /**
     * Selector 0 starts a contact call and 1 opens the queue dialog. Any other value is handled as
     * a voicemail click.
     */
    override fun onClick(v: View?) {
        when (selector) {
            0 -> (owner as ContactDetailsActivity).startCall((item as Contact.ContactEntry).value, (holder as ItemBinding).listOrButton as RoundButtonLoadView)

            1 -> (owner as QueueListAdapter).let { adapter ->
                val queue = item as Queue
                val queueHolder = holder as QueueListAdapter.QueueViewHolder
                val builder = DialogBuilder(adapter.owner.requireContext(), R.style.AlertDialogCustom)
                builder.setTitle(R.string.queue_option_title)

                // LinkedHashMap keeps insertion order, so options[i] is the label for key i. CALL
                // is always key 0. HIDE_SHOW_AGENTS takes the next key only when the queue has
                // agents, and QUEUE_ADMIN takes the key after that for admins. For an admin and a
                // queue without agents, this gives {0: CALL, 1: QUEUE_ADMIN}.
                val optionIndexMap = LinkedHashMap<Int, QueueListAdapter.QueueAction>()
                var index = 0

                optionIndexMap[index++] = QueueListAdapter.QueueAction.CALL
                val hasAgents = queue.agents?.isNotEmpty() == true

                if (hasAgents) {
                    optionIndexMap[index++] = QueueListAdapter.QueueAction.HIDE_SHOW_AGENTS
                }

                // Throws NullPointerException when no account info is loaded, before the admin
                // flag is read.
                Objects.requireNonNull(App.getAccountInfo())
                if (PreferencesHelper.getUserInformation().isQueueAdmin) {
                    optionIndexMap[index++] = QueueListAdapter.QueueAction.QUEUE_ADMIN
                }

                val options = optionIndexMap.map { (_, action) ->
                    when (action) {
                        QueueListAdapter.QueueAction.CALL -> queueHolder.binding.root.context.getString(R.string.queue_option_call)
                        QueueListAdapter.QueueAction.HIDE_SHOW_AGENTS -> {
                            // A queue with no stored state counts as expanded, so its label offers
                            // to hide agents.
                            val isExpanded = adapter.expandedStates[queue.id] ?: true
                            if (isExpanded) queueHolder.binding.root.context.getString(R.string.queue_option_hide_agents)
                            else queueHolder.binding.root.context.getString(R.string.queue_option_show_agents)
                        }
                        QueueListAdapter.QueueAction.QUEUE_ADMIN -> queueHolder.binding.root.context.getString(R.string.queue_option_admin)
                    }
                }.toTypedArray()

                builder.setItems(options, QueueOptionClickListener(optionIndexMap, adapter, queue))
                builder.setNegativeButton(R.string.queue_option_cancel, DialogCloseListener.DISMISS)

                val dialog = builder.create()
                // Before the dialog is shown, its list view gets a 1 dp divider in the segment
                // border color.
                val listView = dialog.listView
                val dividerColor = ContextCompat.getColor(queueHolder.binding.root.context, R.color.contactSegmentBackgroundBorder)
                val dividerDrawable = ColorDrawable(dividerColor)
                listView.divider = dividerDrawable
                listView.dividerHeight = DisplayUtils.dpToPx(adapter.owner.activity, 1f)
                dialog.show()
            }

            else -> (owner as VoicemailAdapter).let { adapter ->
                val holder = item as VoicemailAdapter.VoicemailViewHolder
                // Here the roles are swapped: item carries the view holder, and the holder
                // argument carries the voicemail. The local holder shadows the property, so
                // this.holder reads the constructor argument.
                val voicemail = this.holder as Voicemail
                adapter.listener.selectItem(holder,voicemail,true)
            }
        }
    }
}
