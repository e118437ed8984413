package app.fragments;

import androidx.fragment.app.Fragment;

import v5.o0_2;

public final class RetainInstanceException extends FragmentRequestException {
    public RetainInstanceException(Fragment fragment) {
        // The last argument 0 marks the retain-instance case; TargetRequestCodeException passes 1.
        super(fragment, o0_2.s("Attempting to get retain instance for fragment ", fragment), 0);
    }
}
