/*
 * Retrofit callback that turns a ProfileDetailsResponse into the rows of the activity's
 * ProfileDetailsAdapter. onResponse builds an incoming-calls section and an outgoing-calls
 * section. Each section is a header row followed by one row per call, and is left out when its
 * list is empty; the new list then replaces the adapter's items. Incoming call text comes from a
 * template picked by the call's type, filled through String.replace, with the inserted values
 * passed to DisplayNameFormatter. A failure, an unsuccessful status or a null body shows an error
 * dialog, and the spinner is hidden in every case.
 */
package dk.valdatro.myfone.activities;

import app.adapters.ProfileDetailsAdapter;
import app.adapters.ProfileDetailsAdapter.ProfileDetailRow;
import app.ui.support.DisplayNameFormatter;

import android.text.SpannableStringBuilder;
import android.view.View;

import dk.valdatro.myfone.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.response.ProfileDetailsResponse;
import app.response.ProfileDetailsResponse.IncomingCall;
import app.response.ProfileDetailsResponse.OutgoingCall;
import java.util.ArrayList;

public class ProfileDetailsCallback implements Callback<ProfileDetailsResponse>
{

    /**
     * Source of strings, the error dialog, the spinner view, the adapter and formatDeviceList. Its
     * views are touched here, so the callback has to be delivered on the main thread.
     */
    private final ProfileDetailsActivity activity;


