/*
 * Lets a logged-in user send a request made of a quantity chosen from a spinner and a message.
 * onResume checks the stored login flag and credential and closes the screen when there is none.
 * The send button reads the spinner and message and starts async_linerrequest, which hides the
 * form behind a spinner dialog, posts a POSTLRQST SOAP request and parses the reply. On failure
 * the form is shown again with an alert; on success the alert's OK button opens ARXTab1 and closes
 * this screen.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.BottomNavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.evsarex.covantatb.rrhelper.MRRConnection;
import com.evsarex.covantatb.rrhelper.RRHash;
import com.evsarex.covantatb.rrhelper.XMLParser;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Extends ARXBottomNav, which supplies the navigation field, its listener and hideKeyboard.
 */
public class ARXLinerRequest extends ARXBottomNav {
    /**
     * SOAP endpoint the request is posted to.
     */
    private static final String WS_URL3 = ARXConstants.StringConstant.WS_URL3
            .value();
    /**
     * Namespace written into the xmlns attribute of the POSTLRQST element.
     */
    private static final String mWS_URL_INXML3 = ARXConstants.StringConstant.WS_URL_INXML3.value();

    /**
     * Credential string set in onResume and read by the send button each time it is pressed, so a
     * send uses the value from the latest resume.
     */
    private String mLOCAPPMIX = "";

