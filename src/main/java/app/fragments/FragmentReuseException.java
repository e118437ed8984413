/*
 * Reports reuse of a fragment, with a message naming the fragment and the ID it had before.
 */
package app.fragments;

import androidx.fragment.app.Fragment;

public final class FragmentReuseException extends FragmentException {
    public FragmentReuseException(Fragment fragment, String str) {
        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + str);
    }
}
