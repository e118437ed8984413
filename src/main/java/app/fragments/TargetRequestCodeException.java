/*
 * Reports reading a fragment's target request code, naming the fragment and passing 1 as the
 * base-class integer argument.
 */
package app.fragments;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class TargetRequestCodeException extends FragmentRequestException {
    public TargetRequestCodeException(Fragment fragment) {
        super(fragment, Intrinsics.stringPlus("Attempting to get target request code from fragment ", fragment), 1);
    }
}
