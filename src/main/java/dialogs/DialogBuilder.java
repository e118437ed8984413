/*
 * Chained setters collect the dialog's parts into one shared Params object, and each setter
 * resolves its string resource right away with the stored context. Only create() touches
 * AlertDialog. Callers may mix setters with direct writes to params, because create reads whatever
 * the fields hold at that moment; calling it twice builds two dialogs from the same parts.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds the app's alert dialogs. The parts of the dialog are kept in params (the same fields as
 * the platform's alert parameters), which callers may also set directly; create() turns them into
 * an AlertDialog with the builder's theme (0 = the app's default alert theme).
 */
public class DialogBuilder {

    /**
     * The parts of one dialog.
     */
    public static class Params {
        public CharSequence mTitle;
        public CharSequence mMessage;
        public View mView;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence[] mItems;
        public DialogInterface.OnClickListener mOnClickListener;
        /**
         * Starts true, so dialogs stay cancelable unless a caller sets it false; none of the
         * setters here changes it.
         */
        public boolean mCancelable = true;
    }

    public final Context context;
    public final int themeResId;
    public final Params params = new Params();

    public DialogBuilder(Context context, int themeResId) {
        this.context = context;
        this.themeResId = themeResId;
    }

    public DialogBuilder setTitle(int titleId) {
        // getText keeps any styling in the resource text, which getString would drop.
        params.mTitle = context.getText(titleId);
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        params.mMessage = context.getText(messageId);
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        params.mPositiveButtonText = context.getText(textId);
        params.mPositiveButtonListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        params.mNegativeButtonText = context.getText(textId);
        params.mNegativeButtonListener = listener;
        return this;
    }

    public DialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
        params.mItems = items;
        params.mOnClickListener = listener;
        return this;
    }

    public AlertDialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId);
        builder.setTitle(params.mTitle)
                .setMessage(params.mMessage)
                .setCancelable(params.mCancelable);
        // The view, the items and the buttons are added only when set, so an unset part leaves no
        // empty slot; the title and message are passed even when null.
        if (params.mView != null) {
            builder.setView(params.mView);
        }
        if (params.mItems != null) {
            builder.setItems(params.mItems, params.mOnClickListener);
        }
        // A button appears only when it has text, and a listener without text is dropped. Text
        // with a null listener gives a button that only dismisses the dialog.
        if (params.mPositiveButtonText != null) {
            builder.setPositiveButton(params.mPositiveButtonText, params.mPositiveButtonListener);
        }
        if (params.mNegativeButtonText != null) {
            builder.setNegativeButton(params.mNegativeButtonText, params.mNegativeButtonListener);
        }
        return builder.create();
    }
}
