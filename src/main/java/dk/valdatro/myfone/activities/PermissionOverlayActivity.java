/*
 * Asks for permission to draw over other apps, then starts MainActivity in a fresh task. onResume
 * moves on when the overlay permission is held or proceed is true; below API 23 the check always
 * passes. The button's clicks go to an ActivityClickDispatcher, and back is ignored.
 */
package dk.valdatro.myfone.activities;

import base.SimpleActivity;
import app.listeners.ActivityClickDispatcher;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import dk.valdatro.myfone.R;

public class PermissionOverlayActivity extends SimpleActivity {

	public static final int DEFAULT_VALUE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission_overlay);

		View button = findViewById(R.id.button);
		ActivityClickDispatcher router = new ActivityClickDispatcher(this, 5);
		button.setOnClickListener(router);

		TextView label = findViewById(R.id.message);
		label.setText(getString(R.string.permission_message_call_overlay)
				.replace("%1", getString(R.string.app_name)));
	}

	/**
	 * The back button is ignored on this screen.
	 */
	@Override
	public void onBackPressed() {
		/* do nothing */
	}

	@Override
	public void onResume() {
		super.onResume();

		boolean permissionStatus = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Overlay permission is only checked on API 23 and up; older versions leave
			// permissionStatus true.
			permissionStatus = PermissionOverlayActivity.hasOverlayPermission(this);
		}

		// If permission has been granted, move on
		if (permissionStatus || proceed) {
			this.openMainActivity();
		}
	}

	/**
	 * Below API 23 this returns true, because Settings.canDrawOverlays exists only from that
	 * level.
	 */
	public static boolean hasOverlayPermission(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return Settings.canDrawOverlays(context);
		} else {
			return true;
		}
	}

	public final void openMainActivity() {
		Intent intent;

		intent = MainActivity.createIntent(this);
		// NEW_TASK with CLEAR_TASK wipes the task, so the permission screens are gone and back
		// from MainActivity cannot return here, even though finish is not called.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	public boolean proceed = false;
}
