package app.fragments;

import androidx.fragment.app.Fragment;

import v5.o0_2;

public final class TargetRequestCodeException extends FragmentRequestException {
    public TargetRequestCodeException(Fragment fragment) {
        // The last argument 1 marks the target-request-code case; RetainInstanceException passes
        // 0.
        super(fragment, o0_2.s("Attempting to get target request code from fragment ", fragment), 1);
    }
}
