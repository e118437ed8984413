/*
 * Groups the dial pad's views in one immutable object: the number entry field, its container and
 * the name label, the number block, and the call and delete buttons. The constructor only assigns,
 * so a null passed in stays null.
 */
package ui.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import dk.valdatro.myfone.views.NumberBlockView;

/**
 * Views of the dial pad screen (fragment_dialer). DialerFragment looks them up and fills this.
 */
public final class FragmentDialerBinding {
    public final ConstraintLayout root;
    public final ImageView callButton;
    public final ImageView deleteButton;
    public final NumberBlockView numberBlock;
    public final EditText phoneNumber;
    public final ConstraintLayout phoneNumberContainer;
    public final TextView phoneNumberName;

    /**
     * Argument order must match the fields. The two ImageViews and the two ConstraintLayouts can
     * be swapped without any compile error.
     */
    public FragmentDialerBinding(ConstraintLayout root, ImageView callButton, ImageView deleteButton,
                                 NumberBlockView numberBlock, EditText phoneNumber,
                                 ConstraintLayout phoneNumberContainer, TextView phoneNumberName) {
        this.root = root;
        this.callButton = callButton;
        this.deleteButton = deleteButton;
        this.numberBlock = numberBlock;
        this.phoneNumber = phoneNumber;
        this.phoneNumberContainer = phoneNumberContainer;
        this.phoneNumberName = phoneNumberName;
    }
}
