/*
 * Shows a list of liners for one status code fetched from a SOAP web service, and opens
 * ARXLinerStatus3 with the details of a tapped row. onCreate reads the status code from the
 * launching intent. onResume checks the stored login flag and value in shared preferences, then
 * either finishes the screen or starts async_lstatuslist. That task shows a blocking spinner and
 * posts the envelope from generateXMLForGETLStatusList to WS_URL3 on a worker thread. Back on the
 * main thread, doResult parses the reply and fills the ListView; since the task starts in
 * onResume, the list is fetched again each time the screen returns to the front.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.evsarex.covantatb.rrhelper.MRRConnection;
import com.evsarex.covantatb.rrhelper.RRHash;
import com.evsarex.covantatb.rrhelper.XMLParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ARXLinerStatus2 extends ARXBottomNav {

    private static final String WS_URL3 = ARXConstants.StringConstant.WS_URL3.value();
    private static final String mWS_URL_INXML3 = ARXConstants.StringConstant.WS_URL_INXML3.value();
    private String mLOCAPPMIX = "";
    /**
     * Default status code sent as f2; onCreate replaces it with the intent extra, which becomes
     * null if that key is absent from the bundle.
     */
    private String linerStatuscode = "2";
    /**
     * Kept so the task can use this Activity as the Context for its dialog, toasts and the detail
     * Intent.
     */
    Activity myACT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxliner_status2);
        myACT = ARXLinerStatus2.this;
        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Marks the second bottom-navigation item as current, the same item ARXLinerStatus3
        // checks.
        mnavigation.getMenu().getItem(1).setChecked(true);
        // getExtras() must return a bundle here, so any caller has to put this extra on the
        // launching intent.
        linerStatuscode = getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTSTATUSK.value());
    }

    @Override public void onResume() {
        super.onResume();
        mLOCAPPMIX = "";
        SharedPreferences LocalPreferences;
        SharedPreferences.Editor editor;
        LocalPreferences = getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
        // The stored value is read only when the logged-in flag is exactly "Y"; any other flag, or
        // none, leaves it empty.
        if (LocalPreferences.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "").equals("Y")) {
            mLOCAPPMIX = LocalPreferences.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else {
            mLOCAPPMIX = "";
        }
        // A blank value counts as logged out, including one of only spaces, which trim() empties.
        // The flag is rewritten to "N" with a synchronous commit and the screen closes before any
        // request is sent.
        if (mLOCAPPMIX.trim().equals("")) {
            editor = LocalPreferences.edit();
            editor.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            editor.commit();
            finish();
        } else {
            // A new task instance is created on each resume because an AsyncTask can execute only
            // once.
            new async_lstatuslist(myACT,mLOCAPPMIX,linerStatuscode).execute();
        }
    }

    /**
     * Fetches and shows the list for one stored value and status code. doInBackground runs on a
     * worker thread; the other callbacks run on the main thread, where views may be touched.
     */
    private class async_lstatuslist extends AsyncTask<String, Void, String> {
        ProgressDialog mDialog;
        String mylocAPPMIX = "";
        String mystatusCode = "";

        Activity myACT2;
        public async_lstatuslist(Activity curACT,String APPMIX,String statuscode) {
            this.myACT2 = curACT;
            this.mylocAPPMIX = APPMIX;
            this.mystatusCode = statuscode;
        }
        @Override protected void onPreExecute() {
            mDialog = new ProgressDialog(this.myACT2);
            mDialog.setMessage("Please wait...");
            // Not cancelable, so a back press cannot dismiss it while the request runs;
            // onPostExecute closes it.
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();
        }

        @Override protected String doInBackground(String... params) {
            MRRConnection mRRConn = new MRRConnection();
            String XMLStrings = generateXMLForGETLStatusList(this.mylocAPPMIX,this.mystatusCode);
            try {
                // Whatever string downloadUrl returns for WS_URL3 and the envelope becomes the
                // result handed to onPostExecute.
                return mRRConn.downloadUrl(WS_URL3, XMLStrings);
            } catch (IOException e) {
                // This text is returned as an ordinary result, so doResult handles it like a
                // reply; any exception that raises there ends in the toast in onPostExecute.
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }
        @Override protected void onPostExecute(String result) {
            try {
                // The dialog is closed before parsing so it does not stay on screen when doResult
                // throws.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                doResult(result);
            } catch (Exception ex) {
                Toast.makeText(this.myACT2, "Unable to retrieve information at this time", Toast.LENGTH_LONG).show();
            }
        }

        private void doResult(String myInformation) {
            Boolean ResultFlag = false;
            String mResultFail = "";
            RRHash<String, String> myItem = new RRHash<>();
            RRHash<String, String> myItemX;
            XMLParser MyXMLParser = new XMLParser();
            List<RRHash<String, String>> myItemsX2 = new ArrayList<>();
            Document rootx;
            rootx = MyXMLParser.getDomElement(myInformation);
            // Children of every result element go into one map, so when a reply holds several, a
            // later tag overwrites an earlier one with the same name.
            NodeList GETLStatusList = rootx.getElementsByTagName("GETLStatusListResult");
            ResultFlag = false;
            for (int i = 0; i < GETLStatusList.getLength(); i++) {
                Element e = (Element) GETLStatusList.item(i);
                NodeList item = e.getChildNodes();
                for (int ii = 0; ii < item.getLength(); ii++) {
                    // Each child node is cast to Element. XMLParser drops whitespace between child
                    // tags, so only other text there would throw.
                    Element eChild = (Element) item.item(ii);
                    myItem.put(eChild.getTagName(), MyXMLParser.getValue(e, eChild.getTagName()));
                }

            }
            // iRes decides the outcome: when it is missing or has any value other than "1", the
            // failure toast shows, and only "1" leads to reading rows.
            if (myItem.get("iRes") != null) {
                if (myItem.get("iRes").equals("1")) {
                    ResultFlag = true;
                    // Each linerInfo2 element becomes its own map keyed by child tag name; for
                    // example, children f3 and f4 give a row {f3=..., f4=...}.
                    NodeList linerInfo2 = rootx.getElementsByTagName("linerInfo2");
                    for (int i = 0; i < linerInfo2.getLength(); i++) {
                        myItemX = new RRHash<>();
                        Element e = (Element) linerInfo2.item(i);
                        NodeList item = e.getChildNodes();
                        for (int ii = 0; ii < item.getLength(); ii++) {
                            Element eChild = (Element) item.item(ii);
                            myItemX.put(eChild.getTagName(), MyXMLParser.getValue(e, eChild.getTagName()));
                        }
                        myItemsX2.add(myItemX);
                    }
                } else {
                    ResultFlag = false;
                    mResultFail = "We are unable to get your history, please try again.";
                }
            } else {
                ResultFlag = false;
                mResultFail = "We are unable to get your history, please try again.";
            }

            if (!ResultFlag) {
                Toast.makeText(this.myACT2, mResultFail, Toast.LENGTH_LONG).show();
            } else {

                // A success reply with no linerInfo2 rows gets its own message, distinct from a
                // failed reply.
                if (myItemsX2.size() > 0) {
                    ListView lvLiners;
                    lvLiners= findViewById(R.id.arxstatus2_lvliners);
                    // Binds keys f3 to f7 of each row map, in order, to the five text views of the
                    // row layout; SimpleAdapter shows a key missing from a row as empty text.
                    SimpleAdapter adapter = new SimpleAdapter(this.myACT2, myItemsX2,
                                                              R.layout.listing_linerstatus,
                                                              new String[] {  "f3", "f4", "f5","f6","f7",},
                                                              new int[] { R.id.listing_linerstatus_serialnumber,
                                                                          R.id.listing_linerstatus_trackingcode,
                                                                          R.id.listing_linerstatus_ship2dest,
                                                                          R.id.listing_linerstatus_shipreceived,
                                                                          R.id.listing_linerstatus_destroyed,});
                    lvLiners.setAdapter(adapter);
                    lvLiners.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                            // SimpleAdapter reports an item's position as its id, so the cast id
                            // indexes the same row in myItemsX2.
                            HashMap<String, String> itemSelected = myItemsX2.get((int) id);
                            Intent intent = new Intent(myACT2, ARXLinerStatus3.class);
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3SERIALNUMBER.value(),
                                            itemSelected.get("f3"));
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3TRAKCINGCODE.value(),
                                            itemSelected.get("f4"));
                            // Date and time parts are joined with one space, and String.format
                            // writes a missing part as "null": with f11 absent and f12 "10:30" the
                            // result is "null 10:30".
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3KITINSTALLDATE.value(),
                                            String.format("%s %s",itemSelected.get("f11"),itemSelected.get("f12")) );
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3KITINSTALLWITNESS1.value(),
                                            itemSelected.get("f13"));
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3KITINSTALLWITNESS2.value(),
                                            itemSelected.get("f14"));
                            // Combines f5 and f8 the same way; f5 alone also appears in the list
                            // row.
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3TBDATE.value(),
                                            String.format("%s %s",itemSelected.get("f5"),itemSelected.get("f8")));
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3TBWITNESS1.value(),
                                            itemSelected.get("f9"));
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3TBWITNESS2.value(),
                                            itemSelected.get("f10"));
                            // f6 and f7 go over unchanged, the same values shown in the list's
                            // last two columns.
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3RECEIEVEDDATE.value(),
                                            itemSelected.get("f6"));
                            intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSTATUS3DESTROYEDDATE.value(),
                                            itemSelected.get("f7"));

                            // Returning from the detail screen runs onResume again, which starts a
                            // fresh fetch of this list.
                            startActivity(intent);
                        }
                    });
                } else {
                    Toast.makeText(this.myACT2, "No information was found, please try again.", Toast.LENGTH_LONG).show();
                }
            }
        }

        public String generateXMLForGETLStatusList(String locAPPMIX,String statusCode) {
            // Builds a SOAP 1.2 envelope whose GETLStatusList element takes its namespace from
            // mWS_URL_INXML3: f1 carries locAPPMIX, f2 statusCode, and f3 to f10 are sent empty.
            // CDATA lets values hold characters such as < or & without escaping. The eleven
            // placeholders match the eleven arguments by position, so adding a field means adding
            // both.
            String mynewXML = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                                                 + " <soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                                                 + " <soap12:Body>"
                                                 + " <GETLStatusList    xmlns=\"%s\">"
                                                 + " <f1><![CDATA[%s]]></f1>"
                                                 + " <f2><![CDATA[%s]]></f2>"
                                                 + " <f3><![CDATA[%s]]></f3>"
                                                 + " <f4><![CDATA[%s]]></f4>"
                                                 + " <f5><![CDATA[%s]]></f5>"
                                                 + " <f6><![CDATA[%s]]></f6>"
                                                 + " <f7><![CDATA[%s]]></f7>"
                                                 + " <f8><![CDATA[%s]]></f8>"
                                                 + " <f9><![CDATA[%s]]></f9>"
                                                 + " <f10><![CDATA[%s]]></f10>"
                                                 + " </GETLStatusList>"
                                                 + " </soap12:Body>"
                                                 + " </soap12:Envelope>",mWS_URL_INXML3,locAPPMIX,statusCode,"","","","","","","","");
            return mynewXML;
        }
    }

}
