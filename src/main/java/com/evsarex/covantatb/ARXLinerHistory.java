/*
 * Shows a logged-in user's history figures and a monthly chart. onResume reads the saved login
 * flag and credential string from shared preferences. With no credential it marks the user logged
 * out and closes the screen; otherwise it starts two background SOAP requests that both carry that
 * credential. async_lhistory posts GETLHistory behind a non-cancelable spinner and writes the
 * returned totals and counts into the screen's TextViews. async_l24mhistory posts GETL24History
 * and turns its monthly rows into a column chart drawn in the WebView; both tasks collect the
 * result element's children into a map and treat iRes equal to "1" as success.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
 * Extends ARXBottomNav, which supplies mnavigation and mOnNavigationItemSelectedListener used in
 * onCreate.
 */
public class ARXLinerHistory extends ARXBottomNav {
    /**
     * SOAP endpoint that both history tasks post to; it is read from ARXConstants once, when the
     * class is initialized.
     */
    private static final String WS_URL3 = ARXConstants.StringConstant.WS_URL3
            .value();
    /**
     * Namespace placed in the xmlns attribute of the operation element in each request body.
     */
    private static final String mWS_URL_INXML3 = ARXConstants.StringConstant.WS_URL_INXML3.value();

    /**
     * Credential string sent as f1 in both requests. It is reset and reloaded from preferences on
     * every onResume, and an empty value means logged out.
     */
    private String mLOCAPPMIX = "";

    /**
     * This activity, handed to the static task classes because they have no implicit reference to
     * an outer instance.
     */
    Activity myACT;

    /**
     * Chart view handed to async_l24mhistory, which either hides it on failure or loads the chart
     * page into it.
     */
    private WebView webView;

