package ui.binding;

import androidx.fragment.app.FragmentContainerView;

/**
 * Views of the home tab (fragment_home_container): the root is the container the HOME and NOTES
 * panels are added to, so root and fragmentContainerHome are the same view.
 */
public final class FragmentHomeContainerBinding {
    public final FragmentContainerView root;
    public final FragmentContainerView fragmentContainerHome;

    public FragmentHomeContainerBinding(FragmentContainerView root, FragmentContainerView fragmentContainerHome) {
        this.root = root;
        this.fragmentContainerHome = fragmentContainerHome;
    }
}
