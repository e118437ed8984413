/*
 * Asks for contacts access and then hands over to PermissionOverlayActivity. onResume skips ahead
 * when READ_CONTACTS is already held, and a returning request with code 1342 moves on whatever its
 * result. The button's clicks go to a ClickDispatcher, and back is ignored.
 */
package dk.valdatro.myfone.activities;

import base.SimpleActivity;
import app.listeners.ClickDispatcher;
import app.ui.support.AppHelpers;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import dk.valdatro.myfone.R;

public class PermissionContactsActivity extends SimpleActivity {

	public static final int DEFAULT_VALUE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission_contacts);

		View button = findViewById(R.id.button);
		ClickDispatcher router = new ClickDispatcher(this, 5);
		button.setOnClickListener(router);

		TextView label = findViewById(R.id.message);
		// %1 becomes the app name and %2 the settings domain string.
		label.setText(getString(R.string.permission_message_contacts)
				.replace("%1", getString(R.string.app_name))
				.replace("%2", getString(R.string.settings_domain)));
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

		// If permission has been granted, move on
		if (AppHelpers.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
			// Checked on every resume, so returning with access already granted skips this screen.
			this.openNextPermissionScreen();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Any result for request 1342, granted or denied, continues to the next screen.
		if (requestCode == 1342)
			openNextPermissionScreen();
	}

	/**
	 * Opens the overlay permission screen and closes this one.
	 */
	public final void openNextPermissionScreen() {
		Intent intent;

		intent = new Intent(this, PermissionOverlayActivity.class);
		startActivity(intent);

		finish();
	}

	public boolean proceed = false;
}
