/*
 * Help screen that opens two video links in whatever app handles ACTION_VIEW for them, and closes
 * itself when the user is not logged in. It extends ARXBottomNav, so onCreate calls super first to
 * set myACTMain before attaching the inherited navigation listener.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.ImageView;

public class ARXHelpCenter extends ARXBottomNav {
    Activity myACT;
    private String mLOCAPPMIX="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxhelp_center);
        myACT = this;
        // One variable is reused for both buttons; each click listener is attached before the
        // variable is pointed at the next view.
        ImageView btnvid;

        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Selects the menu item by position, so reordering the menu changes which tab appears
        // active here.
        mnavigation.getMenu().getItem(3).setChecked(true);

        btnvid= findViewById(R.id.arxhelpcenter_btnsetup);
        btnvid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse ("https://youtu.be/e1soocVsMcs22"));
                startActivity(intent);
            }
        });

        btnvid= findViewById(R.id.arxhelpcenter_btnshipping);
        btnvid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse ("https://youtu.be/7_9kuYgsAtU22"));
                startActivity(intent);
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // Login gate that runs on every resume, including the return from the video app. If the
        // flag is not "Y" or the stored mix value is blank after trimming, the flag is set to "N"
        // and the screen closes.
        mLOCAPPMIX = "";
        // The preference file named by MYINFO, in private mode, is the same one the other screens
        // read for login state.
        SharedPreferences settings = this.getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
        String mLOCLOGGEDIN = settings.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "");
        if (mLOCLOGGEDIN.equals("Y")) {
            mLOCAPPMIX = settings.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else {
            mLOCAPPMIX = "";
        }
        // Trimming makes a value made only of spaces count as not logged in.
        if (mLOCAPPMIX.trim().equals("")) {
            //NOT LOGGED IN, SO EXIT
            SharedPreferences.Editor ed = settings.edit();
            ed.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            // commit writes synchronously, so the "N" is stored before the screen closes and the
            // next screen's onResume reads it.
            ed.commit();
            this.finish();
        }
    }
}
