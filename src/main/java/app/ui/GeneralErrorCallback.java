/*
 * Retrofit callback for a request from QueueAdminFragment that returns no body. A 2xx response
 * asks the fragment to schedule a refresh, while a non-2xx response or a transport failure shows
 * the general error dialog and hides the spinner in the fragment's binding. The success path
 * leaves the spinner as it is.
 */
package app.ui;

import android.view.View;
import android.widget.FrameLayout;

import app.core.PhoneUtils;
import base.ErrorDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.binding.ProgressPanel;

import dk.valdatro.myfone.R;

public final class GeneralErrorCallback implements Callback<Void> {
    public final QueueAdminFragment owner;

    public GeneralErrorCallback(QueueAdminFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // isSuccessful holds only for HTTP codes 200 to 299, so a 404 or a 500 takes the error
        // branch just as a network failure does.
        if (response.isSuccessful()) {
            this.owner.scheduleRefresh();
        } else {
            ErrorDialog errorDialog = PhoneUtils.asCallFragment(owner.getActivity());

            // A null dialog skips the message, but the spinner below is still hidden.
            if (errorDialog != null) {
                errorDialog.show(R.string.error_general_title, R.string.error_general_message);
            }

            ProgressPanel progressPanel = owner.binding;
            FrameLayout frameLayout = null;

            // The binding or its spinner may already be gone, and then nothing is hidden.
            if (progressPanel != null) {
                frameLayout = progressPanel.spinner;
            }

            if (frameLayout != null) {
                frameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        ErrorDialog errorDialog = PhoneUtils.asCallFragment(owner.getActivity());

        if (errorDialog != null) {
            errorDialog.show(R.string.error_general_title, R.string.error_general_message);
        }

        ProgressPanel progressPanel = owner.binding;
        FrameLayout frameLayout = null;

        if (progressPanel != null) {
            frameLayout = progressPanel.spinner;
        }

        if (frameLayout != null) {
            frameLayout.setVisibility(View.GONE);
        }
    }
}
