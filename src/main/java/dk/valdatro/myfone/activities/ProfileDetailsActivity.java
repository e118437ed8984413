/*
 * Shows one profile's details in a vertical RecyclerView list. onCreate reads the profile from the
 * intent, creates the adapter, sets the title and toolbar, and then posts a DelayedOpenTask to the
 * main handler after 500 ms. ProfileDetailsCallback fills the public adapter field and calls
 * formatDeviceList to build device text.
 */
package dk.valdatro.myfone.activities;

import app.model.Profile;
import app.adapters.ProfileDetailsAdapter;
import app.ui.support.AppExecutors;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;

import app.tasks.DelayedOpenTask;

import base.BaseActivity;

public class ProfileDetailsActivity extends BaseActivity
{

    /**
     * Assigned in onCreate only when a PROFILE extra is present. ProfileDetailsCallback writes its
     * items directly, so it must be set before that callback's response arrives.
     */
    public ProfileDetailsAdapter adapter;

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // Called after super.onBackPressed has finished the activity, so the slide animation is
        // used for the closing transition.
        overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_details);

        Profile profile = (Profile) getIntent().getSerializableExtra("PROFILE");

        // Without a PROFILE extra the activity finishes before the adapter exists, and no task is
        // posted.
        if (profile == null)
        {
            finish();

            return;
        }

        adapter = new ProfileDetailsAdapter();

        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        setTitle(profile.getName());
        setupToolbar(null);

        // The task gets this activity after 500 ms, so the list, adapter, title and toolbar above
        // are already set up when it runs.
        AppExecutors.getMainHandler().postDelayed(new DelayedOpenTask(this, profile, 1), 500);
    }


    // Joins the names with commas, the last two joined by the localized "and"
    public final String formatDeviceList(String[] deviceNames)
    {
        // Example: {"A","B","C"} builds "A, B, C". The last comma splits it into "A, B" and " C",
        // which gives "A, B" + " " + the localized word + " C". An empty array returns "" and a
        // single name returns itself, because neither contains a comma.
        String devices = "";

        for (String deviceName : deviceNames)
        {
            if (devices.length() > 0)
            {
                devices = devices.concat(", ");
            }

            devices = devices.concat(deviceName);
        }

        if (!devices.contains(","))
        {
            return devices;
        }
        else
        {
            String and = " " + getString(R.string.profiles_details_device_list_and);

            return devices.substring(0, devices.lastIndexOf(",")) + and + devices.substring(devices.lastIndexOf(",") + 1);

        }
    }
}
