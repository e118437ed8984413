package app.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.response.AppointmentsResponse;
import dk.valdatro.myfone.R;

/**
 * One calendar entry on the home screen: start and end time (HH:mm), title, location and the
 * entry's colour, in the appointment row layout.
 */
public class ExchangeEntryView extends FrameLayout {

    private final TextView startTime;
    private final TextView endTime;
    private final TextView title;
    private final TextView location;
    private final View color;

    public ExchangeEntryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.contact_details_appointment_row, this, true);
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        title = findViewById(R.id.title);
        location = findViewById(R.id.location);
        color = findViewById(R.id.color);
    }

    /**
     * Shows the entry; times are in seconds. A null entry clears the texts.
     */
    public void setEntry(AppointmentsResponse.Appointment entry) {
        if (entry == null) {
            startTime.setText(null);
            endTime.setText(null);
            title.setText(null);
            location.setText(null);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        startTime.setText(format.format(new Date(entry.getStart() * 1000L)));
        endTime.setText(format.format(new Date(entry.getEnd() * 1000L)));
        title.setText(entry.getTitle());
        location.setText(entry.getLocation());
        // The entry's own colour marks it; without one the mark is transparent.
        if (entry.getColor() != null && entry.getColor().length() > 0) {
            color.setBackgroundColor(Color.parseColor(entry.getColor()));
        } else {
            color.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }
}
