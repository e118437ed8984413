/*
 * Retrofit callback for body-less QueueAdminFragment requests. When the server answers with a 2xx
 * code the fragment's scheduleRefresh runs and nothing else changes. Any other answer, and any
 * failure to get an answer, shows the general error dialog when one can be had and then hides the
 * spinner in the fragment's binding.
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

/**
 * Refreshes the owner on success and shows a general error otherwise.
 */
public final class GeneralErrorResponder implements Callback<Void> {
    /**
     * The fragment whose refresh, activity and binding every callback reads.
     */
    public final QueueAdminFragment owner;

    public GeneralErrorResponder(QueueAdminFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // isSuccessful covers codes 200 to 299 only; a 400 response goes to the else branch.
        if (response.isSuccessful()) {
            owner.scheduleRefresh();
        } else {
            ErrorDialog errorDialog = PhoneUtils.asCallFragment(owner.getActivity());

            // With no dialog available the message is skipped, but the spinner is still hidden.
            if (errorDialog != null) {
                errorDialog.show(R.string.error_general_title, R.string.error_general_message);
            }

            ProgressPanel progressPanel = owner.binding;
            FrameLayout frameLayout = null;

            // A missing binding or spinner leaves nothing to hide and is skipped without error.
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
