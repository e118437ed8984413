package app.fragments;

import androidx.fragment.app.Fragment;

/**
 * A violation made by reading one of a fragment's request settings; kind says which one: 0 retain
 * instance, 1 target request code.
 */
public class FragmentRequestException extends FragmentException {
    public final int kind;

    public FragmentRequestException(Fragment fragment, String message, int kind) {
        super(fragment, message);
        this.kind = kind;
    }
}
