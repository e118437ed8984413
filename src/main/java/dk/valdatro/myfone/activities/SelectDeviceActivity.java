/*
 * Lets the user pick which phone number from the login response (the "POST_LOGIN_RESPONSE" extra)
 * belongs to this device. onCreate adds one row per number and records it in numberRows.
 * updateViews restyles every row and the save button from the static selectedNumber. Row clicks go
 * through ArgClickListener with the row's number, and the save button goes through
 * ScreenClickDispatcher with the user information. SaveDeviceCallback reports its result back
 * through this activity's error dialog and its save_button and spinner views.
 */
package dk.valdatro.myfone.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.ArgClickListener;
import app.listeners.ScreenClickDispatcher;

import dk.valdatro.myfone.R;

import app.response.UserInformation;
import java.util.HashMap;
import java.util.Set;

import app.model.PhoneNumber;

import androidx.core.content.ContextCompat;

import base.ErrorDialog;

public class SelectDeviceActivity extends ErrorDialog {

    /**
     * Maps each number to its row so updateViews can restyle rows. HashMap iteration order does
     * not matter here, because the rows were already added to the container in list order.
     */
    public HashMap<PhoneNumber, View> numberRows = new HashMap<> ();

    /**
     * This field is static, so it is shared across instances; onCreate resets it to null, so every
     * new screen starts with nothing chosen.
     */
    public static String selectedNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device);

        selectedNumber = null;

        LinearLayout container = findViewById (R.id.phone_number_container);
        UserInformation userInfo = (UserInformation)getIntent().getSerializableExtra ("POST_LOGIN_RESPONSE");
        if (userInfo != null) {
            PhoneNumber[] numbers = userInfo.getPhoneNumbers ();
            for (int i = 0; i < numbers.length; i++) {
                View view = getLayoutInflater ().inflate (R.layout.select_device_number_row, container, false);
                View divider = view.findViewById (R.id.divider);
                // A divider is shown under every row except the last, so a single number shows
                // none.
                divider.setVisibility ((numbers.length > 1) && (i != numbers.length - 1) ? View.VISIBLE : View.GONE);
                numberRows.put (numbers[i], view);

                container.addView(view);
            }

            View saveButton = findViewById (R.id.save_button);
            saveButton.setOnClickListener((new ScreenClickDispatcher(this, userInfo, 3)));
        }

        updateViews ();
    }

    /**
     * Can be run again after selectedNumber changes. Each run re-applies the styling and replaces
     * the click listener on every row.
     */
    public final void updateViews () {
        final int selectedColorId = R.color.dodger_blue;

        Set<PhoneNumber> phoneNumbers = numberRows.keySet();
        for (PhoneNumber entry : phoneNumbers) {
            View view = numberRows.get (entry);
            String number = entry.getNumber ();
            // When selectedNumber is null, this comparison is false for every row, so no row shows
            // a checkmark.
            boolean active = number.equals (selectedNumber);

            TextView numberView = (TextView)view.findViewById (R.id.number);
            numberView.setTypeface(Typeface.create (active ? "sans-serif-medium" : "sans-serif", Typeface.NORMAL));
            numberView.setText(number);

            view.setOnClickListener(new ArgClickListener(this, number, 1));

            View checkMark = view.findViewById (R.id.checkmark);
            checkMark.setVisibility(active ? View.VISIBLE : View.INVISIBLE);

            int id = active ? selectedColorId : R.color.greyHomeWidgetTitle;
            numberView.setTextColor (ContextCompat.getColor (this, id));
        }

        View saveButton = findViewById (R.id.save_button);
        // The save button only changes its look when a number is chosen; this method does not
        // disable it.
        int id = selectedNumber != null ? R.drawable.select_device_active_button_background : R.drawable.select_device_inactive_button_background;
        saveButton.setBackgroundResource(id);

        // The same save_button id is read again as a TextView, so that view must be a TextView for
        // this cast to work.
        TextView saveButtonText = findViewById (R.id.save_button);
        id = selectedNumber == null ? R.color.white : selectedColorId;
        saveButtonText.setTextColor (ContextCompat.getColor (this, id));
            
    }
}
