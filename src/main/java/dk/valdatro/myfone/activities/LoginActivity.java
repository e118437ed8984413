/*
 * Signs the user in and sends them on to the next screen, either from an email and password form
 * or through an AD login keyed by an oid that arrives in a deep link. Every successful login
 * reaches onLoginSuccess, which chooses by how many devices the user has: with none the user is
 * stored and connected, with one a device token is requested, and with more a device picker opens.
 * setLoadingState swaps the form for a progress view while a request runs, and the error paths
 * swap it back. awaitingWebReturn links a browser hand-off to onResume, which restores the form
 * when the user comes back. routeAfterLogin then walks through the permission screens before the
 * main screen.
 */
package dk.valdatro.myfone.activities;

import logging.Logger2;

import app.ui.support.AppAnalytics;
import app.ui.support.AppExecutors;
import app.ui.support.AppHelpers;
import app.ui.support.Styleables;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.response.UserInformation;
import app.request.AdLoginRequest;
import app.request.EmployeeTokenRequest;
import java.io.IOException;

import okhttp3.ResponseBody;

import app.sync.PreferencesHelper;

import dynamite.ipc.ActivityUtils;

import app.listeners.ActivityClickDispatcher;
import app.listeners.ClickDispatcher;
import app.listeners.ClickRouter;
import app.listeners.IndexedClickListener;
import app.listeners.MultiClickListener;
import app.listeners.PhoneSelectCallback;

import deeplink.DeepLinkInfo;

import base.BaseActivity;

import app.network.RestClient;

public class LoginActivity extends BaseActivity {

   public static final int DEFAULT_INDEX = 0;
    // Views
   public EditText emailField;
   public EditText passwordField;
   public View loginButton;
   public View forgotPasswordButton;
   public View infoIcon;
   public TextView readMoreLink;
   public View loggingInView;
   public View adLoginButton;
   public View orWrapper;
   public View emailPasswordContainer;
    // Variables
   public boolean awaitingWebReturn = false;

   public static Intent createIntent(Context context) {
      return new Intent(context, LoginActivity.class);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_login);

