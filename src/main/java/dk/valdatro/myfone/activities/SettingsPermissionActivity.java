package dk.valdatro.myfone.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.listeners.ActivityClickDispatcher;
import app.listeners.ClickDispatcher;
import app.listeners.ClickRouter;
import app.listeners.IndexedClickListener;
import app.listeners.MultiClickListener;
import app.ui.support.AppHelpers;
import app.ui.support.DisplayNameFormatter;

import base.BaseActivity;

import dk.valdatro.myfone.R;

/**
 * Settings page with the state of each permission the app works with (contacts, calls and phone
 * state, drawing over other apps, battery optimisation), each with a button that asks for it, and
 * a button to the app's system settings page for permissions refused for good. The states are
 * refreshed whenever the page comes back to the front or a request answers.
 */
public class SettingsPermissionActivity extends BaseActivity {

    /**
     * Opens the system's battery optimisation request; the states are refreshed when it returns.
     */
    public final ActivityResultLauncher<Intent> batteryOptimizationLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> updatePermissionStates());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_permission);
        setTitle(R.string.settings_permissions_title);
        setupToolbar();

        findViewById(R.id.contacts_button).setOnClickListener(new ClickDispatcher(this, 8));
        findViewById(R.id.call_button).setOnClickListener(new ActivityClickDispatcher(this, 7));
        findViewById(R.id.overlay_button).setOnClickListener(new IndexedClickListener(this, 5));
        findViewById(R.id.battery_button).setOnClickListener(new MultiClickListener(this, 6));
        findViewById(R.id.app_settings_button).setOnClickListener(new ClickRouter(this, 8));
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePermissionStates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        updatePermissionStates();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        updatePermissionStates();
    }

    public final void updatePermissionStates() {
        showState(R.id.contacts_status, AppHelpers.hasPermissions(this, Manifest.permission.READ_CONTACTS));
        showState(R.id.call_status, AppHelpers.hasPermissions(this, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE));
        showState(R.id.overlay_status, Settings.canDrawOverlays(this));
        showState(R.id.battery_status, !DisplayNameFormatter.isBatteryOptimized(getApplicationContext()));
    }

    private void showState(int viewId, boolean granted) {
        TextView status = findViewById(viewId);
        status.setText(granted ? R.string.settings_permission_granted : R.string.settings_permission_missing);
        status.setTextColor(getColor(granted ? R.color.dodger_blue : R.color.coral));
    }
}
