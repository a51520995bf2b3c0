/*
 * Shows a dashboard of five status counts for the logged-in account and opens a filtered list when
 * a count tile is tapped. Each time the screen resumes it reads the logged-in flag and app value
 * from private shared preferences; with no session it sets the flag to "N" and closes, otherwise
 * it starts async_lstatuscounts. That task shows a blocking spinner, posts a GETLStatusCounts SOAP
 * envelope carrying the app value, and in doResult copies reply fields f1 to f5 into the five
 * count views. onCreate only wires the navigation and tiles, so the counts reload on every resume
 * rather than once.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evsarex.covantatb.rrhelper.MRRConnection;
import com.evsarex.covantatb.rrhelper.RRHash;
import com.evsarex.covantatb.rrhelper.XMLParser;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The navigation view field and its listener used in onCreate are inherited from ARXBottomNav.
 */
public class MainActivity extends ARXBottomNav {
    /**
     * Session value read in onResume and handed to the counts task; reset to "" at the start of
     * each resume before being read again.
     */
    private String mLOCAPPMIX = "";
    Activity myACT;
    /**
     * Same endpoint and namespace as the login request; only the operation element in the envelope
     * differs.
     */
    private static final String WS_URL3 = ARXConstants.StringConstant.WS_URL3.value();
    private static final String mWS_URL_INXML3 = ARXConstants.StringConstant.WS_URL_INXML3.value();

    /**
     * Static, so it keeps no implicit reference to MainActivity; myACT2 is used for the dialog,
     * toasts and count views.
     */
    private static class async_lstatuscounts extends AsyncTask<String,Void,String> {

        String mylocAPPMIX = "";
        ProgressDialog mDialog;
        Activity myACT2;
        /**
         * The app value is captured at construction, so a change to preferences after this point
         * does not affect the running request.
         */
        public async_lstatuscounts(Activity myACT22,String myLOCAPPMIX){
            myACT2 = myACT22;
            mylocAPPMIX = myLOCAPPMIX;
        }
        @Override
        protected void onPreExecute() {
            // setCancelable(false) keeps Back from closing the spinner while the request runs; it
            // is dismissed in onPostExecute.
            mDialog = new ProgressDialog(myACT2);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();
        }

        // Posts the status count request to the web service and returns its response.
        @Override
        protected String doInBackground(String... urls) {
            MRRConnection myWSC = new MRRConnection();
            String data = generateXMLForGETLStatusCounts(mylocAPPMIX);
            try {
                return myWSC.downloadUrl(WS_URL3, data);
            } catch (IOException e) {
                // This text becomes the result; it holds no GETLStatusCountsResult element, so
                // doResult finds no iRes and shows the history message.
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }


        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            try{
                // Dismissing first means the spinner goes away even when doResult throws; any
                // exception, such as a missing count view, is caught and shown as a generic toast.
                if(mDialog.isShowing()) mDialog.dismiss();
                doResult(result);
            }catch(Exception pe){
                Toast.makeText(myACT2, "Unable to retrieve information at this time", Toast.LENGTH_LONG).show();
            }
        }

        private void doResult(String result){
            boolean isResOK = false;
            String mymess = "";

            // Builds a tag-name-to-text map from the children of every GETLStatusCountsResult
            // element, e.g. <f3>12</f3> gives f3 to "12".
            RRHash<String,String> RRData = new RRHash<String,String>();
            XMLParser xmlParser = new XMLParser();
            Document mywebresult = xmlParser.getDomElement(result);
            NodeList mcmnRS;
            mcmnRS = mywebresult.getElementsByTagName("GETLStatusCountsResult");
            for (int i = 0;i<mcmnRS.getLength();i++){
                Element mElement = (Element)mcmnRS.item(i);
                NodeList mNodeList = mElement.getChildNodes();
                for(int j = 0;j<mNodeList.getLength();j++){
                    Element mElement2 = (Element)mNodeList.item(j);
                    String mRCATN = mElement2.getTagName();
                    // The value is looked up by tag name under the parent result element, not read
                    // from mElement2 directly.
                    String mRCATV = xmlParser.getValue(mElement,mRCATN);
                    RRData.put(mRCATN,mRCATV);
                }
            }
            // Unlike login, a non-"1" iRes and a missing iRes give the same message, and failure
            // only shows a toast: stored preferences are untouched and the count views keep their
            // previous text.
            if(RRData.get("iRes")!=null){
                String mpsiRes = RRData.get("iRes");
                if(mpsiRes.equals("1")){
                    isResOK = true;

                    // Fields f1 to f5 fill, in order, the ship, in-transit, waiting,
                    // destroy-need-doc and destroy counts; the matching tiles in onCreate open
                    // ARXLinerStatus2 with keys "2", "3", "4", "7" and "5".
                    TextView myliner_ship2_count = myACT2.findViewById(R.id.liner_ship2_count);
                    myliner_ship2_count.setText(RRData.get("f1"));

                    TextView myliner_intransit2_count = myACT2.findViewById(R.id.liner_intransit2_count);
                    myliner_intransit2_count.setText(RRData.get("f2"));

                    TextView mymain_waiting2_count = myACT2.findViewById(R.id.main_waiting2_count);
                    mymain_waiting2_count.setText(RRData.get("f3"));

                    TextView mymain_destroyneeddoco2_count = myACT2.findViewById(R.id.main_destroyneeddoco2_count);
                    mymain_destroyneeddoco2_count.setText(RRData.get("f4"));

                    TextView mymain_destroy2_count = myACT2.findViewById(R.id.main_destroy2_count);
                    mymain_destroy2_count.setText(RRData.get("f5"));
                }else{
                    isResOK = false;
                    mymess = "We are unable to get your history, please try again.";
                }
            }else{
                isResOK = false;
                mymess = "We are unable to get your history, please try again.";
            }

            // Success shows nothing beyond the updated counts; only failures produce a toast.
            if(!isResOK){
                Toast.makeText(myACT2, mymess, Toast.LENGTH_LONG).show();
            }
        }

