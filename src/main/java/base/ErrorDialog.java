package base;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity that can put an error in front of the user: a dialog with a title, a message and an OK
 * button. Screens and callbacks reach it through any of the names below; all show the same dialog.
 */
public class ErrorDialog extends AppCompatActivity {

    /**
     * Shows the error unless the screen is already going away (a dialog on a finishing activity
     * would leak its window).
     */
    public void showErrorDialog(String title, String message) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void showErrorDialog(int titleRes, int messageRes) {
        showErrorDialog(getString(titleRes), getString(messageRes));
    }

    public void showError(int titleRes, int messageRes) {
        showErrorDialog(titleRes, messageRes);
    }

    public void show(int titleRes, int messageRes) {
        showErrorDialog(titleRes, messageRes);
    }

    public void showErrorResources(int titleRes, int messageRes) {
        showErrorDialog(titleRes, messageRes);
    }

    public void showErrorMessage(String title, String message) {
        showErrorDialog(title, message);
    }
}
