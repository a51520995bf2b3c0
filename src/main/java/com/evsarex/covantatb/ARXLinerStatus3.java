/*
 * Shows the details of one liner picked in ARXLinerStatus2, reading every value from the launching
 * intent's extras with no network request. onCreate fills ten text views from those extras.
 * onResume repeats the list screen's login check and closes this screen when the stored value is
 * blank. Back navigation goes up to the parent activity instead of simply popping the back stack.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.NavUtils;
import android.widget.TextView;

public class ARXLinerStatus3 extends ARXBottomNav {
    private static final String WS_URL3 = ARXConstants.StringConstant.WS_URL3.value();
    private static final String mWS_URL_INXML3 = ARXConstants.StringConstant.WS_URL_INXML3.value();
    private String mLOCAPPMIX = "";
    Activity myACT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxliner_status3);
        myACT = ARXLinerStatus3.this;
        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Keeps the same bottom-navigation item checked as the list screen that opens this one.
        mnavigation.getMenu().getItem(1).setChecked(true);
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_serialnumber)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3SERIALNUMBER.value()));
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_trackingcode)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3TRAKCINGCODE.value()));
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_kitinstalldate)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3KITINSTALLDATE.value()));
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_kitinstalledwitness1)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3KITINSTALLWITNESS1.value()));
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_kitinstalledwitness2)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3KITINSTALLWITNESS2.value()));
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_tbdate)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3TBDATE.value()));
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_tbwitness1)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3TBWITNESS1.value()));
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_tbwitness2)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3TBWITNESS2.value()));
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_receiveddate)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3RECEIEVEDDATE.value()));
        ((TextView)findViewById(R.id.arxlinerstatus3_txt_destroydate)).setText(getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3DESTROYEDDATE.value()));
    }
    @Override public void onResume() {
        super.onResume();
        mLOCAPPMIX = "";
        SharedPreferences LocalPreferences;
        SharedPreferences.Editor editor;
        LocalPreferences = getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
        // Same rule as the list screen: only flag "Y" together with a non-blank stored value keeps
        // this screen open.
        if (LocalPreferences.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "").equals("Y")) {
            mLOCAPPMIX = LocalPreferences.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else {
            mLOCAPPMIX = "";
        }
        if (mLOCAPPMIX.trim().equals("")) {
            editor = LocalPreferences.edit();
            editor.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            editor.commit();
            // Finishing here discards the displayed details, and nothing is refetched because this
            // screen makes no request of its own.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
    // navigateUpFromSameTask opens the parent activity declared for this one and clears the
    // activities above it in the task, instead of the default back behaviour.
    NavUtils.navigateUpFromSameTask(this);
    }
}
