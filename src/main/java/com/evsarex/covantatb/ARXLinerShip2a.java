/*
 * Shows a layout with the bottom navigation, with item 0 selected. On every resume it checks the
 * stored login and, when no login value is found, stores the logged-out flag and closes.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;

public class ARXLinerShip2a extends ARXBottomNav {


    private Activity myACT;
    private String mLOCAPPMIX = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxliner_ship2a);

        //********************************** Bottom Navigation ******************************************
        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        mnavigation.getMenu().getItem(0).setChecked(true);
        //********************************** Bottom Navigation ******************************************


    }

    @Override
    public void onResume() {
        super.onResume();
        mLOCAPPMIX = "";
        SharedPreferences myInfo = this.getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);

        if (myInfo.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "").equals("Y")) {

            mLOCAPPMIX = myInfo.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else mLOCAPPMIX = "";

        // A blank value means logged out: "N" is written synchronously with commit() and the
        // screen finishes. When logged in, nothing further happens and no request is made.
        if (mLOCAPPMIX.trim().equals("")) {
            SharedPreferences.Editor editor = myInfo.edit();
            editor.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            editor.commit();

            this.finish();
        }


    }

}