    /**
     * This activity, passed to the static task and used by the click listener to find views.
     */
    Activity myACT;
    /**
     * Quantity spinner, whose adapter is filled from R.array.listnumbers.
     */
    Spinner requestspinner;
    ArrayAdapter<CharSequence> requestlineradapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxliner_request);

        myACT = this;

        //NAVIGATION
        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Index 0 marks the first navigation item as the current screen.
        mnavigation.getMenu().getItem(0).setChecked(true);

        //LINER
        requestspinner = findViewById(R.id.arxlinerrequest_quantity);
        // createFromResource builds the items from the string array; spinner_numbers lays out the
        // closed spinner and spinner_searchby each dropdown row.
        requestlineradapter = ArrayAdapter.createFromResource(
                this,
                R.array.listnumbers,
                R.layout.spinner_numbers);
        requestlineradapter.setDropDownViewResource(R.layout.spinner_searchby);
        requestspinner.setAdapter(requestlineradapter);


        ConstraintLayout mProceedLayout = findViewById(R.id.arxlinerrequest_layout1);
        // Touching the background hides the keyboard. Returning false leaves the event unconsumed,
        // so normal touch handling still runs.
        mProceedLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        LinearLayout mProceedLayout2 = findViewById(R.id.arxlinerrequest_layout2);
        // Touches on the form area hide the keyboard the same way without consuming the event.
        mProceedLayout2.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                return false;
            }
        });

        ImageView mSend = findViewById(R.id.arxlinerrequest_send);
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected item's text is sent as the amount, and the message is trimmed; an
                // empty message is still sent.
                Spinner mqryspinner = myACT.findViewById(R.id.arxlinerrequest_quantity);
                String mcol1 = mqryspinner.getSelectedItem().toString();
                String mcol2 = ((EditText) myACT.findViewById(R.id.arxlinerrequest_msg)).getText().toString();
                mcol2 = mcol2.trim();

                //PRIVATE ASYNC
                (new async_linerrequest(myACT, mLOCAPPMIX, mcol1, mcol2)).execute();
            }
        });


    }

    /**
     * Re-checks login on every resume. Unlike the history screen, no request starts here, because
     * the request is sent only from the button.
     */
    @Override
    public void onResume() {
        super.onResume();

        mLOCAPPMIX = "";

        SharedPreferences settings_1;
        SharedPreferences.Editor editor;

        settings_1 = getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);

        //MUST BE LOGGED IN
        String mISLOGIN = settings_1.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "");
        // Only an exact "Y" counts as logged in; a missing flag falls to the empty credential.
        if (mISLOGIN.equals("Y")) {
            mLOCAPPMIX = settings_1.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else {
            mLOCAPPMIX = "";
        }

        //WAIT: UNLESS WE ARE ALREADY LOGGED OUT!
        if (mLOCAPPMIX.trim().equals("")) {
            // An empty credential sets the stored flag to "N" and closes the screen. commit()
            // completes the write before finish() is called.
            editor = settings_1.edit();
            editor.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            editor.commit();

            finish();
        }
    }

    //PRIVATE ASYNC
    private static class async_linerrequest extends AsyncTask<String, Void, String> {
        //AsyncTask<x, y, z>
        //x - Type of Parameter it is going to receive
        //y - Type of Parameters ot send for progress
        //z - Type of Parameter thta onPostExecute is going to receive

        //Dialog showing "loading"
        ProgressDialog mDialog;
        /**
         * Activity that owns the form, the dialog and the alerts.
         */
        Activity myACT2;
        String mylocAPPMIX = "";
        /**
         * Selected spinner text, sent as f2.
         */
        String myrqAmount = "";
        /**
         * Trimmed message, sent as f3.
         */
        String myrqMSG = "";

        //constructor
        public async_linerrequest(Activity pACT, String plocAPPMIX, String prqAmount, String prqMSG) {
            myACT2 = pACT;

            mylocAPPMIX = plocAPPMIX;
            myrqAmount = prqAmount;
            myrqMSG = prqMSG;
        }

        /**
         * Runs on the UI thread. layout2 is set to GONE and stays hidden until a failure path
         * shows it again; then a spinner the user cannot cancel is shown.
         */
        protected void onPreExecute() {
            //HIDE FORM, SHOW LOADING
            myACT2.findViewById(R.id.arxlinerrequest_layout2).setVisibility(View.GONE);
            mDialog = new ProgressDialog(myACT2);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread and only does the network call.
            MRRConnection conn = new MRRConnection();
            String mStringXML = generateXMLForPOSTLRQST(mylocAPPMIX, myrqAmount, myrqMSG);

            try {
                return conn.downloadUrl(WS_URL3, mStringXML);

            } catch (IOException e) {
                // This text reaches doResult without an iRes element, so the failure alert appears
                // and the form is shown again.
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }//doInBackground

        /**
         * The spinner is dismissed before doResult so it never covers the alert; the catch below
         * has to restore the form because onPreExecute hid it.
         */
        protected void onPostExecute(String result) {
            //Called once doInBackground finishes
            //Can access UI here!

            try {
                //CLOSE LOADING
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                doResult(result);
            } catch (Exception e2) {
                // On an exception, this toast shows and the form is shown again.
                myACT2.findViewById(R.id.arxlinerrequest_layout2).setVisibility(View.VISIBLE);
                Toast.makeText(myACT2, "Unable to retrieve information at this time", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Parses the POSTLRQSTResult children into myResponse by tag name and chooses the failure
         * or success alert from iRes.
         */
        private void doResult(String mResult) {
            RRHash<String, String> myResponse = new RRHash<String, String>();
            XMLParser xmlparser = new XMLParser();
            Document resultXML = xmlparser.getDomElement(mResult);
            NodeList mnodelist;
            Element melement;
            Element calldata;

            Boolean mSUCC;


            //RESULT
            mnodelist = resultXML.getElementsByTagName("POSTLRQSTResult");
            // Each child of each result element is cast to Element and stored under its tag name;
            // later duplicates overwrite earlier ones.
            if (mnodelist.getLength() > 0) {
                for (int i = 0; i < mnodelist.getLength(); i++) {
                    melement = (Element) mnodelist.item(i);
                    NodeList element_resultlist = melement.getChildNodes();
                    for (int j = 0; j < element_resultlist.getLength(); j++) {
                        calldata = (Element) element_resultlist.item(j);
                        myResponse.put(calldata.getTagName(), xmlparser.getValue(melement, calldata.getTagName()));
                    }//j
                }//i
            }//mnodelist

            //CHECK RESULT
            mSUCC = false;
            // Only an iRes of "1" counts as success; a missing iRes or any other value takes the
            // failure branch.
            if (myResponse.get("iRes") != null) {
                mResult = myResponse.get("iRes");
                if (mResult.equals("1")) {
                    //result: 1 - SUCCESS
                    mSUCC = true;
                } else {
                    //result: 0 - ERROR
                    mSUCC = false;
                }
            }


            //SUCCESS
            if (!mSUCC) {

                //RESHOW FORM IF ERROR
                myACT2.findViewById(R.id.arxlinerrequest_layout2).setVisibility(View.VISIBLE);

                //DISPLAY ALERT BOX
                AlertDialog.Builder dialog1 = new AlertDialog.Builder(myACT2);
                // A null positive-button listener makes OK simply close the alert, leaving the
                // user on the restored form.
                dialog1.setMessage("We are unable to request your Take-Back Kit at this time.\n\nPlease feel free to email or call us to request Take-Back Kits.")
                        .setTitle("FAILURE")
                        .setPositiveButton("OK", null);

                AlertDialog msgAlert = dialog1.create();
                msgAlert.show();

            } else {

                //DISPLAY ALERT BOX - WITH REDIRECT
                AlertDialog.Builder dialog1 = new AlertDialog.Builder(myACT2);
                // The form stays hidden behind this alert; the screen is left only through OK.
                dialog1.setMessage("Thank you for re-ordering!\n\nWe are busy working on your request.\n\nIf you have any questions or concerns, please let us know right away.\n")
                        .setTitle("Success")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // CLEAR_TOP removes any activities above an existing ARXTab1 in
                                // the task, and finish() then closes this screen as well.
                                Intent i = new Intent(myACT2, ARXTab1.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                myACT2.startActivity(i);

                                //REMOVE CURRENT
                                myACT2.finish();
                            }
                        });

                AlertDialog msgAlert = dialog1.create();
                msgAlert.show();

            }
        }

        /**
         * Builds the SOAP 1.2 body with the namespace, the credential as f1, the amount as f2 and
         * the CDATA-safe message as f3. f4 to f10 are sent as empty strings.
         */
        public static String generateXMLForPOSTLRQST(String aMIX, String aAmount, String aMSG) {
            //a CDATA section cannot contain its own end marker, so split it
            String mMSGSAFE = aMSG == null ? null : aMSG.replace("]]>", "]]]]><![CDATA[>");

            String mXML = String.format(

                    "<?xml version=\"1.0\" encoding=\"utf-8\"?> "
                            + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"> "
                            + "<soap12:Body> "
                            + "<POSTLRQST    "
                            + "xmlns=\"%s\"> "
                            + "<f1><![CDATA[%s]]></f1> "
                            + "<f2><![CDATA[%s]]></f2> "
                            + "<f3><![CDATA[%s]]></f3> "
                            + "<f4><![CDATA[%s]]></f4> "
                            + "<f5><![CDATA[%s]]></f5> "
                            + "<f6><![CDATA[%s]]></f6> "
                            + "<f7><![CDATA[%s]]></f7> "
                            + "<f8><![CDATA[%s]]></f8> "
                            + "<f9><![CDATA[%s]]></f9> "
                            + "<f10><![CDATA[%s]]></f10> "
                            + "</POSTLRQST> "
                            + "</soap12:Body> "
                            + "</soap12:Envelope>",
                    mWS_URL_INXML3, //url
                    aMIX, //ApplicationMix
                    aAmount,      //AMOUNT
                    mMSGSAFE,      //MSG
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    ""
            );

            return mXML;
        }

    }


}
