/*
 * Base activity for the app's screens, sharing one bottom-navigation handler and a keyboard
 * helper. Each menu choice starts its target screen with clear-top and new-task flags, then
 * finishes the current activity, so the screens replace each other rather than pile up. The
 * handler works through myACTMain, which onCreate sets, so subclasses must call super.onCreate
 * before attaching mOnNavigationItemSelectedListener to the view they store in mnavigation.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class ARXBottomNav extends AppCompatActivity {
    /**
     * Not set here; each subclass fills it with findViewById after setContentView and attaches the
     * shared listener.
     */
    BottomNavigationView mnavigation;
    /**
     * Set in onCreate and used by the listener to start the next screen and finish the current
     * one.
     */
    Activity myACTMain;
    public BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each known item id opens one screen and returns true so the item shows as selected;
            // any other id falls through to false.
            switch (item.getItemId()) {
                case R.id.navigation_track:
                    Intent i3 = new Intent(myACTMain, MainActivity.class);
                    i3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myACTMain.startActivity(i3);
                    // Finishing after the start closes the current screen, so Back does not return
                    // to it.
                    myACTMain.finish();
                    return true;
                case R.id.navigation_liner:
                    Intent i = new Intent(myACTMain, ARXTab1.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myACTMain.startActivity(i);
                    myACTMain.finish();
                    return true;
                case R.id.navigation_history:
                    Intent i5 = new Intent(myACTMain, ARXLinerHistory.class);
                    i5.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myACTMain.startActivity(i5);
                    myACTMain.finish();
                    return true;
                case R.id.navigation_settings:
                    Intent i6 = new Intent(myACTMain, ARXSettings.class);
                    i6.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myACTMain.startActivity(i6);
                    myACTMain.finish();
                    return true;
                case R.id.navigation_helpcenter:
                    Intent i7 = new Intent(myACTMain, ARXHelpCenter.class);
                    i7.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i7.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    myACTMain.startActivity(i7);
                    myACTMain.finish();
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any navigation click, or the listener would find myACTMain still null.
        myACTMain = this;
    }

    /**
     * Hide the soft keyboard
     */
    protected void hideKeyboard(View view) {

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly; the view
        // supplies the window token.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
