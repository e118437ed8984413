/*
 * Starts the main activity through Robolectric, clicks each label on its tab bar in turn, and
 * checks which tab the activity then reports as current. After each click the main looper is
 * idled, so any work the click posted runs before the assertion.
 */
package app.listeners;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import app.model.NavigationItem;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.views.TabBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Each tab bar label opens its own tab: the shared listeners pick the tab by kind and reach the
 * main screen through the tab bar's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class TabBarRoutingTest {

    @Test
    public void everyLabelOpensItsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabBarView tabBar = main.tabBar;

        tabBar.recentsLabel.performClick();
        // If the switch is posted to the main thread, skipping the idle would leave it unrun and
        // the check would still see the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NavigationItem.RECENTS, main.currentTab);

        tabBar.homeLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NavigationItem.HOME, main.currentTab);

        tabBar.contactsLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NavigationItem.CONTACTS, main.currentTab);

        tabBar.voicemailsLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NavigationItem.VOICEMAILS, main.currentTab);

        tabBar.callLabel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The call label is expected to open the DIALER tab, not a tab named after the label.
        assertEquals(NavigationItem.DIALER, main.currentTab);
    }
}
