package app.fragments;

import androidx.fragment.app.Fragment;

/**
 * A fragment strict-mode violation: something a fragment was asked to do that the policy forbids.
 */
public class FragmentException extends RuntimeException {
    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        super(message);
        this.fragment = fragment;
    }
}
