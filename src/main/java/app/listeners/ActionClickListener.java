/*
 * Click listener whose behaviour is picked by an integer action code fixed at construction. The
 * owner and item fields are cast to different types for each code, so every caller must pass the
 * pair that matches its code. Code 0 forwards a widget group's main type to an edit-widget
 * callback, and code 1 saves a chosen active profile. Code 2 marks version notes as seen and
 * closes the version screen, and any other code opens the profile details screen for a contact's
 * profile.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.response.VersionInfo;
import app.contacts.ContactStore;
import app.model.Profile;
import app.sync.PreferencesHelper;
import app.ui.ProfilesFragment;
import app.widget.EditWidgetModelGroup;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.EditWidgetDialogActivity;
import dk.valdatro.myfone.activities.ProfileDetailsActivity;
import dk.valdatro.myfone.activities.SelectActiveProfileDialogActivity;
import dk.valdatro.myfone.activities.VersionActivity;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Every value other than 0, 1 and 2 falls to the
     * profile-details branch.
     */
    final public int action;
    final public Object owner;
    final public Object item;

    public ActionClickListener(Object owner, Object item, int action) {
        this.action = action;
        this.owner = owner;
        this.item = item;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            // A null listener makes the click a no-op. Only the group's main widget type is passed,
            // with null as the child id.
            case 0:
                EditWidgetDialogActivity.WidgetClickListener widgetClickListener = (EditWidgetDialogActivity.WidgetClickListener) owner;
                EditWidgetModelGroup model = (EditWidgetModelGroup) item;
                if (widgetClickListener != null) {
                    widgetClickListener.onChildClick(model.main.widgetType, null);
                }
                break;
            case 1:
                SelectActiveProfileDialogActivity activity = (SelectActiveProfileDialogActivity) owner;
                Profile profile = (Profile) item;
                activity.selectedProfileId = profile.getId();
                activity.saveActiveProfile();
                break;
            case 2:
                // For this code the roles are swapped: owner holds the VersionInfo and item holds
                // the activity to close.
                VersionInfo versionInfo = (VersionInfo) owner;
                VersionActivity versionActivity = (VersionActivity) item;
                Long l = versionInfo.getId();
                // With a null id nothing is stored, but the screen is still finished below.
                if (l != null) {
                    long longValue = l;
                    // Remember that this version's notes have been shown.
                    PreferencesHelper.getPreferences().edit().putBoolean("VERSION_ID_SEEN_" + longValue, true).apply();
                }
                versionActivity.finish();
                break;
            default:
                ProfilesFragment fragment = (ProfilesFragment) owner;
                ContactStore contactStore = (ContactStore) item;
                // For a contact without a profile the click does nothing.
                if (contactStore.profile != null) {
                    FragmentActivity activity2 = fragment.getActivity();
                    Intent intent = new Intent(activity2, ProfileDetailsActivity.class);
                    intent.putExtra("PROFILE", contactStore.profile);
                    fragment.startActivity(intent);
                    // getActivity returns null once the fragment has no host, so it is checked
                    // again before the slide animation is applied.
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().overridePendingTransition(R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
                        break;
                    }
                }
                break;
        }
    }
}
