/*
 * Home tab with three buttons that open ARXSearch, ARXLinerRequest and ARXInstallIntoKiosk.
 * onResume runs the same login check as ARXSearch. It reads the stored location value only when
 * the login flag is "Y". If the value ends up blank, it saves the flag as "N" and finishes the
 * screen.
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

public class ARXTab1 extends ARXBottomNav {
    Activity myACT ;
    /**
     * Filled in onResume and used here only for the login check.
     */
    private String mLOCAPPMIX = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxtab1);
        myACT =  this;

        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Item 0 is checked for this tab, and ARXSearch checks the same item.
        mnavigation.getMenu().getItem(0).setChecked(true);

        ImageView btnLinerShip = findViewById(R.id.arxtab1_btnship);
        btnLinerShip.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Each button starts its screen on top of this one without finishing it, so going
                // back returns here.
                Intent intent = new Intent(myACT, ARXSearch.class);
                ARXTab1.this.startActivity(intent);
            }

        });

        ImageView btnLinerOrder = findViewById(R.id.arxtab1_btnorder);
        btnLinerOrder.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myACT, ARXLinerRequest.class);
                ARXTab1.this.startActivity(intent);
            }

        });

        ImageView btnInstall = findViewById(R.id.arxtab1_btnInstall);
        btnInstall.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myACT, ARXInstallIntoKiosk.class);
                ARXTab1.this.startActivity(intent);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset before reading, so that a previous value cannot survive once the flag is no longer
        // "Y".
        mLOCAPPMIX="";
        SharedPreferences settings = getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
        String devLOGGEDINSTAT = settings.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(),"");
        if (devLOGGEDINSTAT.equals("Y")) {
            mLOCAPPMIX  = settings.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(),"");
        } else {
            mLOCAPPMIX = "";
        }

        // A blank location value, whether from logging off or never logging in, saves the flag as
        // "N" and closes this screen. commit writes before finish.
        if (mLOCAPPMIX.trim().equals("")){
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            editor.commit();
            finish();
        }

    }
}
