/*
 * Retrofit callback for a queue admin request that returns no body. A successful HTTP status hands
 * control back to the owning QueueAdminFragment through scheduleRefresh. A non-success status and
 * a transport failure take the same path: the general error title and message are shown through
 * the ErrorDialog obtained from the fragment's activity, and then the fragment's spinner container
 * is hidden. If the dialog or the binding is null, only that one step is skipped.
 */
package app.ui;

import android.widget.FrameLayout;

import dk.valdatro.myfone.R;

import app.core.PhoneUtils;
import base.ErrorDialog;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import ui.binding.ProgressPanel;

/**
 * Handles a queue admin call. When isSuccessful() reports true, the fragment's onRequestSuccess
 * runs. Otherwise a generic error is shown and the progress container is hidden.
 */
public final class AdminErrorCallback implements Callback<Void> {

    /**
     * Kept for the whole call so that either outcome can reach the fragment's activity and
     * binding.
     */
    public final QueueAdminFragment fragment;

    public AdminErrorCallback(QueueAdminFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // isSuccessful covers status codes 200 to 299, so a 403 or 500 reply takes the error
        // branch even though the server answered.
        if (response.isSuccessful()) {
            this.fragment.scheduleRefresh();

        } else {
            // The lookup may return null; then no dialog appears, but the spinner is still hidden
            // below.
            ErrorDialog errorDialog =
                    PhoneUtils.asCallFragment(this.fragment.getActivity());
            if (errorDialog != null) {
                errorDialog.showError(
                        R.string.error_general_title,
                        R.string.error_general_message
                );
            }
            ProgressPanel binding = this.fragment.binding;
            FrameLayout container = binding != null ? binding.spinner : null;
            if (container != null) {
                // 8 is View.GONE, so the spinner also gives up its layout space.
                container.setVisibility(8);

            }
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        // There is no response to inspect here; network and conversion errors get the same general
        // message as a rejected status.
        ErrorDialog errorDialog =
                PhoneUtils.asCallFragment(this.fragment.getActivity());
        if (errorDialog != null) {
            errorDialog.showError(
                    R.string.error_general_title,
                    R.string.error_general_message
            );
        }
        ProgressPanel binding = this.fragment.binding;
        FrameLayout container = binding != null ? binding.spinner : null;
        if (container != null) {
            container.setVisibility(8);

        }
    }
}
