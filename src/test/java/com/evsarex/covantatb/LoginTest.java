/*
 * Exercises the app's entry point. It covers the login form when no session is stored, the jump to
 * the home tab when one is, login with the data file's credentials, replies with line breaks, a
 * wrong password, and a service that is down. launch resolves the package's launcher intent and
 * opens it through follow, so whichever activity the manifest marks as launcher is the one under
 * test. Login state is checked through the shared preferences that logIn and the screen write.
 */
package com.evsarex.covantatb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evsarex.covantatb.ARXConstants.StringConstant;

import java.net.URI;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import webservice.WebServiceStandIn;

public class LoginTest extends AppTest {

    /** The app as the launcher starts it. */
    private static Activity launch() throws ClassNotFoundException {
        // getLaunchIntentForPackage takes its target from the manifest's launcher entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return follow(launch);
    }

    private static Activity logInWith(String user, String password) throws ClassNotFoundException {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.login_u)).setText(user);
        ((EditText) login.findViewById(R.id.login_p)).setText(password);
        login.findViewById(R.id.login_loginnow).performClick();
        // The login request runs when the click starts it, and its reply is only handled at this
        // idle.
        idle();
        return login;
    }

    @Test
    public void launcherShowsTheFormWithoutASession() throws Exception {
        Activity login = launch();
        assertEquals(Login.class, login.getClass());
        assertFalse(login.isFinishing());
        assertTrue(login.findViewById(R.id.login_u).isShown());
        // With no stored session the screen writes "N" rather than leaving the key unset. An unset
        // key would read as the default "" and fail this check.
        assertEquals("N", prefs().getString(StringConstant.MYINFO_LOCLOGGEDIN.value(), ""));
    }

    @Test
    public void storedSessionGoesStraightToTheHomeTab() throws Exception {
        logIn(SESSION);
        Activity login = launch();
        // With a stored session the login screen finishes itself and starts the home tab.
        assertTrue(login.isFinishing());
        assertEquals(ARXTab1.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void accountOfTheDataLogsInAndStoresTheSession() throws Exception {
        // Credentials of the data file's LOC1 account, which should store the SESSION value.
        Activity login = logInWith("frontdesk", "kiosk123");
        assertEquals(ARXTab1.class.getName(), next(login).getComponent().getClassName());
        assertEquals("Y", prefs().getString(StringConstant.MYINFO_LOCLOGGEDIN.value(), ""));
        assertEquals(SESSION, prefs().getString(StringConstant.MYINFO_LOCAPPMIX.value(), ""));
    }

    @Test
    public void replyWithLineBreaksBetweenItsElementsLogsIn() throws Exception {
        service.indented = true;
        Activity login = logInWith("frontdesk", "kiosk123");
        assertEquals(ARXTab1.class.getName(), next(login).getComponent().getClassName());
        assertEquals(SESSION, prefs().getString(StringConstant.MYINFO_LOCAPPMIX.value(), ""));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity login = logInWith("frontdesk", "wrong");
        assertEquals("Unable to log you in, please check your username and password.", toast());
        assertNull(next(login));
        // A refused login leaves the flag at "N" and starts no screen.
        assertEquals("N", prefs().getString(StringConstant.MYINFO_LOCLOGGEDIN.value(), ""));
    }

    @Test
    public void unreachableServiceEndsInTheGenericToast() throws Exception {
        // The port is kept so the service can restart on it. The screens' URL was pointed at this
        // host and port only once, when the service was first started.
        int port = URI.create(service.url()).getPort();
        service.stop();
        try {
            Activity login = logInWith("frontdesk", "kiosk123");
            assertEquals("Unable to retrieve information at this time", toast());
            assertNull(next(login));
            // The session key must stay unset, which the "" default confirms.
            assertEquals("", prefs().getString(StringConstant.MYINFO_LOCAPPMIX.value(), ""));
        } finally {
            // Restarted in finally so later tests, which share the static service, still find it
            // running. The next @Before reloads its data.
            service = WebServiceStandIn.start(port, DATA);
        }
    }
}
