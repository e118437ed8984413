/*
 * Handles the server's reply to saving the home widget order. On success the list passed in
 * becomes the account's stored sort requests, the loading state ends and the dialog closes. An
 * unsuccessful status or a failure ends loading and shows the widget update error, leaving the
 * dialog open.
 */
package app.listeners;

import app.model.SortRequest;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.EditWidgetDialogActivity;
import dk.valdatro.myfone.utils.App;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public final class WidgetUpdateCallback implements Callback<Void> {
    public final EditWidgetDialogActivity activity;
    public final List<SortRequest> items;

    public WidgetUpdateCallback(final List<? extends SortRequest> items, final EditWidgetDialogActivity activity) {
        this.items = (List<SortRequest>) items;
        this.activity = activity;
    }

    @Override
    public void onResponse(final Call<Void> call, final Response<Void> response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        if (response.isSuccessful()) {
            // The stored sort requests are only replaced after the server accepts the save, so a
            // rejected save leaves them unchanged here.
            App.getAccountInfo().setSortRequests(items);
            // The second argument differs by outcome: true here, false on both error paths.
            activity.setLoadingState(false, true);
            activity.finish();
        } else {
            activity.setLoadingState(false, false);
            activity.showErrorResources(R.string.error_home_widget_update_title, R.string.error_home_widget_update_message);
        }
    }

    @Override
    public void onFailure(final Call<Void> call, final Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        activity.setLoadingState(false, false);
        activity.showErrorResources(R.string.error_home_widget_update_title, R.string.error_home_widget_update_message);
    }
}
