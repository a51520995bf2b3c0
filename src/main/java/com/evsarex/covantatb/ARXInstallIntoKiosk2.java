/*
 * An Android screen for recording a take-back kit as installed, with the install date and two
 * witnesses. onCreate reads the kit's key, serial number, shipping code, weight and source screen
 * from the launching intent, shows the serial number and code, and puts the current date and time
 * in the date field. The date icon opens a date picker and then a time picker. onResume loads a
 * location value from shared preferences and finishes if it is blank; otherwise async_GetLU posts
 * a SOAP 1.2 request and fills both witness spinners from the reply. The send icon checks the date
 * and both witnesses and then runs async_PutLInstall, which posts the install; on success it
 * either returns to ARXLinerShip2 or shows a success dialog.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.evsarex.covantatb.ARXConstants.StringConstant;
import com.evsarex.covantatb.rrhelper.MRRConnection;
import com.evsarex.covantatb.rrhelper.RRHash;
import com.evsarex.covantatb.rrhelper.XMLParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ARXInstallIntoKiosk2  extends ARXBottomNav {
    /**
     * Both tasks post to this endpoint, and mWS_URL_INXML3 becomes the xmlns of the GetLU or
     * PutLInstall request element.
     */
    private static final String WS_URL3 = StringConstant.WS_URL3.value();
    private static final String mWS_URL_INXML3  = StringConstant.WS_URL_INXML3.value();

    private Activity myACT;

    /**
     * One adapter is built in async_GetLU.doResult and set on both witness spinners.
     */
    ArrayAdapter<String> requestlineradapter;
    Spinner witness1spinner;
    Spinner witness2spinner;

    /**
     * The kit fields are replaced in onCreate by the intent extras. Bundle.getString returns null
     * for a missing key, so the defaults shown here do not survive a missing extra.
     */
    String mlinerKey = "";
    String mlinerSN = "";
    String mlinerUPSCODE = "";
    String mlinerLBS = "60";
    /**
     * Holds the picked date between the two pickers: onDateSet sets it to "MM/dd/yyyy", and
     * onTimeSet then appends " HH:mm".
     */
    String tempDateTime = "";

    TextView etShipDate;

    /**
     * Holds the last date picked, and the date picker opens on it. It starts at the current date.
     */
    Calendar myCalendar;
    /**
     * Decides where a successful install leads: "ARXSearch" goes to ARXLinerShip2, and any other
     * value shows the success dialog.
     */
    String msourceClass = "";

    /**
     * Refreshed on every onResume and sent as f1 in both requests.
     */
    private String mLOCAPPMIX = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxisntallintokiosk2);

        myCalendar = Calendar.getInstance();
        etShipDate = findViewById(R.id.arxisntallintokiosk2_date);

        myACT = this;
        // Requires the launching intent to carry extras, because getExtras() is dereferenced
        // directly.
        mlinerKey = getIntent().getExtras().getString(StringConstant.MYINFO_INTENTDTL2Key.value());
        mlinerSN = getIntent().getExtras().getString(StringConstant.MYINFO_INTENTDTL2SN.value());
        mlinerUPSCODE = getIntent().getExtras().getString(StringConstant.MYINFO_INTENTDTL2UPSCODE.value());
        mlinerLBS = getIntent().getExtras().getString(StringConstant.MYINFO_INTENTDTL2LBS.value());

        msourceClass = getIntent().getExtras().getString(StringConstant.MYINFO_INTENTSOURCECLASS.value());
        // A missing source class becomes "", so the later comparison in async_PutLInstall never
        // meets null.
        if (msourceClass == null) {
            msourceClass = "";
        }

        // Navigation
        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Marks the first bottom-navigation item as the current one.
        mnavigation.getMenu().getItem(0).setChecked(true);

        SimpleDateFormat mdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date mbegDate = new Date();
        Calendar cal= Calendar.getInstance();
        // Starting text is today's date plus the current 24-hour time with zero padding; for
        // example, hour 9 and minute 5 give "<date> 09:05".
        String msDate = String.format("%s %02d:%02d", mdf.format(mbegDate),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
        etShipDate.setText(msDate);

        TextView tvserialnumber = findViewById(R.id.arxisntallintokiosk2_serialnumber);
        tvserialnumber.setText(mlinerSN);
        TextView tvshippingcode = findViewById(R.id.arxisntallintokiosk2_shippingcode);
        tvshippingcode.setText(mlinerUPSCODE);

        TimePickerDialog.OnTimeSetListener time1 = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Depends on onDateSet having just set tempDateTime to the date alone. The time
                // picker is opened only from there, so the order holds. If the time picker is
                // cancelled, the field keeps its earlier text.
                tempDateTime = String.format("%s %02d:%02d", tempDateTime, hourOfDay,minute);
                etShipDate.setText(tempDateTime);
            }
        };

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // Storing the picked date makes the next date picker open on it instead of on
                // today.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                tempDateTime = sdf.format(myCalendar.getTime());

                Calendar cal = Calendar.getInstance();
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                int minute = cal.get(Calendar.MINUTE);


                // Opens in 24-hour mode at the current clock time, not at a time picked earlier.
                TimePickerDialog tpd = new TimePickerDialog(myACT, time1, hour, minute, true);
                tpd.setTitle("Select Time");
                tpd.show();

            }

        };


        ImageView iDatePicker = findViewById(R.id.arxisntallintokiosk2_datechoose);
        iDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The bounds are recomputed on each click as seven days before and seven days
                // after the current moment.
                Calendar mNow1 = Calendar.getInstance();
                mNow1.add(Calendar.DATE, -7);
                Calendar mNow2 = Calendar.getInstance();
                mNow2.add(Calendar.DATE, +7);
                // Opens on myCalendar, which is today until a date has been picked.
                DatePickerDialog dpd = new DatePickerDialog(myACT, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
                dpd.getDatePicker().setMaxDate(mNow2.getTimeInMillis());
                dpd.getDatePicker().setMinDate(mNow1.getTimeInMillis());
                dpd.show();
            }
        });

        witness1spinner = findViewById(R.id.arxisntallintokiosk2_shipwitness1);
        witness2spinner = findViewById(R.id.arxisntallintokiosk2_shipwitness2);
        ImageView ISave = findViewById(R.id.arxisntallintokiosk2_send);
        ISave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // No selection (e.g. witness list not loaded) counts as empty
                Object myspinner1item = witness1spinner.getSelectedItem();
                Object myspinner2item = witness2spinner.getSelectedItem();
                String mywitness1 = myspinner1item == null ? "" : myspinner1item.toString();
                String mywitness2 = myspinner2item == null ? "" : myspinner2item.toString();
                // Reads whatever the field shows, whether it came from onCreate, from the pickers
                // or from typing.
                String mylinerDate = ((EditText) myACT.findViewById(R.id.arxisntallintokiosk2_date)).getText().toString().trim();

                // All three values must be non-blank after trimming. An empty witness list leaves
                // both spinners without a selection, so the send is refused here.
                if (mylinerDate.trim().isEmpty() || mywitness1.trim().isEmpty() || mywitness2.trim().isEmpty() ) {
                    Toast.makeText(myACT, "The Take-Back Kit must have a Installed Date, Witness1, and Witness2.", Toast.LENGTH_LONG).show();
                }
                else {
                    // The task receives copies of the current values, so later edits do not change
                    // a request already started. mLOCAPPMIX is the value loaded by the last
                    // onResume.
                    new async_PutLInstall(myACT, mLOCAPPMIX, mlinerKey, mlinerUPSCODE, mylinerDate, mlinerLBS, mywitness1, mywitness2).execute();
                }
            }
        });
    }

    public void onResume() {
        super.onResume();

        // Cleared first so a value from an earlier resume is not reused when the login state has
        // changed.
        mLOCAPPMIX = "";

        SharedPreferences settings = this.getSharedPreferences(StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
        String locLOCLOGGEDIN = settings.getString(StringConstant.MYINFO_LOCLOGGEDIN.value(), "");

        // Only the exact string "Y" counts as logged in.
        if (locLOCLOGGEDIN.equals("Y")) {
            mLOCAPPMIX = settings.getString(StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else {
            mLOCAPPMIX = "";
        }
        // A blank value, whether from a logged-out state or a missing key, marks the user logged
        // out, and the screen finishes without starting the lookup.
        if (mLOCAPPMIX.trim().equals("")) {
            // commit() writes the "N" flag synchronously before the activity finishes.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            editor.commit();
            finish();
            return;
        }
        // Runs on every resume, so the witness list is fetched again and both spinners get a new
        // adapter and a reset selection.
        new async_GetLU(myACT, mLOCAPPMIX).execute();
    }

    // ASYNC ------------------------------------------------------------------------------------
    private class async_GetLU extends AsyncTask<String, Void, String> {
        ProgressDialog mDialog;
        Activity myACT2;
        String mylocAPPMIX = "";

        public async_GetLU(Activity activity, String locAPPMIX) {
            myACT2 = activity;
            mylocAPPMIX = locAPPMIX;
        }

        @Override
        protected void onPreExecute() {
            // The non-cancelable spinner dialog blocks input until onPostExecute dismisses it.
            mDialog = new ProgressDialog(myACT2);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MRRConnection connection = new MRRConnection();
            String xmlString = generateXMLForGetLU(mylocAPPMIX);
            try {
                // On an IOException, a fixed message is returned and handed to onPostExecute in
                // place of a SOAP reply.
                return connection.downloadUrl(WS_URL3, xmlString);
            } catch (IOException e) {
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String xml) {
            try {
                // The dialog is dismissed before doResult runs, so it closes even when parsing
                // throws. Any exception from doResult ends in the generic toast.
                if (mDialog.isShowing()) mDialog.dismiss();
                doResult(xml);
            } catch (Exception e) {
                Toast.makeText(myACT2, "Unable to retrieve information at this time", Toast.LENGTH_LONG).show();
            }
        }

        private void doResult(String xml) {

            Boolean mRet = false;
            String mErr = "";
            String mAux = "";

            RRHash<String, String> values = new RRHash<>();

            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(xml);

            NodeList nl;
            Element e;
            ArrayList<String> arr = new ArrayList<>();

            // Each child element of every GetLUResult becomes a key/value pair, keyed by its tag
            // name, with the text read through the parser from the result element.
            NodeList items = doc.getElementsByTagName("GetLUResult");
            for (int i = 0; i < items.getLength(); i++) {
                e = (Element) items.item(i);
                nl = e.getChildNodes();
                for (int ii = 0; ii < nl.getLength(); ii++) {
                    // Every child of GetLUResult is cast to Element. XMLParser drops the
                    // whitespace between tags, so only a reply with other text here throws.
                    Element c = (Element) nl.item(ii);
                    String key = c.getTagName();
                    String val = parser.getValue(e, key);
                    values.put(key, val);
                }
            }

            // Success requires iRes to be exactly "1". A different value and a missing iRes both
            // produce the same message.
            if (values.get("iRes") != null) {
                if (values.get("iRes").equals("1")) mRet = true;
                else mErr = "We are unable to get location users as witnesses, please try again.";
            } else {
                mErr = "We are unable to get location users as witnesses, please try again.";
            }

            if (mRet) {
                // Each element under each uNs node adds the value of its first child node to the
                // list, in document order. An element with no children makes item(0) null, and the
                // exception reaches the generic toast in onPostExecute.
                items = doc.getElementsByTagName("uNs");
                for (int i = 0; i < items.getLength(); i++) {
                    e = (Element) items.item(i);
                    nl = e.getChildNodes();
                    for (int ii = 0; ii < nl.getLength(); ii++) {
                        Element c = (Element) nl.item(ii);
                        mAux = c.getChildNodes().item(0).getNodeValue();
                        arr.add(mAux);
                    }
                }
                // Fill both witness spinners with the location users
                witness1spinner = findViewById(R.id.arxisntallintokiosk2_shipwitness1);
                // Both spinners share one adapter, so they list the same names but keep separate
                // selections. Nothing here stops the same person from being picked as both
                // witnesses.
                requestlineradapter =new ArrayAdapter<String>(myACT2, android.R.layout.simple_spinner_item, arr);
                requestlineradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                witness1spinner.setAdapter(requestlineradapter);

                witness2spinner = findViewById(R.id.arxisntallintokiosk2_shipwitness2);
                witness2spinner.setAdapter(requestlineradapter);

                // Styles the view that shows the selection, which is the spinner's first child, as
                // white, bold and 17 sp.
                witness2spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                        ((TextView) parent.getChildAt(0)).setTypeface(null, Typeface.BOLD);
                        ((TextView) parent.getChildAt(0)).setTextSize(17);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                witness1spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                        ((TextView) parent.getChildAt(0)).setTypeface(null, Typeface.BOLD);
                        ((TextView) parent.getChildAt(0)).setTextSize(17);
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


            }
            // An error toast is shown only when iRes was not "1".
            if (!mRet) Toast.makeText(myACT2, mErr, Toast.LENGTH_LONG).show();
        }

        public String generateXMLForGetLU(String mylocAPPMIX) {
            // args[0] fills the xmlns of the request element, and args[1] to args[10] fill f1 to
            // f10 in order. Values go inside CDATA, so "<" and "&" need no escaping, but a value
            // containing "]]>" would end the section early.
            Object[] args = new Object[11];
            args[0] = mWS_URL_INXML3;
            args[1] = mylocAPPMIX;
            args[2] = "";
            args[3] = "";
            args[4] = "";
            args[5] = "";
            args[6] = "";
            args[7] = "";
            args[8] = "";
            args[9] = "";
            args[10] = "";
            // The template has eleven %s placeholders, one for each args entry in order. The array
            // is passed as the varargs of String.format.
            return String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?> " +
                    "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                    "xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"> <soap12:Body> " +
                    "<GetLU  " +
                    "  xmlns=\"%s\"> " +
                    "<f1><![CDATA[%s]]></f1> <f2><![CDATA[%s]]></f2> <f3><![CDATA[%s]]></f3> " +
                    "<f4><![CDATA[%s]]></f4> <f5><![CDATA[%s]]></f5> <f6><![CDATA[%s]]></f6> " +
                    "<f7><![CDATA[%s]]></f7> <f8><![CDATA[%s]]></f8> <f9><![CDATA[%s]]></f9> " +
                    "<f10><![CDATA[%s]]></f10> " +
                    "</GetLU> </soap12:Body> </soap12:Envelope>", args);
        }
    }

    // ASYNC ------------------------------------------------------------------------------------
    private class async_PutLInstall extends AsyncTask<String, Void, String> {
        /**
         * The defaults are overwritten by the constructor. mylinerLBS starts at "60", as the outer
         * field does.
         */
        ProgressDialog mDialog;
        Activity myACT2;
        String mylocAPPMIX = "";
        String mylinerkey = "";
        String mylinerUPSCode = "";
        String mylinerDate = "";
        String mylinerLBS =  "60";
        String mywitness1 = "";
        String mywitness2 = "";

        /**
         * Called from the send handler with values captured at the moment of the click.
         */
        public async_PutLInstall(Activity activity, String locAPPMIX, String linerkey, String linerUPSCode, String linerDate, String linerLBS, String witness1, String witness2 ) {
            myACT2 = activity;
            mylocAPPMIX = locAPPMIX;
            mylinerkey = linerkey;
            mylinerUPSCode = linerUPSCode;
            mylinerDate = linerDate;
            mylinerLBS = linerLBS;
            mywitness1 = witness1;
            mywitness2 = witness2;
        }

        @Override
        protected void onPreExecute() {
            mDialog = new ProgressDialog(myACT2);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            MRRConnection connection = new MRRConnection();
            // generateXMLForPutLInstall decides which of these arguments go into the request body.
            String xmlString = generateXMLForPutLInstall(mylocAPPMIX, mylinerkey, mylinerUPSCode, mylinerDate,  mylinerLBS, mywitness1, mywitness2);
            try {
                return connection.downloadUrl(WS_URL3, xmlString);
            } catch (IOException e) {
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String xml) {
            try {
                // As in async_GetLU, the dialog closes before doResult, and any exception from
                // doResult becomes the generic toast.
                if (mDialog.isShowing()) mDialog.dismiss();
                doResult(xml);
            } catch (Exception e) {
                Toast.makeText(myACT2, "Unable to retrieve information at this time", Toast.LENGTH_LONG).show();
            }
        }

        private void doResult(String xml) {

            Boolean mRet = false;
            String mErr = "";

            RRHash<String, String> values = new RRHash<>();

            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(xml);

            NodeList nl;
            Element e;

            // Parsed the same way as GetLUResult: each child element's tag and text go into
            // values.
            NodeList items = doc.getElementsByTagName("PutLInstallResult");
            for (int i = 0; i < items.getLength(); i++) {
                e = (Element) items.item(i);
                nl = e.getChildNodes();
                for (int ii = 0; ii < nl.getLength(); ii++) {
                    // As in async_GetLU, every child of the result is cast to Element.
                    Element c = (Element) nl.item(ii);
                    String key = c.getTagName();
                    String val = parser.getValue(e, key);
                    values.put(key, val);
                }
            }

            // Success again requires iRes to be exactly "1". The two failure messages differ only
            // in their opening words.
            if (values.get("iRes") != null) {
                if (values.get("iRes").equals("1")) mRet = true;
                else mErr = "Unable to mark your Take-Back Kit as installed, please try again.";
            } else {
                mErr = "We are unable to mark your Take-Back Kit as installed, please try again.";
            }

            if (!mRet) Toast.makeText(myACT2, mErr, Toast.LENGTH_LONG).show();
            else {
                // Hides the ship-info layout once the server accepts the install, before
                // navigating away or showing the dialog.
                LinearLayout llshipinfo = myACT2.findViewById(R.id.arxisntallintokiosk2_layout_shipinfo);
                llshipinfo.setVisibility(View.GONE);

                // msourceClass belongs to the outer activity and was normalised to "" in onCreate.
                if (msourceClass != null && msourceClass.equals("ARXSearch")) {
                    // Send user back if this was accessed from search
                    Intent intent = new Intent(myACT2, ARXLinerShip2.class);
                    // Forwards the outer activity's kit fields, as they came from the launching
                    // intent, not the task's copies.
                    intent.putExtra(StringConstant.MYINFO_INTENTDTL2Key.value(), mlinerKey);
                    intent.putExtra(StringConstant.MYINFO_INTENTDTL2SN.value(), mlinerSN);
                    intent.putExtra(StringConstant.MYINFO_INTENTDTL2UPSCODE.value(), mlinerUPSCODE);
                    intent.putExtra(StringConstant.MYINFO_INTENTDTL2LBS.value(), mlinerLBS);
                    myACT2.startActivity(intent);
                    // Finishing removes this screen, so going back from ARXLinerShip2 does not
                    // return here.
                    myACT2.finish();

                } else { // normal installed from menu
                    String mMSG = "";
                    AlertDialog.Builder mAlert;
                    // The message is the thank-you text, a blank line and then "Tracking Code:" on
                    // its own line, followed by the shipping code.
                    mMSG = String.format("%s\n" +
                                    "Tracking Code: \n" +
                                    "%s",
                            "Thank you for marking your Take-Back Kit as installed! \n\n" +
                                    "If you need more kits, please contact us.\n",
                            mylinerUPSCode
                    );

                    mAlert = new AlertDialog.Builder(myACT2);
                    mAlert.setMessage(mMSG)
                            .setTitle("Success")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only OK finishes the activity. AlertDialog is cancelable by
                                    // default, so dismissing it with back leaves the screen open.
                                    myACT2.finish();
                                }
                            });
                    // Create the AlertDialog object and show it
                    AlertDialog mDialog = mAlert.create();
                    mDialog.show();
                }
            }
        }


        public String generateXMLForPutLInstall(String locAPPMIX, String linerKey,
                                                String LinerUPSCode, String LinerDate, String LinerLBS,
                                                String Linerwitness1, String Linerwitness2 ) {
            // args[0] is the xmlns of PutLInstall. f1 to f5 carry the location value, kit key,
            // date, witness1 and witness2, and f6 to f10 are empty.
            Object[] args = new Object[11];
            args[0] = mWS_URL_INXML3;
            args[1] = locAPPMIX;
            args[2] = linerKey;
            args[3] = LinerDate;
            args[4] = Linerwitness1;
            args[5] = Linerwitness2;
            args[6] = "";
            args[7] = "";
            args[8] = "";
            args[9] = "";
            args[10] = "";
            // Same envelope as the GetLU request, with PutLInstall as the element name and eleven
            // %s placeholders filled from args in order.
            return String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?> " +
                    "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " +
                    "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" " +
                    "xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"> <soap12:Body> " +
                    "<PutLInstall  " +
                    "  xmlns=\"%s\"> " +
                    "<f1><![CDATA[%s]]></f1> <f2><![CDATA[%s]]></f2> <f3><![CDATA[%s]]></f3> " +
                    "<f4><![CDATA[%s]]></f4> <f5><![CDATA[%s]]></f5> <f6><![CDATA[%s]]></f6> " +
                    "<f7><![CDATA[%s]]></f7> <f8><![CDATA[%s]]></f8> <f9><![CDATA[%s]]></f9> " +
                    "<f10><![CDATA[%s]]></f10> " +
                    "</PutLInstall> </soap12:Body> </soap12:Envelope>", args);
        }
    }

}
