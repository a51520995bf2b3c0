/*
 * Covers navigation by clicking views and reading the activity Robolectric recorded as started. It
 * checks the home tab's buttons, the bottom bar's item order and targets, the help links, log off,
 * the sample UPS screen from two entry points, and that every gated screen closes when the stored
 * session is blank. startedBy and screenStartedBy expect the click to start an activity. next
 * takes the next intent from Robolectric's queue of started activities.
 */
package com.evsarex.covantatb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;

import com.evsarex.covantatb.ARXConstants.StringConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home tab, the bottom bar, help, log off, the sample UPS screen and the login gates. */
public class NavigationTest extends AppTest {

    private static Intent startedBy(Activity from, int button) {
        from.findViewById(button).performClick();
        // Returns null if the click started nothing.
        return next(from);
    }

    private static String screenStartedBy(Activity from, int button) {
        // Throws NullPointerException when the click started nothing, which fails the test.
        return startedBy(from, button).getComponent().getClassName();
    }

    @Test
    public void homeTabButtonsOpenSearchOrderAndInstall() {
        logIn(SESSION);
        ARXTab1 tab = open(ARXTab1.class);
        assertEquals(ARXSearch.class.getName(), screenStartedBy(tab, R.id.arxtab1_btnship));
        assertEquals(ARXLinerRequest.class.getName(), screenStartedBy(tab, R.id.arxtab1_btnorder));
        assertEquals(ARXInstallIntoKiosk.class.getName(), screenStartedBy(tab, R.id.arxtab1_btnInstall));
    }

    @Test
    public void eachBottomBarItemOpensItsScreen() {
        // The two arrays are paired by index: menu position i must hold items[i], and selecting it
        // must open screens[i].
        int[] items = {R.id.navigation_liner, R.id.navigation_track, R.id.navigation_history,
                R.id.navigation_helpcenter, R.id.navigation_settings};
        Class<?>[] screens = {ARXTab1.class, MainActivity.class, ARXLinerHistory.class,
                ARXHelpCenter.class, ARXSettings.class};
        for (int i = 0; i < items.length; i++) {
            // A new settings screen is opened for each item, without logging in, because each
            // selection finishes the screen it was made on.
            ARXSettings settings = open(ARXSettings.class);
            BottomNavigationView bar = settings.findViewById(R.id.navigation);
            // Also checks the menu order, not just the targets.
            assertEquals(items[i], bar.getMenu().getItem(i).getItemId());
            bar.setSelectedItemId(items[i]);
            assertEquals(screens[i].getName(), next(settings).getComponent().getClassName());
            assertTrue(settings.isFinishing());
        }
    }

    @Test
    public void helpVideosOpenTheirLinks() {
        logIn(SESSION);
        ARXHelpCenter help = open(ARXHelpCenter.class);
        Intent setup = startedBy(help, R.id.arxhelpcenter_btnsetup);
        assertEquals(Intent.ACTION_VIEW, setup.getAction());
        // The URIs are compared exactly as the screen stores them.
        assertEquals(Uri.parse("https://youtu.be/e1soocVsMcs22"), setup.getData());
        assertEquals(Uri.parse("https://youtu.be/7_9kuYgsAtU22"), startedBy(help, R.id.arxhelpcenter_btnshipping).getData());
    }

    @Test
    public void logOffClearsTheSessionAndShowsLogin() {
        logIn(SESSION);
        ARXSettings settings = open(ARXSettings.class);
        assertEquals(Login.class.getName(), screenStartedBy(settings, R.id.arxsettings_logoff));
        assertEquals("N", prefs().getString(StringConstant.MYINFO_LOCLOGGEDIN.value(), ""));
        // The default "x" tells a removed key from an empty value. The check requires the session
        // to be stored as "".
        assertEquals("", prefs().getString(StringConstant.MYINFO_LOCAPPMIX.value(), "x"));
    }

    @Test
    public void searchAndInstallScreensOpenTheSampleUpsScreen() {
        logIn(SESSION);
        assertEquals(ARXLinerShip2a.class.getName(), screenStartedBy(open(ARXSearch.class), R.id.arxsearch_sampleups));
        ARXInstallIntoKiosk install = open(ARXInstallIntoKiosk.class);
        Intent sample = startedBy(install, R.id.arxisntallintokiosk_sampleups);
        assertEquals(ARXLinerShip2a.class.getName(), sample.getComponent().getClassName());
        // Opens the sample screen with the exact intent the install screen built, extras included.
        open(ARXLinerShip2a.class, sample);
    }

    @Test
    public void everyScreenClosesWhenLoggedOut() {
        Class<?>[] gated = {ARXTab1.class, MainActivity.class, ARXLinerHistory.class, ARXHelpCenter.class,
                ARXSearch.class, ARXLinerRequest.class, ARXInstallIntoKiosk.class, ARXInstallIntoKiosk2.class,
                ARXLinerShip2.class, ARXLinerShip2a.class, ARXLinerStatus2.class, ARXLinerStatus3.class};
        for (Class<?> screen : gated) {
            // A blank session must count as logged out. It is set again on each pass because every
            // closed screen writes "N".
            logIn(" ");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra(StringConstant.MYINFO_INTENTSTATUSK.value(), "2");
            Activity activity = open(screen.asSubclass(Activity.class), intent);
            // The class name labels which screen failed to close.
            assertTrue(screen.getName(), activity.isFinishing());
            assertEquals("N", prefs().getString(StringConstant.MYINFO_LOCLOGGEDIN.value(), ""));
        }
    }
}
