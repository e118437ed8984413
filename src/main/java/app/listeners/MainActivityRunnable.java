package app.listeners;

import dk.valdatro.myfone.activities.MainActivity;

import app.model.NavigationItem;
import app.ui.RecentsFragment;

/**
 * Deferred actions posted for {@link MainActivity}: switching the recents tab into edit mode
 * or acting on the start drawer.
 */
public final class MainActivityRunnable implements Runnable {
    private final MainActivity activity;
    private final int index;

    public MainActivityRunnable(MainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void run() {
        // Index 0 puts the recents tab into edit mode, and any other index acts on the start
        // drawer.
        switch (index) {
            case 0 -> ((RecentsFragment) activity.tabs.get(NavigationItem.RECENTS).fragment).setEditMode(true);
            default -> activity.drawerLayout.closeDrawer(8388611);
        }
    }
}