    public ProfileDetailsCallback(ProfileDetailsActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onFailure(Call<ProfileDetailsResponse> call, Throwable t)
    {
        // Network or conversion failure: the error dialog is shown and the spinner hidden, while
        // the adapter keeps the items it already had.
        activity.showErrorDialog(R.string.error_profiles_get_profile_details_title, R.string.error_profiles_get_profile_details_message);

        activity.findViewById(R.id.spinner).setVisibility(View.GONE);
    }


    @Override
    public void onResponse(Call<ProfileDetailsResponse> call, Response<ProfileDetailsResponse> response)
    {
        // Retrofit gives a null body for unsuccessful responses, so both checks are needed before
        // the lists are read.
        ProfileDetailsResponse details = response.body();

        if (response.isSuccessful() && details != null)
        {
            // Rows are collected in display order: incoming header, incoming calls, outgoing
            // header, outgoing calls.
            ArrayList<ProfileDetailRow> rows = new ArrayList<>();

            // getIncomingCalls() and getOutgoingCalls() are read without null checks, so the
            // response must carry both lists, even if they are empty.
            if (details.getIncomingCalls().size() > 0)
            {
                rows.add(new ProfileDetailRow(activity.getString(R.string.profiles_incoming_calls)));

                for (int i = 0; i < details.getIncomingCalls().size(); i++)
                {
                    IncomingCall incomingCall = details.getIncomingCalls().get(i);

                    // Starts empty. A call type that falls to the default case below keeps this
                    // empty builder as the row's number text.
                    SpannableStringBuilder phoneNumber = new SpannableStringBuilder();

                    String day;

                    // Speak types 0 through 8 each map to their own string, and any other value
                    // falls back to the speak_0 string, so day is always assigned before the type
                    // switch uses it.
                    switch (incomingCall.getSpeakType())
                    {
                        case 0:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_0);
                            break;
                        case 1:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_1);
                            break;
                        case 2:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_2);
                            break;
                        case 3:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_3);
                            break;
                        case 4:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_4);
                            break;
                        case 5:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_5);
                            break;
                        case 6:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_6);
                            break;
                        case 7:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_7);
                            break;
                        case 8:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_8);
                            break;
                        default:
                            day = activity.getString(R.string.profiles_details_incoming_call_speak_0);
                            break;
                    }

                    // For each type the template is filled, createHighlighted builds the span text
                    // with one inserted value, and highlight is then called for the other inserted
                    // values and for the type's fixed _highlighted resource strings, all with
                    // dodger_blue.
                    switch (incomingCall.getType())
                    {
                        case 0:
                            // Type 0 uses a fixed string with no placeholders, and only its
                            // _highlighted resource string is passed to highlight.
                            phoneNumber = new SpannableStringBuilder(activity.getString(R.string.profiles_details_incoming_call_type_0));
                            DisplayNameFormatter.highlight(
                                phoneNumber,
                                activity.getString(R.string.profiles_details_incoming_call_type_0_highlighted),
                                R.color.dodger_blue
                            );
                            break;
                        case 1:
                            // %1 becomes the day string, which is also the substring given to
                            // createHighlighted.
                            phoneNumber = DisplayNameFormatter.createHighlighted(
                                activity.getString(R.string.profiles_details_incoming_call_type_1).replace("%1", day),
                                day,
                                R.color.dodger_blue
                            );
                            DisplayNameFormatter.highlight(
                                phoneNumber,
                                activity.getString(R.string.profiles_details_incoming_call_type_1_highlighted),
                                R.color.dodger_blue
                            );
                            break;
                        case 2:
                            // Placeholders are replaced highest number first, so each value is
                            // inserted after the larger-numbered ones and is not rescanned by
                            // those earlier replace calls. Here %2 gets day and %1 the call's
                            // number.
                            phoneNumber = DisplayNameFormatter.createHighlighted(
                                activity.getString(R.string.profiles_details_incoming_call_type_2)
                                    .replace("%2", day)
                                    .replace("%1", incomingCall.getNumber()),
                                incomingCall.getNumber(),
                                R.color.dodger_blue
                            );
                            DisplayNameFormatter.highlight(phoneNumber, day, R.color.dodger_blue);
                            DisplayNameFormatter.highlight(
                                phoneNumber,
                                activity.getString(R.string.profiles_details_incoming_call_type_2_highlighted),
                                R.color.dodger_blue
                            );
                            break;
                        case 3:
                            // Example: getAmount() of 3 gives "3", and devices {"Phone","Desk"}
                            // give "Phone" + " " + the localized word + " Desk" from
                            // formatDeviceList. %2 becomes "3" and %1 the joined list.
                            String amount = String.valueOf(incomingCall.getAmount());
                            String deviceList = activity.formatDeviceList(incomingCall.getDevices());

                            phoneNumber = DisplayNameFormatter.createHighlighted(
                                activity.getString(R.string.profiles_details_incoming_call_type_3)
                                    .replace("%2", amount)
                                    .replace("%1", deviceList),
                                amount,
                                R.color.dodger_blue
                            );

                            // Each device name is passed separately, because the joined list also
                            // holds commas and the localized word.
                            for (String device : incomingCall.getDevices())
                            {
                                DisplayNameFormatter.highlight(phoneNumber, device, R.color.dodger_blue);
                            }

                            DisplayNameFormatter.highlight(
                                phoneNumber,
                                activity.getString(R.string.profiles_details_incoming_call_type_3_highlighted),
                                R.color.dodger_blue
                            );
                            DisplayNameFormatter.highlight(
                                phoneNumber,
                                activity.getString(R.string.profiles_details_incoming_call_type_3_highlighted_2),
                                R.color.dodger_blue
                            );
                            break;
                        case 4:
                            // Same steps as type 3 with day added as %3, so day is also passed to
                            // highlight.
                            String amount2 = String.valueOf(incomingCall.getAmount());
                            String deviceList2 = activity.formatDeviceList(incomingCall.getDevices());

                            phoneNumber = DisplayNameFormatter.createHighlighted(
                                activity.getString(R.string.profiles_details_incoming_call_type_4)
                                    .replace("%3", day)
                                    .replace("%2", amount2)
                                    .replace("%1", deviceList2),
                                amount2,
                                R.color.dodger_blue
                            );

                            for (String device : incomingCall.getDevices())
                            {
                                DisplayNameFormatter.highlight(phoneNumber, device, R.color.dodger_blue);
                            }

                            DisplayNameFormatter.highlight(phoneNumber, day, R.color.dodger_blue);
                            DisplayNameFormatter.highlight(
                                phoneNumber,
                                activity.getString(R.string.profiles_details_incoming_call_type_4_highlighted),
                                R.color.dodger_blue
                            );
                            DisplayNameFormatter.highlight(
                                phoneNumber,
                                activity.getString(R.string.profiles_details_incoming_call_type_4_highlighted_2),
                                R.color.dodger_blue
                            );
                            break;
                        case 5:
                            // Same steps as type 4, with the call's number as %3 and day moved to
                            // %4. All four inserted values, plus both fixed strings, are passed
                            // on.
                            String amount3 = String.valueOf(incomingCall.getAmount());
                            String deviceList3 = activity.formatDeviceList(incomingCall.getDevices());

                            phoneNumber = DisplayNameFormatter.createHighlighted(
                                activity.getString(R.string.profiles_details_incoming_call_type_5)
                                    .replace("%4", day)
                                    .replace("%3", incomingCall.getNumber())
                                    .replace("%2", amount3)
                                    .replace("%1", deviceList3),
                                amount3,
                                R.color.dodger_blue
                            );

                            for (String device : incomingCall.getDevices())
                            {
                                DisplayNameFormatter.highlight(phoneNumber, device, R.color.dodger_blue);
                            }

                            DisplayNameFormatter.highlight(phoneNumber, day, R.color.dodger_blue);
                            DisplayNameFormatter.highlight(phoneNumber, incomingCall.getNumber(), R.color.dodger_blue);
                            DisplayNameFormatter.highlight(
                                phoneNumber,
                                activity.getString(R.string.profiles_details_incoming_call_type_5_highlighted),
                                R.color.dodger_blue
                            );
                            DisplayNameFormatter.highlight(
                                phoneNumber,
                                activity.getString(R.string.profiles_details_incoming_call_type_5_highlighted_2),
                                R.color.dodger_blue
                            );
                            break;
                        default:
                            break;
                    }

                    // The last flag is true only for the final incoming call, found by comparing
                    // the index with the list size.
                    rows.add(
                        new ProfileDetailRow(
                            incomingCall.getTitle(),
                            incomingCall.getDescription(),
                            phoneNumber,
                            i == details.getIncomingCalls().size() - 1
                        )
                    );
                }
            }

            if (details.getOutgoingCalls().size() > 0)
            {
                rows.add(new ProfileDetailRow(activity.getString(R.string.profiles_outgoing_calls)));

                for (OutgoingCall outgoingCall : details.getOutgoingCalls())
                {
                    // The from value goes into the row's description. The number goes into its own
                    // template and is passed to createHighlighted.
                    String desc = activity
                        .getString(R.string.profiles_details_outgoing_call_from)
                        .replace("%1", outgoingCall.getFrom());

                    SpannableStringBuilder phoneNumber = DisplayNameFormatter.createHighlighted(
                        activity
                            .getString(R.string.profiles_details_outgoing_call_from_number)
                            .replace("%1", outgoingCall.getNumber()),
                        outgoingCall.getNumber(),
                        R.color.dodger_blue
                    );

                    // Outgoing rows always pass false as the last flag.
                    rows.add(new ProfileDetailRow(outgoingCall.getTitle(), desc, phoneNumber, false));
                }
            }

            // Replaces the adapter's whole list instead of appending to it, and
            // notifyDataSetChanged then redraws every row.
            ProfileDetailsAdapter adapter = activity.adapter;
            adapter.items = rows;
            adapter.notifyDataSetChanged();
        }
        else
        {
            // Unsuccessful status or null body: the error dialog is shown and the adapter's
            // existing items stay unchanged.
            activity.showErrorDialog(R.string.error_profiles_get_profile_details_title, R.string.error_profiles_get_profile_details_message);
        }

        // Placed after both branches so the spinner is hidden whether or not data arrived.
        activity.findViewById(R.id.spinner).setVisibility(View.GONE);
    }
}
