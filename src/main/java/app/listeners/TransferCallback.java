package app.listeners;

import android.app.Activity;
import android.content.Intent;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.CallAddOrTransferContactActivity;
import dk.valdatro.myfone.views.RoundButtonLoadView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for transferring the call to the picked number. On success the number is handed back
 * to the calling screen.
 */
public class TransferCallback implements Callback<Void> {
    public final CallAddOrTransferContactActivity activity;
    public final String resultText;

    public TransferCallback(final CallAddOrTransferContactActivity activity, final String resultText) {
        this.activity = activity;
        this.resultText = resultText;
    }

    @Override
    public void onResponse(final Call<Void> call, final Response<Void> response) {
        // Cleared before branching, so the transfer button is usable again after any outcome.
        activity.transferring = false;
        ((RoundButtonLoadView) activity.binding.transferButton).setLoading(false);
        if (response.isSuccessful()) {
            final Intent intent = new Intent();
            intent.putExtra("RESULT_TEXT", resultText);
            // The call is handed on: the call screen closes on this flag.
            intent.putExtra("TRANSFER_COMPLETED", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.anim_slide_in_from_left, R.anim.anim_slide_out_to_right);
        } else {
            // On an error response the screen stays open for another attempt.
            activity.showErrorResources(R.string.error_contacts_transfer_title,
                    R.string.error_contacts_transfer_message);
        }
    }

    @Override
    public void onFailure(final Call<Void> call, final Throwable t) {
        activity.transferring = false;
        ((RoundButtonLoadView) activity.binding.transferButton).setLoading(false);
        activity.showErrorResources(R.string.error_contacts_transfer_title,
                R.string.error_contacts_transfer_message);
    }
}
