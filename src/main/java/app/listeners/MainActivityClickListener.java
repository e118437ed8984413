/*
 * Serves two buttons of the main screen, chosen by the action code given at construction. Action 0
 * starts logging out: it swaps the logout icon for a spinner and asks the server to delete the
 * push token tied to this client's UUID, with WidgetFactory receiving the result. Any other code
 * opens the queues screen, sliding in from the top.
 */
package app.listeners;

import android.view.View;

import app.callbacks.WidgetFactory;
import app.model.NavigationItem;
import app.network.RestClient;
import app.sync.PreferencesHelper;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int action;
    public final MainActivity activity;

    public MainActivityClickListener(final MainActivity activity, final int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                MainActivity t = activity;
                t.logOutIcon.setVisibility(View.INVISIBLE);
                t.spinner.setVisibility(View.VISIBLE);
                String clientUuid = PreferencesHelper.getClientUuid();
                RestClient.getApi().deleteFirebaseToken(clientUuid).enqueue(new WidgetFactory());
                return;
            default:
                final MainActivity t2 = activity;
                // A null activity makes the click do nothing.
                if (t2 != null) {
                    t2.switchFragment(NavigationItem.QUEUES, R.anim.anim_slide_in_from_top, R.anim.anim_slide_out_to_bottom);
                    return;
                }
        }
    }
}
