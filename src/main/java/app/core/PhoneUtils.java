package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.WindowManager;

import base.ErrorDialog;

/**
 * Phone helpers shared by the screens: place a call, write an SMS, check a typed number, and the
 * window and error-dialog lookups of an activity.
 */
public final class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * Places the call through the phone (the app holds CALL_PHONE). A null or empty number, or a
     * missing context, places nothing.
     */
    public static void call(Context context, String number) {
        if (context == null || number == null || number.trim().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number.trim(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e("PhoneUtils", "call failed", e);
        }
    }

    public static void callPhone(Context context, String number) {
        call(context, number);
    }

    /**
     * Opens the SMS app with the number filled in.
     */
    public static void sendSms(Context context, String number) {
        if (context == null || number == null || number.trim().isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number.trim(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            Log.e("PhoneUtils", "sendSms failed", e);
        }
    }

    /**
     * A number the user may dial: an optional leading "+", then digits, with spaces, dashes or
     * brackets between them; at least one digit.
     */
    public static boolean isValidPhoneNumber(String text) {
        if (text == null) {
            return false;
        }
        String trimmed = text.trim();
        return trimmed.matches("\\+?[0-9][0-9 ()\\-]*");
    }

    public static boolean isTranslucentStatus(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * The activity as an ErrorDialog when it is one (all app screens are), so a caller can show an
     * error on it; null otherwise.
     */
    public static ErrorDialog asCallFragment(Activity activity) {
        return activity instanceof ErrorDialog ? (ErrorDialog) activity : null;
    }
}