        /** Return the main XML query string */
        public static String generateXMLForGETLStatusCounts(String mf1) {
            // Only f1 carries the session value; f2 to f10 are sent as empty CDATA sections.
            String tempStr1 =
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?> " +
                            "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"> " +
                            "<soap12:Body> " +
                            "<GETLStatusCounts    xmlns=\"%s\"> " +
                            "<f1><![CDATA[%s]]></f1> " +
                            "<f2><![CDATA[%s]]></f2> " +
                            "<f3><![CDATA[%s]]></f3> " +
                            "<f4><![CDATA[%s]]></f4> " +
                            "<f5><![CDATA[%s]]></f5> " +
                            "<f6><![CDATA[%s]]></f6> " +
                            "<f7><![CDATA[%s]]></f7> " +
                            "<f8><![CDATA[%s]]></f8> " +
                            "<f9><![CDATA[%s]]></f9> " +
                            "<f10><![CDATA[%s]]></f10> " +
                            "</GETLStatusCounts> " +
                            "</soap12:Body> " +
                            "</soap12:Envelope>"
                    ;
            // Eleven arguments fill the eleven %s in order: the namespace, the session value, then
            // nine empty strings for f2 to f10.
            return String.format(tempStr1, mWS_URL_INXML3, mf1, "", "", "", "", "", "", "", "", "");
        }
    }

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept so the click listeners below can build intents from the activity rather than from
        // the listener.
        myACT = this;

        mnavigation = findViewById( R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Marks the second menu entry as the current one, so the bar shows this screen as
        // selected.
        mnavigation.getMenu().getItem(1).setChecked(true);

        ConstraintLayout liner_clship = findViewById(R.id.liner_clship);
        liner_clship.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tile opens ARXLinerStatus2 with a status key extra; this one, beside the f1
                // count, sends "2".
                Intent mIntent = new Intent(myACT, ARXLinerStatus2.class);
                mIntent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUSK.value(), "2");
                startActivity(mIntent);
            }
        });
        ConstraintLayout liner_clintransit = findViewById(R.id.liner_clintransit);
        liner_clintransit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(myACT, ARXLinerStatus2.class);
                mIntent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUSK.value(), "3");
                startActivity(mIntent);
            }
        });
        ConstraintLayout liner_clwaiting2 = findViewById(R.id.liner_clwaiting2);
        liner_clwaiting2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(myACT, ARXLinerStatus2.class);
                mIntent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUSK.value(), "4");
                startActivity(mIntent);
            }
        });
        ConstraintLayout main_cldestroyneeddoco = findViewById(R.id.main_cldestroyneeddoco);
        main_cldestroyneeddoco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(myACT, ARXLinerStatus2.class);
                // The keys do not follow tile order: this tile sends "7" while the destroy tile
                // below sends "5".
                mIntent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUSK.value(), "7");
                startActivity(mIntent);
            }
        });
        ConstraintLayout main_cldestroy = findViewById(R.id.main_cldestroy);
        main_cldestroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(myACT, ARXLinerStatus2.class);
                mIntent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUSK.value(), "5");
                startActivity(mIntent);
            }
        });

    }




    @Override
    public void onResume() {
        // Runs on first show and on every return to this screen, so the session check and count
        // refresh repeat each time.
        super.onResume();
        SharedPreferences ARXLOCDS = getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
        String mLOCLOGGEDIN = "";
        mLOCAPPMIX = "";
        mLOCLOGGEDIN = ARXLOCDS.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "");
        // Only an exact "Y" flag makes the stored app value count; any other flag, including a
        // missing one, means no session.
        if(mLOCLOGGEDIN.equals("Y")){
            mLOCAPPMIX = ARXLOCDS.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        }else{
            mLOCAPPMIX = "";
        }
        // A blank value after trimming, e.g. "  ", counts as no session; here only the flag is
        // rewritten to "N" before the screen closes.
        if(mLOCAPPMIX.trim().equals("")){
            SharedPreferences.Editor myDSEdit = ARXLOCDS.edit();
            myDSEdit.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            myDSEdit.commit();
            finish();
        }else{
            // A new task starts on every resume, so coming back from ARXLinerStatus2 reloads the
            // counts.
            new async_lstatuscounts(myACT, mLOCAPPMIX).execute();
        }
    }

}