      View decorView = getWindow().getDecorView();
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }

      emailField = findViewById(R.id.email);
      passwordField = findViewById(R.id.password);
      loginButton = findViewById(R.id.login_button);
      loggingInView = findViewById(R.id.logging_in);

      loginButton.setOnClickListener(new ClickRouter(this, 3));

      forgotPasswordButton = findViewById(R.id.forgot_password_button);
      forgotPasswordButton.setOnClickListener(new ClickDispatcher(this, 2));

      infoIcon = findViewById(R.id.info_icon);
      infoIcon.setOnClickListener(new ActivityClickDispatcher(this, 2));

      readMoreLink = findViewById(R.id.read_more);
      // The read-more text is a literal replace of "%1", not a format call, so the string resource
      // must contain that exact text.
      readMoreLink.setText(getString(R.string.login_button_read_more).replace("%1", getString(R.string.company_name)));
      readMoreLink.setOnClickListener(new IndexedClickListener(this, 2));

      // prefill test credentials in debug builds
      if (Styleables.isDebugBuild()) {
         emailField.setText("testuser");
         passwordField.setText("YOUR_PASSWORD");
      }

      adLoginButton = findViewById(R.id.ad_login_button);
      adLoginButton.setOnClickListener(new MultiClickListener(this, 1));

      orWrapper = findViewById(R.id.or_wrapper);
      emailPasswordContainer = findViewById(R.id.email_password_container);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // For this request code, an OK result whose data carries a UserInformation under
      // OTP_RESPONSE_OBJECT continues the login; an OK result without data or without that extra
      // does nothing, and the loading view stays. Any other result code restores the form and logs
      // out.
      if (requestCode == 1728) {
         if (resultCode == RESULT_OK) {
            if (data != null) {
               UserInformation userInfo = (UserInformation) data.getSerializableExtra("OTP_RESPONSE_OBJECT");
               if (userInfo != null) {
                  onLoginSuccess(userInfo);
               }
            }
         } else {
            setLoadingState(false);
            AppAnalytics.setLoginState(1);
            App.instance.logout(false);
         }
      } else {
         super.onActivityResult(requestCode, resultCode, data);
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Returning from the browser after an unknown-oid hand-off brings the form back, since the
      // loading view was left showing.
      if (awaitingWebReturn) {
         awaitingWebReturn = false;
         setLoadingState(false);
      }
      DeepLinkInfo deepLink;
      // Only deep links of type 1 are handled. The pending link is cleared before the login
      // starts, so a later resume cannot repeat it, and a link without the oid parameter is still
      // cleared but starts nothing. The parameter key comes from a string resource.
      if ((deepLink = AppExecutors.pendingDeepLink) != null && deepLink.type == 1) {
         AppExecutors.pendingDeepLink = null;
         String pOid = App.instance.getString(R.string.deeplink_parameter_oid);
         String oid = deepLink.parameters.get(pOid);
         if (oid != null) {
            loginWithOid(oid);
         }
      }
   }

   public final void showLoginError(String title, String message) {
      showErrorDialog(title, message);
      setLoadingState(false);
   }

    /**
     * Does the same as showLoginError on the activity it is given; the AD login failure callback
     * calls it.
     */
    public static void showLoginErrorFor(LoginActivity activity, String title, String message) {
        activity.showErrorDialog(title, message);
        activity.setLoadingState(false);
    }

   public final void onLoginSuccess(UserInformation userInfo) {
      Logger2.log("LoginActivity", "LoginSuccess eventUser=" + userInfo.getEventUser() + " eventVHost=" + userInfo.getEventVHost());
      // With no devices, the access token also serves as the session token before the user is
      // stored, AMQP is connected and permission routing starts.
      if (userInfo.getDevices().length == 0) {
         userInfo.setSessionToken(userInfo.getAccessToken());
         App.getAccountInfo().setUserInformation(userInfo);
         App.connectAmqp();
         routeAfterLogin(this);
      } else if (userInfo.getDevices().length == 1) {
         // The shared RestClient.accessToken is set before the call is built, then an employee
         // token is requested for the device at index 0. PhoneSelectCallback receives the answer
         // together with userInfo.
         RestClient.accessToken = userInfo.getAccessToken();
         RestClient.getApi().refreshEmployeeToken(userInfo.getUserId(), new EmployeeTokenRequest(userInfo.getDevices()[0].getId()))
              .enqueue(new PhoneSelectCallback(this, userInfo));
      } else {
         // Two or more devices: the whole UserInformation goes to SelectDeviceActivity under
         // POST_LOGIN_RESPONSE so the user can choose.
         Intent intent = new Intent(this, SelectDeviceActivity.class);
         intent.putExtra("POST_LOGIN_RESPONSE", userInfo);
         startActivity(intent);
      }
   }

   /**
    * The two branches set the same eight views to opposite states, so calling it with false after
    * any error fully restores the form.
    */
   public final void setLoadingState(boolean loading) {
      if (loading) {
         loggingInView.setVisibility(View.VISIBLE);

         adLoginButton.setVisibility(View.GONE);
         orWrapper.setVisibility(View.GONE);
         emailPasswordContainer.setVisibility(View.GONE);
         loginButton.setVisibility(View.GONE);
         forgotPasswordButton.setVisibility(View.GONE);
         infoIcon.setVisibility(View.GONE);
         readMoreLink.setVisibility(View.GONE);
      } else {
         loggingInView.setVisibility(View.GONE);

         adLoginButton.setVisibility(View.VISIBLE);
         orWrapper.setVisibility(View.VISIBLE);
         emailPasswordContainer.setVisibility(View.VISIBLE);
         loginButton.setVisibility(View.VISIBLE);
         forgotPasswordButton.setVisibility(View.VISIBLE);
         infoIcon.setVisibility(View.VISIBLE);
         readMoreLink.setVisibility(View.VISIBLE);
      }
   }

   /**
    * Shows the loading view, hides the keyboard and posts the oid with the client UUID. Every
    * failing outcome ends in showLoginError, which restores the form: a non-success status, a null
    * body, an IOException while reading, a JSON parse error, a parse that gives null, or a network
    * failure.
    */
   public final void loginWithOid(final String oid) {
      setLoadingState(true);
      ActivityUtils.hideKeyboard(LoginActivity.this);
        AdLoginRequest body = new AdLoginRequest(oid, PreferencesHelper.getClientUuid());
      RestClient.getApi().loginAd(body)
              .enqueue(new Callback<ResponseBody>() {
         @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    ResponseBody responseBody = response.body();
            if (response.isSuccessful() && responseBody != null) {
               try {
                        // ResponseBody.string() consumes the body, so it is read once into
                        // responseString and both checks use that copy.
                        String responseString = responseBody.string();
                        // The unknown-oid marker is accepted both as a JSON string in quotes and
                        // as bare text.
                        if (responseString.equals("\"LOGIN_ADLOGIN_UNKNOWN_OID\"") ||
                        responseString.equals("LOGIN_ADLOGIN_UNKNOWN_OID")) {
                           // unknown OID: let the user continue in the browser
                           String encryptedOid = AppExecutors.encryptOid(oid);
                           // The web URL comes from a string resource formatted with the plain oid
                           // and the encrypted oid as its two arguments.
                           Intent oidIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ad_unknown_oid_web_url, oid, encryptedOid)));
                           boolean startedSuccessfully;
                           try {
                              // startActivity throws when no app can handle the view intent; that
                              // case shows the AD-specific error instead of the general one.
                              startActivity(oidIntent);
                              startedSuccessfully = true;
                           } catch (Exception e) {
                              Log.e("Intents", "startWebIntent failed", e);
                              startedSuccessfully = false;
                           }
                           if (startedSuccessfully) {
                              // The loading view stays up while the browser is open; onResume
                              // clears it when the user comes back.
                              awaitingWebReturn = true;
                           } else {
                              showLoginError(getString(R.string.error_login_microsoft_ad_title), getString(R.string.error_login_microsoft_ad_message));
                           }
                        } else {
                           // Gson returns null for an empty response string, which leads to the
                           // general error below instead of a crash.
                           UserInformation userInfo = new Gson().fromJson(responseString, UserInformation.class);
                           if (userInfo != null) {
                              onLoginSuccess(userInfo);
                           } else {
                              showLoginError(getString(R.string.error_login_general_title), getString(R.string.error_login_general_message));
                           }
                        }
                    } catch (IOException | JsonParseException e) {
                        e.printStackTrace();
                        showLoginError(getString(R.string.error_login_general_title), getString(R.string.error_login_general_message));
                    }
               } else {
                  showLoginError(getString(R.string.error_login_general_title), getString(R.string.error_login_general_message));
               }
         }

         @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.e("LoginActivity", "API AD Login onFailure", t);
                    showLoginErrorFor(LoginActivity.this, getString(R.string.error_login_general_title), getString(R.string.error_login_general_message));
         }
      });
   }

    /**
     * Opens the first screen asking for a missing permission, or the main screen when all are granted.
     *
     * @param context Context used to check permissions and start activities.
     */
    public static void routeAfterLogin(Context context) {
      // Route to the Permission Call Activity, the Permission Contacts Activity, the Permission Overlay Activity, or the Main Activity
      if (!AppHelpers.hasPermissions(context, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE)) {
         Intent intent = new Intent(context, PermissionCallActivity.class);
         // Every branch clears the task, so the back button on the next screen never returns to
         // login.
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         context.startActivity(intent);
      } else if (!AppHelpers.hasPermissions(context, Manifest.permission.READ_CONTACTS)) {
         Intent intent = new Intent(context, PermissionContactsActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         context.startActivity(intent);
      } else if (!PermissionOverlayActivity.hasOverlayPermission(context)) {
         Intent intent = new Intent(context, PermissionOverlayActivity.class);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         context.startActivity(intent);
      } else {
         Intent intent = MainActivity.createIntent(context);
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
         context.startActivity(intent);
      }
   }

}
