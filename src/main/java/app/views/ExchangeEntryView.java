package app.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.exchange.ExchangeStatus;
import dk.valdatro.myfone.R;

/**
 * One calendar entry on the home screen: start and end time (HH:mm), title and location, in the
 * appointment row layout.
 */
public class ExchangeEntryView extends FrameLayout {

    private final TextView startTime;
    private final TextView endTime;
    private final TextView title;
    private final TextView location;

    public ExchangeEntryView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.contact_details_appointment_row, this, true);
        startTime = findViewById(R.id.start_time);
        endTime = findViewById(R.id.end_time);
        title = findViewById(R.id.title);
        location = findViewById(R.id.location);
    }

    /**
     * Shows the entry; times are in seconds. A null entry clears the texts.
     */
    public void setEntry(ExchangeStatus.Item entry) {
        if (entry == null) {
            startTime.setText(null);
            endTime.setText(null);
            title.setText(null);
            location.setText(null);
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        startTime.setText(format.format(new Date(entry.getStartTime() * 1000L)));
        endTime.setText(format.format(new Date(entry.getEndTime() * 1000L)));
        title.setText(entry.getTitle());
        location.setText(entry.getLocation());
    }
}
