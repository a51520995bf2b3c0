/*
 * Settings screen whose log-off control ends the session and returns to Login. onCreate checks
 * bottom navigation item 4. The click stores "N" as the login flag and an empty location value,
 * and commits them before Login starts. Screens that run this check in onResume, such as ARXSearch
 * and ARXTab1, close on their next resume after that.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;

public class ARXSettings  extends ARXBottomNav {
    Activity myACT ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxsettings);

        myACT = this;

        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Item 4 is checked, so the bar shows this screen's tab as selected.
        mnavigation.getMenu().getItem(4).setChecked(true);

        ImageView logoff = findViewById(R.id.arxsettings_logoff);

        logoff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences settings = getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
                editor.putString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
                // commit writes synchronously, so the cleared values are saved before Login
                // starts.
                editor.commit();
                // Login is started from the inherited myACTMain, not from myACT, and myACTMain is
                // the activity finished afterwards.
                Intent intent = new Intent(myACTMain, Login.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myACTMain.startActivity(intent);
                myACTMain.finish();

            }
        });


    }
}
