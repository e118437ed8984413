/*
 * Retrofit callback that completes a home widget save from the queue editing screen, using the
 * list held in a shared Ref.ObjectRef given at construction.
 */
package app.listeners;

import java.util.ArrayList;

import app.model.SortRequest;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.EditQueuesHomeActivity;
import dk.valdatro.myfone.utils.App;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import kotlin.jvm.internal.Ref;

public final class EditQueuesHomeCallback implements Callback<Void> {


    public final EditQueuesHomeActivity activity;

    /**
     * The list is read through element when the response arrives, so whatever list the ref holds
     * at that moment is saved, not necessarily the one it held when the callback was created.
     */
    public final Ref.ObjectRef<ArrayList<SortRequest>> widgets;

    public EditQueuesHomeCallback(Ref.ObjectRef<ArrayList<SortRequest>> widgets, EditQueuesHomeActivity activity) {
        this.widgets = widgets;
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // Only when isSuccessful() holds is the new widget list stored in the account info and the
        // screen closed.
        if (response.isSuccessful()) {
            App.getAccountInfo().setSortRequests(this.widgets.element);
            EditQueuesHomeActivity editQueuesHomeActivity = this.activity;
            // The second argument is true here and false in both error paths.
            editQueuesHomeActivity.setLoadingState(false, true);
            this.activity.finish();
        } else {
            this.activity.setLoadingState(false, false);
            this.activity.showErrorDialog(R.string.error_home_widget_update_title, R.string.error_home_widget_update_message);
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // A failed call is handled exactly like a response where isSuccessful() is false.
        this.activity.setLoadingState(false, false);
        // The screen stays open on failure, so the user can retry from it.
        this.activity.showErrorDialog(R.string.error_home_widget_update_title, R.string.error_home_widget_update_message);
    }
}
