/*
 * Explains why the app needs permission to make calls and read phone state, and leaves for
 * PermissionContactsActivity once that is settled. onResume moves on when both permissions are
 * already held, and a returning permission request with code 1338 moves on too. The button's
 * clicks go to a ClickRouter, and back is ignored, so the screen can only be left forward.
 */
package dk.valdatro.myfone.activities;

import base.SimpleActivity;
import app.listeners.ClickRouter;
import app.ui.support.AppHelpers;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dk.valdatro.myfone.R;

public class PermissionCallActivity extends SimpleActivity {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_call);

        View button = findViewById(R.id.button);
        ClickRouter router = new ClickRouter(this, 5);
        button.setOnClickListener(router);

        TextView label = findViewById(R.id.message);
        // Both %1 and %2 in the message are replaced with the app name.
        label.setText(getString(R.string.permission_message_make_calls)
                .replace("%1", getString(R.string.app_name))
                .replace("%2", getString(R.string.app_name)));
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();

        // If permission has been granted, move on
        if (AppHelpers.hasPermissions(this, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)) {
            this.openNextPermissionScreen();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Moves on whatever the grant results are, so a denial does not keep the user on this
        // screen.
        if (requestCode == 1338)
            openNextPermissionScreen();
    }

    public final void openNextPermissionScreen() {
        Intent intent = new Intent(this, PermissionContactsActivity.class);
        startActivity(intent);
        // finish keeps this screen out of the back stack behind the contacts screen.
        finish();
    }

    public boolean proceed = false;
}
