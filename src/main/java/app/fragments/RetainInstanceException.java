/*
 * Reports getting a fragment's retain-instance state; it passes 0 to the base class, where the
 * target-request-code exception passes 1.
 */
package app.fragments;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class RetainInstanceException extends FragmentRequestException {
    public RetainInstanceException(Fragment fragment) {
        super(fragment, Intrinsics.stringPlus("Attempting to get retain instance for fragment ", fragment), 0);
    }
}
