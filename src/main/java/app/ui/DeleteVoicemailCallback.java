package app.ui;

import app.core.PhoneUtils;
import app.model.Voicemail;
import base.ErrorDialog;
import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of deleting a voicemail from the home screen, whose row is already gone. On success the
 * voicemail also leaves the store; otherwise an error is shown and the widgets are rebuilt, which
 * brings the row back.
 */
public final class DeleteVoicemailCallback implements Callback<Void> {

    public final HomeFragment fragment;
    public final Voicemail voicemail;

    public DeleteVoicemailCallback(HomeFragment fragment, Voicemail voicemail) {
        this.fragment = fragment;
        this.voicemail = voicemail;
    }

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        if (response.isSuccessful()) {
            App.getQueueStore().removeVoicemails(new Long[]{voicemail.getId()});
        } else {
            showError();
        }
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        showError();
    }

    private void showError() {
        ErrorDialog dialog = PhoneUtils.asCallFragment(fragment.getActivity());
        if (dialog != null) {
            dialog.showError(R.string.error_voicemail_delete_title, R.string.error_voicemail_delete_message);
        }
        if (fragment.recyclerView != null) {
            fragment.reloadWidgets();
        }
    }
}
