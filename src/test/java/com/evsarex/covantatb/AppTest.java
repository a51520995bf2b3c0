package com.evsarex.covantatb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evsarex.covantatb.ARXConstants.StringConstant;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceStandIn;

/**
 * Runs the app under Robolectric against the web service's stand-in, started once and reloaded
 * from its data file before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The session value of the data file's LOC1 account. */
    static final String SESSION = "A7F3-LOC1-5E21";
    static final Path DATA = Paths.get("stubs/webservice-data.txt");
    static WebServiceStandIn service;

    @Before
    public void startService() throws IOException {
        if (service == null) {
            service = WebServiceStandIn.start(0, DATA);
            // Every screen copies WS_URL3 when its class loads: point its host here before any does.
            StringConstant.WS_URL3.setValue(StringConstant.WS_URL3.value().replaceFirst("^https://[^/]+/", service.url()));
        }
        service.load();
        // Each task's request runs when it is started; its reply is handled at the next idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
    }

    static void logIn(String session) {
        prefs().edit().putString(StringConstant.MYINFO_LOCLOGGEDIN.value(), "Y")
                .putString(StringConstant.MYINFO_LOCAPPMIX.value(), session).commit();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Opens the screen an earlier one started, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Intent started) throws ClassNotFoundException {
        return open((Class<T>) Class.forName(started.getComponent().getClassName()), started);
    }

    /** Taps the button and hands back the dialog the screen shows then. */
    static AlertDialog send(Activity screen, int button) {
        screen.findViewById(button).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
