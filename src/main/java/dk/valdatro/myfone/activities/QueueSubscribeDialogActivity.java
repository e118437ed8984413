/*
 * Dialog for choosing which phones are on for a queue, using either the phones passed in or the
 * phones fetched for an employee. onCreate reads the queue id, employee id and phones from the
 * intent, finishes at once when there is neither an employee nor any phones, sets the title and
 * wires the two buttons. It then either requests the employee's phones and copies their added
 * state from the queue's matching agent, or shows the passed phones directly. populatePhoneRows
 * inflates one row per phone and seeds checkedPhoneIds. The public fields are shared with the
 * listeners, which receive this activity.
 */
package dk.valdatro.myfone.activities;

import app.ui.support.AppHelpers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.MultiClickListener;
import app.listeners.QueueCheckedListener;
import app.listeners.ViewClickListener;
import app.model.Contact;
import app.model.Queue;
import app.model.Queue.QueuePhone;
import app.network.RestClient;
import app.sync.DisplayUtils;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.MyFoneSwitch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.response.QueueMemberResponse;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import base.BaseDialogActivity;

public class QueueSubscribeDialogActivity extends BaseDialogActivity
{

    /**
     * While true, onBackPressed does nothing and the dialog stays open.
     */
    public boolean busy = false;

    /**
     * 0 means no value. An employeeId of 0 selects the passed-phones mode in onCreate.
     */
    public long queueId = 0L;
    public long employeeId = 0L;

    /**
     * In employee mode this is replaced by the fetched list before any rows are built.
     */
    public ArrayList<QueuePhone> phones = new ArrayList<>();

    /**
     * Ids of phones whose added state is true when the rows are built. populatePhoneRows clears
     * and refills it.
     */
    public final HashSet<Long> checkedPhoneIds = new HashSet<>();

    /**
     * employeeId is taken as a boxed Long, and onCreate reads it back with 0 as the default.
     */
    public static Intent createIntent(Context context, long queueId, Long employeeId, ArrayList<QueuePhone> phones)
    {
        Intent intent = new Intent(context, QueueSubscribeDialogActivity.class);

        intent.putExtra("QUEUE_ID_EXTRA", queueId);
        intent.putExtra("EMPLOYEE_ID_EXTRA", employeeId);
        intent.putExtra("PHONES_EXTRA", phones);

        return intent;
    }

