/*
 * Click handler for the home screen's favorites strip: it opens the contact details activity with
 * the chosen contact as the "CONTACT" extra and plays a slide-from-right transition.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;

import app.model.Contact;
import app.ui.HomeFragment;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.ContactDetailsActivity;
import dk.valdatro.myfone.views.FavoritesRecyclerView;

public final class ContactOpenListener implements FavoritesRecyclerView.ContactClickListener {

	public final HomeFragment fragment;

	@Override
	public final void onContactSelected(Contact contact) {
		HomeFragment homeFragment = this.fragment;
		Activity activity = homeFragment.getActivity();
		// getActivity() returns null while the fragment is detached, and the click is then
		// dropped.
		if (activity != null) {
			Intent intent = ContactDetailsActivity.newIntent(activity);
			intent.putExtra("CONTACT", contact);
			activity.startActivity(intent);
			// Called after startActivity so the transition applies to this launch.
			activity.overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
		}
	}

	public ContactOpenListener(HomeFragment fragment) {
		this.fragment = fragment;
	}
}
