package widgets;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener for screens that only react to a newly selected tab.
 */
public abstract class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public abstract void onTabSelected(TabLayout.Tab tab);

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
