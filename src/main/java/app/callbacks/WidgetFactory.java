package app.callbacks;

import dk.valdatro.myfone.utils.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Result of unregistering this client on logout. The session ends whatever the server answered,
 * so a failed or refused unregister still logs out and returns to the login screen.
 */
public final class WidgetFactory implements Callback<Void> {

    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        App.instance.logout(true);
    }

    @Override
    public void onFailure(Call<Void> call, Throwable t) {
        App.instance.logout(true);
    }
}