    @Override
    public void onBackPressed()
    {
        if (!busy)
        {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_queue_subscribe_dialog);

        queueId = AppHelpers.getLongExtra(this, "QUEUE_ID_EXTRA", 0L);
        employeeId = AppHelpers.getLongExtra(this, "EMPLOYEE_ID_EXTRA", 0L);
        phones = (ArrayList<QueuePhone>) AppHelpers.getSerializableExtra(this, "PHONES_EXTRA", new ArrayList<>());

        // Nothing to show: with no employee and no phones the dialog closes with the fade
        // transition and nothing else is set up.
        if (employeeId == 0L && (phones == null || phones.size() == 0))
        {
            finish();
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            return;
        }

        TextView title = (TextView) findViewById(R.id.title);

        if (employeeId == 0L)
        {
            title.setText(R.string.queues_add_phone_dialog_title);
        }
        else
        {
            Contact employee = App.getContactStore().getById(employeeId);
            // A missing contact gives an empty name, so %1 in the title is still replaced.
            String employeeName = employee != null ? employee.getName() : "";

            title.setText(getString(R.string.queue_admin_contact_add_dialog_title).replace("%1", employeeName));
        }

        findViewById(R.id.negative_button).setOnClickListener(new MultiClickListener(this, 4));
        findViewById(R.id.positive_button).setOnClickListener(new ViewClickListener(this, 7));

        if (employeeId != 0L)
        {
            // Load the employee's phones before showing them

            Call<List<QueueMemberResponse>> request = RestClient.getApi().getEmployeePhones(employeeId);

            // Rows are built only when this request returns, so until then the container stays
            // empty. An unsuccessful response or a failure closes the dialog.
            request.enqueue(
                new Callback<List<QueueMemberResponse>>()
                {
                    @Override
                    public void onResponse(Call<List<QueueMemberResponse>> call, Response<List<QueueMemberResponse>> response)
                    {
                        List<QueueMemberResponse> faxModels = response.body();

                        if (response.isSuccessful() && faxModels != null)
                        {
                            ArrayList<QueuePhone> queuePhones = new ArrayList<>();

                            // Finds the agent in this queue whose contact id equals employeeId, so
                            // that each phone's current added state can be copied. The null check
                            // comes first because comparing a null Long with a long unboxes it and
                            // throws.
                            Queue queue = App.getAccountInfo().findQueue(queueId);
                            Queue.Agent agent = null;

                            if (queue != null && queue.getAgents() != null)
                            {
                                for (Queue.Agent currentAgent : queue.getAgents())
                                {
                                    if (currentAgent.getContactId() != null && currentAgent.getContactId() == employeeId)
                                    {
                                        agent = currentAgent;

                                        break;
                                    }
                                }
                            }

                            for (QueueMemberResponse faxModel : faxModels)
                            {
                                // A null id becomes 0, and a null type becomes priority 0.
                                long id = faxModel.getId() != null ? faxModel.getId() : 0L;

                                int priority = faxModel.getType() != null ? faxModel.getType(): 0;

                                // Stays false when there is no matching agent or none of its
                                // phones has this id. Example: agent phones {7 added, 9 not added}
                                // and response ids 7 and 8 give true for 7 and false for 8.
                                boolean added = false;

                                if (agent != null && agent.getPhones() != null)
                                {
                                    for (QueuePhone phone : agent.getPhones())
                                    {
                                        if (phone.getId() == id)
                                        {
                                            added = phone.isAdded();

                                            break;
                                        }
                                    }
                                }

                                queuePhones.add(new QueuePhone(id, faxModel.getName(), added, priority));
                            }

                            // The fetched list replaces phones before the rows are drawn from it.
                            phones = queuePhones;

                            populatePhoneRows();
                        }
                        else
                        {
                            // An unsuccessful status or a null body closes the dialog in the same
                            // way as onFailure.
                            finish();
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        }
                    }


                    @Override
                    public void onFailure(Call<List<QueueMemberResponse>> call, Throwable t)
                    {
                        finish();
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            );
        }
        else
        {
            // No employee given - show the phones passed in

            populatePhoneRows();
        }
    }

    /**
     * Builds one row per entry in phones, so phones must already hold its final list.
     */
    public final void populatePhoneRows()
    {
        LinearLayout container = (LinearLayout) findViewById(R.id.phones_container);

        LayoutInflater inflater = getLayoutInflater();

        // Cleared first so that the set holds only the phones from this build.
        checkedPhoneIds.clear();

        for (QueuePhone phone : phones)
        {
            View row = inflater.inflate(R.layout.queues_add_phone_row, container, false);

            // Added phones get the blueLight background and the rest get whiteDisabledGrey.
            row.setBackgroundResource(phone.isAdded() ? R.color.blueLight: R.color.whiteDisabledGrey);

            ((TextView) row.findViewById(R.id.phone_number)).setText(phone.getName());

            ImageView icon = (ImageView)  row.findViewById(R.id.icon);

            // Icon values 0 through 4 each set a drawable with its own padding, given in dp and
            // converted to pixels. Any other value clears the image.
            switch (phone.getIcon())
            {
                case 0:
                    icon.setImageResource(R.drawable.ic_f_stationary);
                    icon.setPadding(
                        DisplayUtils.dpToPx(4.5f),
                        DisplayUtils.dpToPx(5f),
                        DisplayUtils.dpToPx(4.5f),
                        DisplayUtils.dpToPx(5.5f)
                    );
                    break;
                case 1:
                    icon.setImageResource(R.drawable.ic_f_mobile);
                    icon.setPadding(
                        DisplayUtils.dpToPx(9f),
                        DisplayUtils.dpToPx(5f),
                        DisplayUtils.dpToPx(9f),
                        DisplayUtils.dpToPx(5.5f)
                    );
                    break;
                case 2:
                    icon.setImageResource(R.drawable.ic_f_sfb);
                    icon.setPadding(
                        DisplayUtils.dpToPx(5.5f),
                        DisplayUtils.dpToPx(5f),
                        DisplayUtils.dpToPx(5.5f),
                        DisplayUtils.dpToPx(5f)
                    );
                    break;
                case 3:
                    icon.setImageResource(R.drawable.ic_f_softphone);
                    icon.setPadding(
                        DisplayUtils.dpToPx(4.5f),
                        DisplayUtils.dpToPx(5f),
                        DisplayUtils.dpToPx(4.5f),
                        DisplayUtils.dpToPx(5f)
                    );
                    break;
                case 4:
                    icon.setImageResource(R.drawable.ic_f_microsoft_teams);
                    icon.setPadding(
                        DisplayUtils.dpToPx(4.5f),
                        DisplayUtils.dpToPx(5f),
                        DisplayUtils.dpToPx(4.5f),
                        DisplayUtils.dpToPx(5f)
                    );
                    break;
                default:
                    icon.setImageDrawable(null);
                    break;
            }

            MyFoneSwitch checkBox = (MyFoneSwitch) row.findViewById(R.id.phone_switch);

            // The listener is attached only after this initial state is set, so this call cannot
            // trigger this row's QueueCheckedListener.
            checkBox.setState(phone.isAdded(), false);

            if (phone.isAdded())
            {
                checkedPhoneIds.add(phone.getId());
            }

            // The listener gets this activity, the phone and its row, so a toggle can reach
            // checkedPhoneIds and the row's views.
            checkBox.setOnCheckedChangedListener(new QueueCheckedListener(this, phone, row));

            // Rows are appended to the container in the order of phones.
            container.addView(row);
        }
    }
}
