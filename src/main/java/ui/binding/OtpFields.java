/*
 * Binds the one-time password screen's views from a root that is already inflated. bind rejects a
 * null root, and the constructor then looks each id up with plain findViewById. Unlike the
 * bindings built on RequiredViews, a missing id here leaves that field null instead of throwing.
 * The email, code and done steps each group one stage of the flow, and the cancel button and
 * spinner sit alongside them.
 */
package ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The views of the one-time password screen (activity_one_time_password), one step each: the
 * address the password goes to (with fields to change it), the password entry, and the done step.
 */
public final class OtpFields {
    public final View root;
    public final View emailStep;
    public final TextView currentEmail;
    public final EditText emailInput;
    public final EditText emailConfirmInput;
    public final View continueButton;
    public final View codeStep;
    public final EditText codeInput;
    public final View loginButton;
    public final View doneStep;
    public final View doneButton;
    public final View cancelButton;
    public final View spinner;

    private OtpFields(View root) {
        this.root = root;
        // findViewById infers its return type from the field, so a view of the wrong class fails
        // here with ClassCastException, while an absent view simply yields null.
        emailStep = root.findViewById(dk.valdatro.myfone.R.id.email_step);
        currentEmail = root.findViewById(dk.valdatro.myfone.R.id.current_email);
        emailInput = root.findViewById(dk.valdatro.myfone.R.id.email_input);
        emailConfirmInput = root.findViewById(dk.valdatro.myfone.R.id.email_confirm_input);
        continueButton = root.findViewById(dk.valdatro.myfone.R.id.continue_button);
        codeStep = root.findViewById(dk.valdatro.myfone.R.id.code_step);
        codeInput = root.findViewById(dk.valdatro.myfone.R.id.code_input);
        loginButton = root.findViewById(dk.valdatro.myfone.R.id.login_button);
        doneStep = root.findViewById(dk.valdatro.myfone.R.id.done_step);
        doneButton = root.findViewById(dk.valdatro.myfone.R.id.done_button);
        cancelButton = root.findViewById(dk.valdatro.myfone.R.id.cancel_button);
        spinner = root.findViewById(dk.valdatro.myfone.R.id.spinner);
    }

    /**
     * The explicit check reports a null root by name, instead of failing on the first findViewById
     * call.
     */
    public static OtpFields bind(View root) {
        if (root == null) {
            throw new NullPointerException("rootView");
        }
        return new OtpFields(root);
    }
}
