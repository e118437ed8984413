/*
 * Adds SettingsFragment to a themed AppCompatActivity, checks the exact version label, and taps
 * the contacts row. The intent Robolectric recorded for that tap must name
 * SettingsContactsActivity. The version text must match exactly, so changing the app's version
 * name or code means changing the expected string.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.SettingsContactsActivity;

/**
 * The settings menu shows the app version and opens the screen of the row that is tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void showsTheVersionAndOpensTheContactsSettings() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        SettingsFragment fragment = new SettingsFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        TextView version = fragment.getView().findViewById(R.id.version_label);
        assertEquals("Version 4.11.0 (711)", version.getText().toString());

        fragment.getView().findViewById(R.id.contacts_button).performClick();
        // getNextStartedActivity returns the intent Robolectric recorded for the click; no
        // activity is actually launched.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsContactsActivity.class.getName(), started.getComponent().getClassName());
    }
}
