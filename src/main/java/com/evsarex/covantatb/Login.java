/*
 * Signs a user in against a SOAP web service and keeps the session as flags in private shared
 * preferences. On create, the activity reads the stored logged-in flag and app value; when both
 * show a session it goes straight to ARXTab1, otherwise it resets them. Tapping the login image
 * starts async_login with the trimmed username, password and app type. onPreExecute shows a
 * blocking spinner, doInBackground builds the LocUP envelope and posts it, and onPostExecute hands
 * the reply to doResult. doResult either stores the returned values and moves on to ARXTab1, or
 * clears the stored values and shows a toast.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsarex.covantatb.rrhelper.MRRConnection;
import com.evsarex.covantatb.rrhelper.RRHash;
import com.evsarex.covantatb.rrhelper.XMLParser;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Login extends AppCompatActivity {
    EditText mylogin_u;
    EditText mylogin_p;

    /**
     * Activity reference handed to async_login, because inside the anonymous click listener "this"
     * is the listener, not the activity.
     */
    Activity myACT;

    /**
     * Endpoint the login envelope is posted to; the namespace below is written into the LocUP
     * element's xmlns.
     */
    private static final String WS_URL3 = ARXConstants.StringConstant.WS_URL3.value();
    private static final String mWS_URL_INXML3 = ARXConstants.StringConstant.WS_URL_INXML3.value();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        myACT = this;


        mylogin_u = findViewById(R.id.login_u);
        mylogin_p = findViewById(R.id.login_p);

        final TextView myBut1 = findViewById(R.id.login_tvforgotpassword);
        myBut1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        final ImageView myImg1 = findViewById(R.id.login_loginnow);
        myImg1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both fields are trimmed before sending, so " bob " goes out as "bob". Each tap
                // starts a new task, and the non-cancelable spinner covers the screen while the
                // request runs.
                new async_login(myACT, mylogin_u.getText().toString().trim(), mylogin_p.getText().toString().trim(),ARXConstants.StringConstant.iAppType.value()).execute();
            }
        });

        SharedPreferences ARXLOCDS = getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
        String mLOCLOGGEDIN = "";
        String mLOCAPPMIX = "";
        mLOCLOGGEDIN = ARXLOCDS.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "");
        // The stored app value counts only when the flag is exactly "Y"; any other flag, including
        // a missing key read as "", is treated as logged out.
        if(mLOCLOGGEDIN.equals("Y")){
            mLOCAPPMIX = ARXLOCDS.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        }else{
            mLOCAPPMIX = "";
        }
        // A blank value after trimming, e.g. flag "Y" with value "  ", resets both keys so the
        // stored state is consistently logged out; commit writes synchronously.
        if(mLOCAPPMIX.trim().equals("")){
            SharedPreferences.Editor myDSEdit = ARXLOCDS.edit();
            myDSEdit.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            myDSEdit.putString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
            myDSEdit.commit();
        }else{
            Intent mIntent = new Intent(myACT, ARXTab1.class);
            // With finish() below, this removes the login screen from the back stack, so Back from
            // ARXTab1 does not return here.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mIntent);
            finish();
        }
    }

    /**
     * Hides the soft keyboard attached to the given view's window; HIDE_NOT_ALWAYS leaves it up if
     * it was forced open.
     */
    protected void hideKeyboard(View view){
        InputMethodManager ipmm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        ipmm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Static, so it holds no implicit reference to Login; it reaches the activity only through
     * myACT2 for the dialog, preferences, views and navigation.
     */
    private static class async_login extends AsyncTask<String,Void,String> {
        String muU = "";
        String muP = "";
        String mappType = "";
        ProgressDialog mDialog;
        Activity myACT2;
        public async_login(Activity myACT22,String mmuU,String mmuP,String mmappType){
            myACT2 = myACT22;
            muU = mmuU;
            muP = mmuP;
            mappType = mmappType;
        }
        @Override
        protected void onPreExecute() {
            // Created here on the UI thread and dismissed in onPostExecute; setCancelable(false)
            // keeps Back from closing it mid-request.
            mDialog = new ProgressDialog(myACT2);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();
        }

        // Posts the login request to the web service and returns its response.
        @Override
        protected String doInBackground(String... urls) {
            MRRConnection myWSC = new MRRConnection();

            String data = generateXMLForLocUP(muU,muP,mappType);
            try {
                return myWSC.downloadUrl(WS_URL3, data);
            } catch (IOException e) {
                // This fixed text becomes the result; it carries no LocUPResult element, so
                // doResult cannot find an iRes and the user sees a failure toast.
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }


        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            try{
                // The dialog is dismissed first so it is gone whatever doResult does; any
                // exception from dismissal or result handling lands in the catch and shows a
                // generic toast instead of crashing.
                if(mDialog.isShowing()) mDialog.dismiss();
                doResult(result);
            }catch(Exception pe){
                Toast.makeText(myACT2, "Unable to retrieve information at this time", Toast.LENGTH_LONG).show();
            }
        }

        private void doResult(String result){
            boolean isResOK = false;
            String mymess = "";

            // Collects each child of every LocUPResult element as tag name to text, e.g.
            // <iRes>1</iRes> gives iRes to "1".
            RRHash<String,String> RRData = new RRHash<String,String>();
            XMLParser xmlParser = new XMLParser();
            Document mywebresult = xmlParser.getDomElement(result);
            NodeList mcmnRS;
            mcmnRS = mywebresult.getElementsByTagName("LocUPResult");
            for (int i = 0;i<mcmnRS.getLength();i++){
                Element mElement = (Element)mcmnRS.item(i);
                NodeList mNodeList = mElement.getChildNodes();
                for(int j = 0;j<mNodeList.getLength();j++){
                    Element mElement2 = (Element)mNodeList.item(j);
                    String mRCATN = mElement2.getTagName();
                    // The value is looked up by tag name under the parent result element rather
                    // than read from mElement2 itself.
                    String mRCATV = xmlParser.getValue(mElement,mRCATN);
                    RRData.put(mRCATN,mRCATV);
                }
            }
            // Three outcomes: iRes "1" is success; any other iRes means the credentials were
            // rejected; no iRes means the reply held no readable LocUP result.
            if(RRData.get("iRes")!=null){
                String mpsiRes = RRData.get("iRes");
                if(mpsiRes.equals("1")){
                    isResOK = true;
                    // A success reply must also carry f1 and f2; if either is absent, trim()
                    // throws before commit, nothing is saved and onPostExecute shows the generic
                    // toast.
                    String mpsLOCAPPMIX = RRData.get("f1").trim();
                    String mpsLOCWEBMIX = RRData.get("f2").trim();

                    SharedPreferences ARXLOCDS = myACT2.getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor myDSEdit = ARXLOCDS.edit();
                    // These are the keys Login.onCreate and MainActivity.onResume read: flag "Y"
                    // plus a non-blank app value means logged in.
                    myDSEdit.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "Y");
                    myDSEdit.putString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), mpsLOCAPPMIX);
                    myDSEdit.putString(ARXConstants.StringConstant.MYINFO_LOCWEBMIX.value(), mpsLOCWEBMIX);
                    myDSEdit.commit();
                }else{
                    isResOK = false;
                    mymess = "Unable to log you in, please check your username and password.";
                }
            }else{
                isResOK = false;
                mymess = "Unable to log you in, please try again.";
            }

            if(!isResOK){

                // Any failure wipes all three keys, so a session from an earlier login does not
                // survive a rejected attempt.
                SharedPreferences ARXLOCDS = myACT2.getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
                SharedPreferences.Editor myDSEdit = ARXLOCDS.edit();
                myDSEdit.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
                myDSEdit.putString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
                myDSEdit.putString(ARXConstants.StringConstant.MYINFO_LOCWEBMIX.value(), "");
                myDSEdit.commit();

                Toast.makeText(myACT2, mymess, Toast.LENGTH_LONG).show();
            }else{
                // Looked up through the activity because this static class cannot reach Login's
                // fields; clearing them removes the typed credentials before the screen finishes.
                EditText mylogin_u22 = myACT2.findViewById(R.id.login_u);
                EditText mylogin_p22 = myACT2.findViewById(R.id.login_p);

                mylogin_u22.setText("");
                mylogin_p22.setText("");

                Intent mIntent = new Intent(myACT2, ARXTab1.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                myACT2.startActivity(mIntent);
                myACT2.finish();
            }
        }

        /** Keeps a value from closing its CDATA section early. */
        private static String cdataSafe(String value){
            // Splits the sequence across two CDATA sections: "a]]>b" becomes "a]]]]><![CDATA[>b",
            // which a parser reads back as "a]]>b". Null stays null, which String.format then
            // writes as the text "null".
            return value == null ? null : value.replace("]]>", "]]]]><![CDATA[>");
        }

        /** Return the main XML query string */
        public static String generateXMLForLocUP(String mf1,String mf2,String mf3){
            // The %s slots fill in order: namespace, then username, password and app type as f1,
            // f2 and f3, each inside CDATA so characters such as < and & need no escaping.
            String tempStr1 =
            "<?xml version=\"1.0\" encoding=\"utf-8\"?> "+
            "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"> "+
            "<soap12:Body> "+
            "<LocUP    xmlns=\"%s\"> "+
            "<f1><![CDATA[%s]]></f1> "+
            "<f2><![CDATA[%s]]></f2> "+
            "<f3><![CDATA[%s]]></f3> "+
            "</LocUP> "+
            "</soap12:Body> "+
            "</soap12:Envelope>"
            ;
            return String.format(tempStr1,mWS_URL_INXML3,cdataSafe(mf1),cdataSafe(mf2),cdataSafe(mf3));
        }
    }

}
