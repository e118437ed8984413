/*
 * Hosts the main screen: a navigation drawer, a tab bar of five fixed tab fragments, and a cache
 * of extra fragments opened from elsewhere, all swapped inside one container view. onCreate builds
 * the tabs and registers two store observers that onDestroy removes. It then shows at most one of
 * the push-acceptance or rating prompts, and warns when notifications are off at system level
 * while enabled in the app's push preference. Finally it follows any screen target carried in
 * push-notification extras. selectTab and switchFragment share currentTab and the container: tab
 * fragments are hidden and shown so they keep their state, while the single extra fragment is
 * tagged and removed whenever another screen takes over.
 */
package dk.valdatro.myfone.activities;

import app.adapters.MenuDrawerAdapter;
import base.BaseActivity;
import app.contacts.ContactStore;
import app.contacts.CallStore;
import dialogs.DialogBuilder;
import callbacks.NotesRefreshListener;
import app.listeners.ActivityClickDispatcher;
import app.listeners.MainActivityClickListener;
import app.listeners.MainActivityRunnable;
import app.listeners.ScreenUpdateObserver;
import logging.Logger2;
import app.model.NavigationItem;
import notifications.NotificationHelper;
import app.sync.PreferencesHelper;
import push.PushAcceptListener;
import push.PushDeclineListener;
import app.ui.RateDialogClickListener;
import app.ui.support.AppExecutors;
import support.PushNotifications;
import app.fragments.FragmentTaskRunnable;
import app.ui.ConferenceFragment;
import app.ui.ContactsFragment;
import app.ui.DialerFragment;
import app.ui.HomeContainerFragment;
import app.ui.ProfilesFragment;
import app.ui.QueuesFragment;
import app.ui.RecentsFragment;
import app.ui.SettingsFragment;
import app.ui.VoiceMailsObserver;
import app.ui.VoicemailFragment;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.utils.WrapContentLinearLayoutManager;
import dk.valdatro.myfone.views.ProfileImageAndStatusView;
import dk.valdatro.myfone.views.TabBarView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public DrawerLayout drawerLayout;
    public MenuDrawerAdapter drawerAdapter = new MenuDrawerAdapter();

    public TabBarView tabBar;
    /**
     * Filled once in onCreate and wrapped as unmodifiable; its keys decide whether selectTab
     * handles an item itself or hands it to switchFragment.
     */
    public Map<NavigationItem, TabEntry> tabs;

    /**
     * Can hold either a tab-bar item or a non-tab item such as SETTINGS, so lookups in tabs with
     * it may return null.
     */
    public NavigationItem currentTab;
    /**
     * Lazily filled cache of non-tab fragments, keyed by item; entries are never removed, so a
     * fragment that was taken out of the container is re-added on the next visit.
     */
    public Map<NavigationItem, Fragment> fragments = new HashMap<>();

    /**
     * Pairs a tab fragment with its position in the tab bar; selectTab compares positions to
     * choose the slide direction.
     */
    public static class TabEntry {
        public final int index;
        public final Fragment fragment;

        public TabEntry(int index, Fragment fragment) {
            this.index = index;
            this.fragment = fragment;
        }
    }

    public View spinner;
    public View logOutIcon;

    /**
     * Both observers are kept in fields only so onDestroy can unregister the exact instances
     * registered in onCreate.
     */
    private ScreenUpdateObserver screenUpdateObserver;
    private VoiceMailsObserver voiceMailsObserver;

    /**
     * The back label shown in the toolbar's left corner; null shows the drawer button there.
     */
    public String navigationLabel;

    public final void setNavigationLabel(String label) {
        navigationLabel = label;
        if (label == null) {
            setDrawer(drawerLayout);
        } else {
            setBackLabel(label);
        }
    }

    /**
     * Only sets the target class; PermissionOverlayActivity adds its own task flags to the
     * returned intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, MainActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registered on the account store here and removed in onDestroy with the same instance, so
        // the pair must stay balanced.
        screenUpdateObserver = new ScreenUpdateObserver(this, 0);
        App.getAccountInfo().addObserver(screenUpdateObserver);
        drawerLayout = findViewById(R.id.drawer_layout);

        ProfileImageAndStatusView imageAndStatusView = drawerLayout.findViewById(R.id.user_image);
        // Throws NullPointerException here, before any binding, if there is no account store.
        Objects.requireNonNull(App.getAccountInfo());
        imageAndStatusView.bind(PreferencesHelper.getUserInformation().getContactId(), 2, null);

        setDrawer(drawerLayout);

        ContactStore accountInfo = App.getAccountInfo();
        Handler handler = AppExecutors.getMainHandler();
        // A Handler post always queues, so this task runs on a later turn of the looper rather
        // than inside onCreate.
        handler.post(new FragmentTaskRunnable(this, accountInfo, 1));

        RecyclerView menuList = drawerLayout.findViewById(R.id.drawer_list);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        menuList.setLayoutManager(layoutManager);
        menuList.setItemAnimator(new DefaultItemAnimator());
        menuList.setAdapter(drawerAdapter);

        // Setup settings icon and log out icon
        View settingsIcon = findViewById(R.id.settings_icon);
        View settingsLabel = findViewById(R.id.settings_label);
        // One dispatcher instance serves both the icon and the label, so tapping either does the
        // same thing.
        ActivityClickDispatcher onClick = new ActivityClickDispatcher(this, 3);
        settingsIcon.setOnClickListener(onClick);
        settingsLabel.setOnClickListener(onClick);

        logOutIcon = findViewById(R.id.log_out_icon);
        spinner = findViewById(R.id.spinner);

        View logOutLabel = findViewById(R.id.log_out_label);
        // As with settings, the icon and the label share one listener.
        MainActivityClickListener clickListener = new MainActivityClickListener(this, 0);
        logOutIcon.setOnClickListener(clickListener);
        logOutLabel.setOnClickListener(clickListener);

        // Create the set of tabs that appear in the tab bar
        Map<NavigationItem, TabEntry> tabs = new HashMap<>();

        NavigationItem currentPage = NavigationItem.HOME;
        // Indexes order the tabs left to right: HOME 1 through VOICEMAILS 5. For example, going
        // from HOME (1) to RECENTS (4) slides the new screen in from the right.
        tabs.put(currentPage, new TabEntry(1, new HomeContainerFragment()));

        currentPage = NavigationItem.DIALER;
        tabs.put(currentPage, new TabEntry(2, new DialerFragment()));

        currentPage = NavigationItem.CONTACTS;
        tabs.put(currentPage, new TabEntry(3, new ContactsFragment()));

        currentPage = NavigationItem.RECENTS;
        tabs.put(currentPage, new TabEntry(4, new RecentsFragment()));

        VoicemailFragment voicemails = new VoicemailFragment();
        CallStore queueStore = App.getQueueStore();
        // The observer is created after the fragment so it can be handed that instance. The static
        // list is seeded from the store at once, so the fragment has data before the first store
        // update arrives.
        voiceMailsObserver = new VoiceMailsObserver(queueStore, voicemails);
        queueStore.addObserver(voiceMailsObserver);
        VoicemailFragment.voicemails = queueStore.getVoicemails();
        currentPage = NavigationItem.VOICEMAILS;
        tabs.put(currentPage, new TabEntry(5, voicemails));

        // Set as unmodifiable to avoid subsequently adding fragments
        this.tabs = Collections.unmodifiableMap(tabs);

        // Set the initially active fragment and add to UI
        currentTab = NavigationItem.HOME;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // After a recreation the FragmentManager brings back the old fragments, but fresh
        // instances were just built above. Removing the old ones in the same transaction keeps two
        // fragments from stacking in the container.
        for (Fragment restored : fragmentManager.getFragments()) {
            if (restored.getId() == R.id.fragment_container) {
                fragmentTransaction.remove(restored);
            }
        }
        // HOME is added without a tag; only switchFragment tags what it adds.
        fragmentTransaction.add(R.id.fragment_container, this.tabs.get(currentTab).fragment);
        fragmentTransaction.commit();

        this.tabBar = findViewById(R.id.tabbar);
        this.tabBar.setTabBarPage(currentTab);
        this.tabBar.setListener(new NotesRefreshListener(this, 9));

        // Called before PushNotifications.extras is read at the end of onCreate.
        PushNotifications.handle(this, null);

        boolean pushAcceptanceDialogShown;
        // The default of false means a first run always shows the prompt. Cancelability is turned
        // off on both the builder params and the created dialog, so only the two buttons can close
        // it.
        if (!PreferencesHelper.getPreferences().getBoolean("PUSH_ACCEPTANCE_DIALOG_SHOWN", false)) {
            DialogBuilder pushDialogBuilder = new DialogBuilder(this, 0);
            pushDialogBuilder.setTitle(R.string.push_ask_dialog_title);
            pushDialogBuilder.setMessage(R.string.push_ask_dialog_description);
            pushDialogBuilder.setPositiveButton(R.string.push_ask_dialog_accept, new PushAcceptListener(this));
            pushDialogBuilder.setNegativeButton(R.string.push_ask_dialog_decline, new PushDeclineListener(this));
            pushDialogBuilder.params.mCancelable = false;
            Dialog dialog = pushDialogBuilder.create();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            pushAcceptanceDialogShown = true;
        } else {
            pushAcceptanceDialogShown = false;
        }

        // only show one dialog at a time
        if (!pushAcceptanceDialogShown) {
            boolean shouldAskRating;
            // The mere presence of the rating-given key, whatever its value, turns the rating
            // prompt off for good.
            if (!PreferencesHelper.getPreferences().contains("RATE_APP_RATING_GIVEN_DATE_KEY")) {
                String savedInstallDateString = PreferencesHelper.getPreferences().getString("INSTALL_DATE_KEY", null);
                Date installDate;
                // A missing or unparsable install date leaves installDate null, which means no
                // prompt.
                if (!TextUtils.isEmpty(savedInstallDateString)) {
                    Locale locale = Locale.getDefault();
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
                    try {
                        installDate = sdf.parse(savedInstallDateString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        installDate = null;
                    }
                } else {
                    installDate = null;
                }
                if (installDate != null) {
                    long installTime = installDate.getTime();
                    long time = Calendar.getInstance().getTimeInMillis();
                    // if over one week since install - show dialog
                    if (time - installTime >= 604800000L) {
                        String savedRateLaterDateString = PreferencesHelper.getPreferences()
                                .getString("RATE_APP_DISMISSED_DATE_KEY", null);
                        Date rateLaterDate;
                        if (!TextUtils.isEmpty(savedRateLaterDateString)) {
                            Locale locale = Locale.getDefault();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", locale);
                            try {
                                rateLaterDate = sdf.parse(savedRateLaterDateString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                                rateLaterDate = null;
                            }
                        } else {
                            rateLaterDate = null;
                        }
                        // if over six months since it was dismissed - show dialog again
                        shouldAskRating = rateLaterDate == null || time - rateLaterDate.getTime() >= 15724800000L;
                    } else {
                        shouldAskRating = false;
                    }
                } else {
                    shouldAskRating = false;
                }
            } else {
                shouldAskRating = false;
            }
            if (shouldAskRating) {
                DialogBuilder rateDialogBuilder = new DialogBuilder(this, 0);
                rateDialogBuilder.setTitle(R.string.rating_dialog_title);
                rateDialogBuilder.setMessage(R.string.rating_dialog_message);
                rateDialogBuilder.setPositiveButton(R.string.rating_dialog_ok, new RateDialogClickListener(this));
                rateDialogBuilder.setNegativeButton(R.string.rating_dialog_cancel, RateDialogClickListener.RATE_LATER);
                rateDialogBuilder.params.mCancelable = false;
                Dialog rateDialog = rateDialogBuilder.create();
                rateDialog.setCancelable(false);
                rateDialog.setCanceledOnTouchOutside(false);
                rateDialog.show();
            }
        }

        // The system-level check only runs when the app's own push preference is on; otherwise
        // there is nothing to warn about.
        if (PreferencesHelper.isPushEnabled()) {
            boolean notificationsEnabled = true;

            NotificationHelper notificationHelper = new NotificationHelper(this);
            // API 24 and up ask NotificationManager directly. Older versions fall back to reading
            // the app-op through reflection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationsEnabled = notificationHelper.notificationManager.areNotificationsEnabled();
            } else {
                AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = getApplicationInfo();
                String pkg = getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[] { int.class, int.class, String.class });
                    Field opPostNotification = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                    // The hidden OP_POST_NOTIFICATION constant is read and passed to
                    // checkOpNoThrow with this app's uid and package. Any mode other than
                    // MODE_ALLOWED counts as disabled.
                    int value = (int) opPostNotification.get(Integer.class);
                    if ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) != AppOpsManager.MODE_ALLOWED) {
                        notificationsEnabled = false;
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                }
            }

            final boolean shouldGoToSettings = !notificationsEnabled;

            if (shouldGoToSettings) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Notifikationer slået fra")
                        .setMessage("Du har slået notifikationer fra på telefonen, men har slået det til i appen. Vil du slå notifikationer til på din telefon?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI with this app's name makes the settings intent
                                // open this app's own details page.
                                Uri uri = Uri.fromParts("package", getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }

        Map<?, ?> extras = PushNotifications.extras;
        if (extras != null) {
            // Only "callhistory" and "voicemails" are acted on; any other or missing value leaves
            // HOME showing.
            String goTo = (String) extras.get("screen");
            if ("callhistory".equals(goTo)) {
                selectTab(NavigationItem.RECENTS);
                String tab = (String) extras.get("tab");
                if ("missed".equals(tab)) {
                    // Posted 100 ms later, so the runnable runs after selectTab's asynchronous
                    // commit has been queued.
                    AppExecutors.getMainHandler().postDelayed(new MainActivityRunnable(this, 0), 100);
                }
            } else if ("voicemails".equals(goTo)) {
                selectTab(NavigationItem.VOICEMAILS);
            }
        }
    }

    public final void selectTab(NavigationItem tabPage) {
        // Calling toString makes a null argument fail at once with NullPointerException.
        tabPage.toString();
        // Reselecting the current screen does nothing, which avoids replaying the slide animation.
        if (currentTab == tabPage) {
            return;
        }
        setDrawer(drawerLayout);
        if (this.tabs.containsKey(tabPage)) {
            int animationIn = R.anim.anim_slide_in_from_right;
            int animationOut = R.anim.anim_slide_out_to_left;
            TabEntry oldEntry = this.tabs.get(this.currentTab);
            // oldEntry is null when the current screen is a non-tab fragment. In that case the new
            // tab slides up from the bottom instead.
            if (oldEntry != null) {
                boolean switchFromLeft = oldEntry.index < this.tabs.get(tabPage).index;
                animationIn = switchFromLeft ? animationIn : R.anim.anim_slide_in_from_left;
                animationOut = switchFromLeft ? animationOut : R.anim.anim_slide_out_to_right;
            } else {
                // When there is no current tab, slide in from the bottom.
                animationIn = R.anim.anim_slide_in_from_bottom;
                animationOut = R.anim.anim_slide_out_to_top;
            }
            updateToolbar(0, null);

            this.tabBar.setTabBarPage(tabPage);

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment newFragment = this.tabs.get(tabPage).fragment;
            // Hiding rather than removing keeps the old tab fragment and its view state for its
            // next show.
            if (oldEntry != null && oldEntry.fragment != null) {
                fragmentTransaction.hide(oldEntry.fragment);
            }
            // The single tagged extra fragment is always removed when a tab takes over.
            Fragment nonTabBarFragment = getSupportFragmentManager().findFragmentByTag("nonTabBarFragment");
            if (nonTabBarFragment != null) {
                fragmentTransaction.remove(nonTabBarFragment);
            }
            // run the pending transactions first
            FragmentManager fragmentManager1 = getSupportFragmentManager();
            // Runs earlier committed transactions so isAdded below reflects them. The transaction
            // being built here is not yet committed and is unaffected.
            fragmentManager1.executePendingTransactions();
            if (newFragment.isAdded()) {
                int frag_id = this.tabs.get(tabPage).index;
                fragmentTransaction.show(newFragment);
            } else {
                int frag_id = this.tabs.get(tabPage).index;
                fragmentTransaction.add(R.id.fragment_container, newFragment);
            }

            fragmentTransaction.setCustomAnimations(animationIn, animationOut, 0, 0);
            // commitAllowingStateLoss lets the switch go through even after state was saved, at
            // the cost of that change possibly not surviving a restore.
            fragmentTransaction.commitAllowingStateLoss();

            this.currentTab = tabPage;
        } else {
            // Items without a tab entry, such as PROFILES or SETTINGS, go through switchFragment
            // with a right-to-left slide.
            switchFragment(tabPage, R.anim.anim_slide_in_from_right, R.anim.anim_slide_out_to_left);
        }
    }

    /**
     * Shows a non-tab screen, creating its fragment on first use and caching it in fragments.
     */
    public void switchFragment(NavigationItem frag, int animIn, int animOut) {
        if (!fragments.containsKey(frag)) {
            switch (frag) {
                case PROFILES:
                    fragments.put(frag, new ProfilesFragment());
                    break;
                case QUEUES:
                    fragments.put(frag, new QueuesFragment());
                    break;
                case CONFERENCE:
                    fragments.put(frag, new ConferenceFragment());
                    break;
                case SETTINGS:
                    fragments.put(frag, new SettingsFragment());
                    break;

            }
        }
        // Items not covered by the switch are logged and ignored, leaving currentTab and the UI
        // unchanged.
        if (!fragments.containsKey(frag)) {
            Logger2.warn("MainActivity", "Failed to switch fragment, " + frag.toString() + " is unknown or not implemented yet.");
            return;
        }

        updateToolbar(0, null);

        this.tabBar.setTabBarPage(frag);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment nonTabBarFragment = getSupportFragmentManager().findFragmentByTag("nonTabBarFragment");

        if (nonTabBarFragment != null) {
            fragmentTransaction.remove(nonTabBarFragment);
        }
        // Null when the current screen is itself a non-tab fragment; the tagged removal above
        // already covers that case.
        TabEntry oldEntry = this.tabs.get(this.currentTab);
        if (oldEntry != null && oldEntry.fragment != null) {
            fragmentTransaction.hide(oldEntry.fragment);
        }

        // run the pending transactions first
        FragmentManager fragmentManager1 = getSupportFragmentManager();
        fragmentManager1.executePendingTransactions();
        if (fragments.get(frag).isAdded()) {
            fragmentTransaction.show(fragments.get(frag));
        } else {
            // The tag lets the next selectTab or switchFragment find this fragment and remove it.
            fragmentTransaction.add(R.id.fragment_container, fragments.get(frag), "nonTabBarFragment");
        }

        fragmentTransaction.setCustomAnimations(animIn, animOut, 0, 0);
        fragmentTransaction.commitAllowingStateLoss();

        this.currentTab = frag;
    }

    @Override
    public void onDestroy() {
        // Unregisters both observers added in onCreate before the activity is torn down.
        App.getAccountInfo().deleteObserver(screenUpdateObserver);
        App.getQueueStore().deleteObserver(voiceMailsObserver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 42 with RESULT_OK is handled. Both extras must be present, and they
        // are treated as string resource ids for the dialog.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra("ERROR_TITLE") && data.hasExtra("ERROR_MESSAGE")) {
                int errorTitleResId = data.getIntExtra("ERROR_TITLE", -1);
                int errorMessageResId = data.getIntExtra("ERROR_MESSAGE", -1);
                showErrorDialog(errorTitleResId, errorMessageResId);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Away from HOME, back first lets the current screen leave its own mode, and only
        // otherwise returns to HOME.
        if (currentTab != NavigationItem.HOME) {
            if (this.currentTab == NavigationItem.VOICEMAILS) {
                VoicemailFragment fragment = (VoicemailFragment) tabs.get(NavigationItem.VOICEMAILS).fragment;
                if (fragment.editMode) {
                    fragment.toggleEditMode();
                    return;
                }
            } else if (this.currentTab == NavigationItem.RECENTS) {
                RecentsFragment fragment = (RecentsFragment) tabs.get(NavigationItem.RECENTS).fragment;
                if (fragment.deleteRevealed) {
                    // deleteRevealed is true here, so this hides the delete controls.
                    fragment.setDeleteRevealed(!fragment.deleteRevealed);
                    return;
                }
            } else if (this.currentTab == NavigationItem.QUEUES) {
                QueuesFragment fragment = (QueuesFragment) fragments.get(NavigationItem.QUEUES);
                if (fragment != null) {
                    FragmentManager frameManager = fragment.getChildFragmentManager();

                    boolean handle = false;
                    // popBackStackImmediate throws IllegalStateException once state is saved. In
                    // that case, or with an empty child stack, back falls through to selecting
                    // HOME.
                    if (frameManager.getBackStackEntryCount() > 0 && !frameManager.isStateSaved()) {
                        frameManager.popBackStackImmediate();
                        handle = true;
                    }
                    if (handle) {
                        return;
                    }
                }
            }
            selectTab(NavigationItem.HOME);
        } else {
            // Close the drawer if it is open
            boolean openDrawer = this.drawerLayout.isDrawerOpen(GravityCompat.START);

            // On HOME, back closes an open drawer first and only then gets default handling.
            if (openDrawer) {
                this.drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        }
    }
}
