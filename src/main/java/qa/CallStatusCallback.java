package qa;

import app.response.CallStatus;
import dk.valdatro.myfone.incomingcalls.OngoingCallOverlayService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the ongoing-call overlay with the other party's number once the call status arrives. A
 * failed request or a status without a number leaves the overlay as it is.
 */
public final class CallStatusCallback implements Callback<CallStatus> {
    public final OngoingCallOverlayService service;

    public CallStatusCallback(OngoingCallOverlayService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Call<CallStatus> call, Response<CallStatus> response) {
        CallStatus status = response.body();
        if (!response.isSuccessful() || status == null) {
            return;
        }
        String number = status.getPhoneNumber();
        if (number != null) {
            service.phoneNumberView.setText(number);
        }
    }

    @Override
    public void onFailure(Call<CallStatus> call, Throwable t) {
    }
}