    /**
     * Header labels, given an underline in onCreate.
     */
    private TextView arxhistory_tv_header1;
    private TextView arxhistory_tv_header2;
    private TextView arxhistory_tv_header3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxliner_history);

        myACT = this;

        arxhistory_tv_header1 = findViewById(R.id.arxhistory_tv_header1);
        arxhistory_tv_header2 = findViewById(R.id.arxhistory_tv_header2);
        arxhistory_tv_header3 = findViewById(R.id.arxhistory_tv_header3);
        webView = findViewById(R.id.arxhistory_web1);

        // The bottom bar's listener must be attached here because each screen inflates its own
        // navigation view.
        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Index 2 is the third menu item; checking it highlights this screen in the bottom bar.
        mnavigation.getMenu().getItem(2).setChecked(true);


        //FOR UNDERLINES
        arxhistory_tv_header1.setPaintFlags(arxhistory_tv_header1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // OR-ing the underline flag into the current flags keeps whatever paint flags are already
        // set.
        arxhistory_tv_header2.setPaintFlags(arxhistory_tv_header2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        arxhistory_tv_header3.setPaintFlags(arxhistory_tv_header3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

    }

    /**
     * Runs on every return to the screen, so both requests are sent again and the figures and
     * chart are refreshed each time. The credential is re-read rather than kept, so a stored
     * logout takes effect here.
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
        // Only an exact "Y" counts as logged in; a missing key yields the default "" and falls to
        // the else branch.
        if (mISLOGIN.equals("Y")) {
            mLOCAPPMIX = settings_1.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else {
            mLOCAPPMIX = "";
        }

        //WAIT: UNLESS WE ARE ALREADY LOGGED OUT!
        if (mLOCAPPMIX.trim().equals("")) {
            // An empty or whitespace-only credential, whether the user is logged out or a blank
            // value was stored, sets the stored flag to "N" so it agrees with the missing
            // credential.
            editor = settings_1.edit();
            editor.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            // commit() writes synchronously, so the flag is stored before the activity closes.
            editor.commit();

            // finish() only schedules the close and does not return from this method, which is why
            // the next check is needed to keep the requests from starting.
            finish();
        }

        //ONLY IF WE HAVE VALID CREDS!
        if (!mLOCAPPMIX.trim().equals("")) {
            // execute() queues both tasks on AsyncTask's shared serial executor, so the summary
            // request runs before the chart request. Each task updates the UI on its own when it
            // finishes.
            new async_lhistory(myACT, mLOCAPPMIX).execute();
            new async_l24mhistory(myACT, mLOCAPPMIX, webView).execute();

        }
    }


    /**
     * Builds a chart page whose rows are written into the string itself rather than taken from a
     * response; doWEBHTML is the placeholder page that the chart task fills.
     */
    public String doWEBHTML_old() {

        return " <html>"
                + "   <head>"
                + "     <script type='text/javascript' src='https://www.gstatic.com/charts/loader.js'></script>"
                + "     <script type='text/javascript'>"
                + "       google.charts.load('current', {'packages':['corechart']});"
                + "       google.charts.setOnLoadCallback(drawChart);"
                + "        function drawChart() {"
                + "         var data = google.visualization.arrayToDataTable(["

                + "           ['Year/Month', 'Lbs'],"
                + "           ['02/2018',  400],"
                + "           ['01/2018',  250],"
                + "           ['12/2017',  80],"
                + "           ['11/2017',  180],"
                + "           ['10/2017',  0],"
                + "           ['09/2017',  0],"
                + "           ['08/2017',  60],"
                + "           ['07/2017',  120],"
                + "           ['06/2017',  60],"
                + "           ['05/2017',  120]"

                + "         ]); "

                + "         var options = {"
                + "           title: { position: 'none' },"
                + "           curveType: 'function',"
                + "           legend: { position: 'none' }"
                + "         }; "

                + "         var chart = new google.visualization.ColumnChart(document.getElementById('curve_chart')); "

                + "         chart.draw(data, options);"
                + "       }"
                + "     </script>"
                + "   </head>"
                + "   <body>"
                + "     <div id='curve_chart' style='height: 150px'></div>"
                + "   </body>"
                + "  </html> ";

    }

    //PRIVATE ASYNC
    private static class async_l24mhistory extends AsyncTask<String, Void, String> {
        //AsyncTask<x, y, z>
        //x - Type of Parameter it is going to receive
        //y - Type of Parameters ot send for progress
        //z - Type of Parameter thta onPostExecute is going to receive

        ProgressDialog mDialog;
        /**
         * Activity used only as the context for the failure toast.
         */
        Activity myACT2;
        /**
         * Credential string sent as f1 of the GETL24History request.
         */
        String mylocAPPMIX = "";
        /**
         * Target view for the chart, held directly rather than looked up through the activity.
         */
        WebView mywebView;

        //constructor
        public async_l24mhistory(Activity pACT, String plocAPPMIX, WebView pwebView) {
            myACT2 = pACT;
            mylocAPPMIX = plocAPPMIX;
            mywebView = pwebView;
        }

        /**
         * Nothing is shown while this request runs; only async_lhistory displays a spinner.
         */
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread, so no views are touched here; the reply text is passed on
            // to onPostExecute.
            MRRConnection conn = new MRRConnection();
            String mStringXML = generateXMLForGETL24History(mylocAPPMIX);

            try {
                return conn.downloadUrl(WS_URL3, mStringXML);

            } catch (IOException e) {
                // This error text reaches doResult like a reply, but it holds no iRes element, so
                // the success branch cannot be taken.
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }//doInBackground

        /**
         * Runs on the UI thread. Any exception from parsing the reply or from the WebView calls
         * becomes a toast instead of ending the activity.
         */
        protected void onPostExecute(String result) {
            //Called once doInBackground finishes
            //Can access UI here!

            try {
                doResult(result);
            } catch (Exception e2) {
                Toast.makeText(myACT2, "Unable to retrieve information at this time", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Parses the SOAP reply and decides success from iRes. It then either hides the WebView or
         * loads a chart page whose data rows are built from each lhistmonth element.
         */
        private void doResult(String mResult) {
            RRHash<String, String> myResponse = new RRHash<String, String>();
            XMLParser xmlparser = new XMLParser();
            Document resultXML = xmlparser.getDomElement(mResult);
            NodeList mnodelist;
            Element melement;
            Element calldata;

            Boolean mSUCC;
            String mHTML = "";


            //RESULT
            mnodelist = resultXML.getElementsByTagName("GETL24HistoryResult");
            // Every child of every GETL24HistoryResult element goes into myResponse under its tag
            // name, so a later duplicate tag overwrites an earlier one. The cast requires each
            // child to be an element; any other node throws and ends in onPostExecute's toast.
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
            // Success needs an iRes entry equal to "1"; a missing entry or any other value leaves
            // mSUCC false. mResult is reused here to hold the iRes text.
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
            //<lhistmonth><f1>02/01/18</f1><f2>150.00</f2></lhistmonth><lhistmonth><f1>01/01/18</f1><f2>221.00</f2></lhistmonth>
            if (mSUCC) {

                //HISTORY
                mHTML = "";
                // Each lhistmonth's children are written into the same myResponse map, replacing
                // the previous month's f1 and f2 entries. The row is built right after from those
                // entries.
                mnodelist = resultXML.getElementsByTagName("lhistmonth");
                if (mnodelist.getLength() > 0) {
                    for (int i = 0; i < mnodelist.getLength(); i++) {
                        melement = (Element) mnodelist.item(i);
                        NodeList element_resultlist = melement.getChildNodes();
                        for (int j = 0; j < element_resultlist.getLength(); j++) {
                            calldata = (Element) element_resultlist.item(j);
                            myResponse.put(calldata.getTagName(), xmlparser.getValue(melement, calldata.getTagName()));
                        }//j

                        //MONTHS
                        if (mHTML.equals("")) {
                            // The header row is added once, before the first month. With no
                            // lhistmonth elements mHTML stays empty and the data table receives no
                            // rows at all.
                            mHTML = "['Year/Month', 'Lbs'] ";
                        }
                        // f1 is quoted as a label and f2 is left bare as a number. For f1 "A" and
                        // f2 "150.00", the first pass gives "['Year/Month', 'Lbs']  ,['A',
                        // 150.00]", and each later month appends another ",['..',  ..]" row.
                        mHTML = String.format("%s ,['%s',  %s]",
                                mHTML,
                                myResponse.get("f1"), //month
                                myResponse.get("f2") //lbs
                        );

                    }//i
                }

            }//mSUCCESS


            //HIDE
            if (!mSUCC) {
                // INVISIBLE hides any chart shown earlier while keeping the WebView's space in the
                // layout.
                mywebView.setVisibility(View.INVISIBLE);
            } else {
                //TEMPLATE
                String mdatain = doWEBHTML();
                // The built rows replace the placeholder inside arrayToDataTable([ ... ]) in the
                // template, so the header must stay the first row.
                mdatain = mdatain.replace("ARX_REPLACE_HOLDER_1", mHTML);
                //SHOW
                mywebView.setVisibility(View.VISIBLE);
                // A plain WebViewClient keeps page loads inside this WebView instead of handing
                // them to a browser app.
                mywebView.setWebViewClient(new WebViewClient());
                WebSettings webSettings = mywebView.getSettings();
                // The chart is drawn by script fetched by the page, so without JavaScript the view
                // would stay blank.
                webSettings.setJavaScriptEnabled(true); //google chart
                // The page is passed as a string; the chart loader it references is fetched over
                // the network when the page runs.
                mywebView.loadData(mdatain, "text/html", "UTF-8");
            }

        }

        /**
         * Builds the SOAP 1.2 request. The format has eleven %s slots, filled in order with the
         * namespace, the credential as f1, and nine empty strings for f2 to f10.
         */
        public static String generateXMLForGETL24History(String aMIX) {
            String mXML = String.format(

                    "<?xml version=\"1.0\" encoding=\"utf-8\"?> "
                            + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"> "
                            + "<soap12:Body> "
                            + "<GETL24History    "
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
                            + "</GETL24History> "
                            + "</soap12:Body> "
                            + "</soap12:Envelope>",
                    mWS_URL_INXML3, //url
                    aMIX, //ApplicationMix
                    "",
                    "",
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


        //WEB HTML
        public static String doWEBHTML() {

            // Returns the chart page template, in which doResult replaces ARX_REPLACE_HOLDER_1
            // with the header and month rows. The options draw a titled column chart, hold the
            // vertical axis at zero or above, and use a full-width container 150px high.
            return " <html>"
                    + "   <head>"
                    + "     <script type='text/javascript' src='https://www.gstatic.com/charts/loader.js'></script>"
                    + "     <script type='text/javascript'>"
                    + "       google.charts.load('current', {'packages':['corechart']});"
                    + "       google.charts.setOnLoadCallback(drawChart);  \n"
                    + "       function drawChart() {"
                    + "         var data = google.visualization.arrayToDataTable(["

                    + "           ARX_REPLACE_HOLDER_1"

                    + "         ]);  \n"

                    + "         var options = {"
                    + "           title: 'Destroyed LBS Per Month',"
                    + "           curveType: 'function',"
                    + "           legend: { position: 'none' },"
                    + "           vAxis: {"
                    + "                    minValue: 0,"
                    + "                    viewWindow: {"
                    + "                          min: 0 \n"
                    + "                   }"
                    + "          }, \n"
                    + "          chartArea: {"
                    + "                     left: 20,"
                    + "                     right: 10,"
                    + "                     top: 20"
                    + "          } \n"
                    + "         };  \n"

                    + "         var chart = new google.visualization.ColumnChart(document.getElementById('curve_chart'));  \n"

                    + "         chart.draw(data, options);"
                    + "       }"
                    + "     </script>"
                    + "   </head>"
                    + "   <body>"
                    + "     <div id='curve_chart' style='width: 100%; height: 150px'></div>"
                    + "   </body>"
                    + "  </html> ";

        }
    }

    //PRIVATE ASYNC
    private static class async_lhistory extends AsyncTask<String, Void, String> {
        //AsyncTask<x, y, z>
        //x - Type of Parameter it is going to receive
        //y - Type of Parameters ot send for progress
        //z - Type of Parameter thta onPostExecute is going to receive

        //Dialog showing "loading"
        ProgressDialog mDialog;
        /**
         * Activity whose views receive the figures; it also owns the dialog and the toasts.
         */
        Activity myACT2;
        /**
         * Credential string sent as f1 of the GETLHistory request.
         */
        String mylocAPPMIX = "";

        //constructor
        public async_lhistory(Activity pACT, String plocAPPMIX) {
            myACT2 = pACT;
            mylocAPPMIX = plocAPPMIX;
        }

        /**
         * Runs on the UI thread before the request. The spinner cannot be cancelled by the user
         * and stays up until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            //SHOW LOADING
            mDialog = new ProgressDialog(myACT2);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();
        }


        @Override
        protected String doInBackground(String... params) {
            // Runs off the UI thread and does only the network call.
            MRRConnection conn = new MRRConnection();
            String mStringXML = generateXMLForGETLHistory(mylocAPPMIX);

            try {
                return conn.downloadUrl(WS_URL3, mStringXML);

            } catch (IOException e) {
                // As in the chart task, this text reaches doResult without an iRes element, so the
                // failure path is taken.
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }//doInBackground

        /**
         * The dialog is dismissed before parsing, so it does not stay up when doResult throws.
         * isShowing() avoids dismissing a dialog that is no longer displayed.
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
                Toast.makeText(myACT2, "Unable to retrieve information at this time", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Parses GETLHistoryResult the same way as the chart task, then on success copies reply
         * fields into the figure TextViews. On failure it shows a toast and leaves the views as
         * they were.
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
            mnodelist = resultXML.getElementsByTagName("GETLHistoryResult");
            // The same flattening as in async_l24mhistory: each child element's tag name becomes a
            // key in myResponse.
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
            // Only an iRes of "1" counts as success; anything else, or no iRes, shows the failure
            // toast.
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

                // Values already shown in the TextViews from an earlier resume stay on screen
                // after this message.
                Toast.makeText(myACT2, "We are unable to get your history, please try again.", Toast.LENGTH_LONG).show();
            } else {
                //arxhistory_ytd arxhistory_total arxhistory_last30d arxhistory_last90d
                //arxhistory_ytd_count arxhistory_total_count arxhistory_last30d_count arxhistory_last90d_count
                String m1 = "";
                String m2 = "";
                String m3 = "";
                String m4 = "";
                String m5 = "";
                String m6 = "";
                String m7 = "";
                String m9 = ""; //remainingkits
                String m10 = ""; //arxhistory_programstartdate
                String m11 = "";

                // Each value is trimmed before display, so surrounding whitespace from the reply
                // never reaches the views.
                m1 = myResponse.get("f1");
                m1 = m1.trim();
                m2 = myResponse.get("f2");
                m2 = m2.trim();
                m3 = myResponse.get("f3");
                m3 = m3.trim();
                m4 = myResponse.get("f4");
                m4 = m4.trim();
                m5 = myResponse.get("f5");
                m5 = m5.trim();
                m6 = myResponse.get("f6");
                m6 = m6.trim();
                m7 = myResponse.get("f7");
                m7 = m7.trim();
                m9 = myResponse.get("f9");
                m9 = m9.trim();
                m10 = myResponse.get("f10");
                m10 = m10.trim();
                m11 = myResponse.get("f11");
                m11 = m11.trim();
                String m12 = myResponse.get("f12");
                m12 = m12.trim();
                String m14 = myResponse.get("f14");
                m14 = m14.trim();
                String m15 = myResponse.get("f15");
                m15 = m15.trim();


                //SHOW HISTORY
                TextView mv;
                // Reply fields map to views as f1 to arxhistory_ytd, f2 to arxhistory_total, f4 to
                // arxhistory_last30d and f5 to arxhistory_last90d.
                mv = myACT2.findViewById(R.id.arxhistory_ytd);
                mv.setText(String.format("%s", m1));
                mv = myACT2.findViewById(R.id.arxhistory_total);
                mv.setText(String.format("%s", m2));
                mv = myACT2.findViewById(R.id.arxhistory_last30d);
                mv.setText(String.format("%s", m4));
                mv = myACT2.findViewById(R.id.arxhistory_last90d);
                mv.setText(String.format("%s", m5));

                // The count views take f11, f12, f14 and f15, in the same order as the views
                // above.
                mv = myACT2.findViewById(R.id.arxhistory_ytd_count);
                mv.setText(String.format("%s", m11));
                mv = myACT2.findViewById(R.id.arxhistory_total_count);
                mv.setText(String.format("%s", m12));
                mv = myACT2.findViewById(R.id.arxhistory_last30d_count);
                mv.setText(String.format("%s", m14));
                mv = myACT2.findViewById(R.id.arxhistory_last90d_count);
                mv.setText(String.format("%s", m15));

                // f9 fills arxhistory_remainingkits and f10 fills arxhistory_programstartdate.
                mv = myACT2.findViewById(R.id.arxhistory_remainingkits);
                mv.setText(String.format("%s", m9));
                mv = myACT2.findViewById(R.id.arxhistory_programstartdate);
                mv.setText(String.format("%s", m10));
            }


        }

        /**
         * Uses the same envelope as the chart request, but for the GETLHistory operation. Only f1
         * carries data, and f2 to f10 are sent empty.
         */
        public static String generateXMLForGETLHistory(String aMIX) {
            String mXML = String.format(

                    "<?xml version=\"1.0\" encoding=\"utf-8\"?> "
                            + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"> "
                            + "<soap12:Body> "
                            + "<GETLHistory    "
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
                            + "</GETLHistory> "
                            + "</soap12:Body> "
                            + "</soap12:Envelope>",
                    mWS_URL_INXML3, //url
                    aMIX, //ApplicationMix
                    "",
                    "",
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
