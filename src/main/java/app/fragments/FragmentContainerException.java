/*
 * Reports adding a fragment to a container through a <fragment> tag, naming both the fragment and
 * the container in the message.
 */
package app.fragments;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class FragmentContainerException extends FragmentException {
    public FragmentContainerException(Fragment fragment, ViewGroup viewGroup) {
        super(fragment, "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + viewGroup);
    }
}
