package app.fragments;

/**
 * Fragment strict mode: a policy says what is done with a violation.
 */
public final class FragmentStrictMode {
    private FragmentStrictMode() {
    }

    /** Receives the violations a policy lets through to it. */
    public interface OnViolationListener {
        void onViolation(FragmentException violation);
    }

    /** A strict-mode policy; its listener, if any, is told of each violation. */
    public static final class Policy {
        public final OnViolationListener listener;

        public Policy(OnViolationListener listener) {
            this.listener = listener;
        }
    }
}
