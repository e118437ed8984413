package app.listeners;

import java.util.ArrayList;

import app.model.SortRequest;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.EditQueuesHomeActivity;
import dk.valdatro.myfone.utils.App;
import ef.b_2;
import ef.d_2;
import ef.x_2;
import pb.u_2;

/**
 * Callback for saving the home widget order.
 */
public final class EditQueuesHomeCallback implements d_2<Void> {


    public final EditQueuesHomeActivity activity;

    public final u_2<ArrayList<SortRequest>> widgets;

    public EditQueuesHomeCallback(u_2<ArrayList<SortRequest>> widgets, EditQueuesHomeActivity activity) {
        this.widgets = widgets;
        this.activity = activity;
    }

    @Override
    public void b(b_2<Void> call, x_2<Void> response) {
        // Only when a() holds is the new widget list stored in the account info and the screen
        // closed.
        if (response.a()) {
            App.getAccountInfo().setHomeWidgets(this.widgets.d);
            EditQueuesHomeActivity editQueuesHomeActivity = this.activity;
            editQueuesHomeActivity.setLoadingState(false, true);
            this.activity.finish();
        } else {
            // On failure the widgets are reloaded and an error shown, and the activity stays open.
            EditQueuesHomeActivity.loadWidgets(this.activity, false, false, 2);
            this.activity.showErrorDialog(R.string.error_home_widget_update_title, R.string.error_home_widget_update_message);
        }
    }

    @Override
    public void d(b_2<Void> call, Throwable t) {
        // A failed call is handled exactly like a response where a() is false.
        EditQueuesHomeActivity.loadWidgets(this.activity, false, false, 2);
        this.activity.showErrorDialog(R.string.error_home_widget_update_title, R.string.error_home_widget_update_message);
    }
}
