/*
 * Lets a logged-in location user mark a take-back kit as shipped. onCreate reads the kit's key,
 * serial, shipping code and weight from the launching intent and pre-fills the ship date with the
 * current date and time. It also wires a date-then-time picker, a certify checkbox that reveals
 * the shipping section, and a send button. Each onResume checks the stored login and either closes
 * the screen or runs async_GetLU, which fills both witness spinners with the returned names. The
 * send button checks the date and both witnesses, then runs async_linership, which posts the
 * shipment and on success offers to go to ARXTab1 or ARXInstallIntoKiosk.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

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

public class ARXLinerShip2 extends ARXBottomNav {
    /**
     * Both requests are posted to this endpoint; mWS_URL_INXML3 becomes the xmlns of the request
     * element in both envelopes.
     */
    private static final String WS_URL3 = ARXConstants.StringConstant.WS_URL3.value();
    private static final String mWS_URL_INXML3 = ARXConstants.StringConstant.WS_URL_INXML3.value();

    /**
     * Created in async_GetLU.doResult and shared by both witness spinners, so both always offer
     * the same list of names.
     */
    ArrayAdapter<String> requestlineradapter;
    Spinner witness1spinner;
    Spinner witness2spinner;
    Calendar myCalendar;
    TextView etShipDate;
    CheckBox ckCeritify;
    private Activity myACT;


    /**
     * Kit details copied from the launching intent in onCreate and passed unchanged to
     * async_linership. The "60" in mlinerLBS is overwritten there, and becomes null if the intent
     * lacks that extra.
     */
    String mlinerKey = "";
    String mlinerSN = "";
    String mlinerUPSCODE = "";
    String mlinerLBS = "60";


    /**
     * Carries the picked date as "MM/dd/yyyy" from onDateSet to onTimeSet, which then appends "
     * HH:mm" to it.
     */
    String tempDateTime = "";

    /**
     * Login value read in onResume; when it is blank the activity finishes before any request is
     * sent.
     */
    private String mLOCAPPMIX = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxliner_ship2);

        myCalendar = Calendar.getInstance();
        etShipDate = findViewById(R.id.arxlinership2_date);
        myACT = this;

        ckCeritify = findViewById(R.id.arxlinership2_ceritify);

        // The activity must be started with an extras bundle; getExtras() returns null otherwise
        // and this line throws.
        mlinerKey = this.getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTDTL2Key.value());
        mlinerSN = this.getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTDTL2SN.value());
        mlinerUPSCODE = this.getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTDTL2UPSCODE.value());
        mlinerLBS = this.getIntent().getExtras().getString(ARXConstants.StringConstant.MYINFO_INTENTDTL2LBS.value());


        //********************************** Bottom Navigation ******************************************
        mnavigation = findViewById(R.id.navigation);
        // Uses the listener inherited from ARXBottomNav, with item 0 marked as the current one.
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        mnavigation.getMenu().getItem(0).setChecked(true);
        //********************************** Bottom Navigation ******************************************

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date todayDate = new Date();
        Calendar c = Calendar.getInstance();
        // Builds the default in the same "MM/dd/yyyy HH:mm" shape the pickers produce; with hour 9
        // and minute 5 the time part is " 09:05".
        String strNewtime = String.format("%s %02d:%02d", formatter.format(todayDate), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        etShipDate.setText(strNewtime);

        TextView txtSN = findViewById(R.id.arxlinership2_serialnumber);
        txtSN.setText(mlinerSN);
        TextView txtUPSCode = findViewById(R.id.arxlinership2_shippingcode);
        txtUPSCode.setText(mlinerUPSCODE);


        // Runs only after onDateSet has stored the date in tempDateTime. With a pick of 14:30 it
        // appends " 14:30" and puts the combined text in the date field.
        final TimePickerDialog.OnTimeSetListener time1 = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker tpview, int hrst, int minst) {
                tempDateTime = String.format("%s %02d:%02d", tempDateTime, hrst, minst);
                etShipDate.setText(tempDateTime);


            }
        };


        // after a date is chosen, display the time picker dialog
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {


            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Keeps the picked day in myCalendar, so the next time the date picker opens it
                // starts on that day.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String myFormat = "MM/dd/yyyy";
                SimpleDateFormat formatter = new SimpleDateFormat(myFormat, Locale.US);

                tempDateTime = formatter.format(myCalendar.getTime());

                // The time picker always opens at the current clock time in 24-hour mode, not at a
                // previously chosen time.
                Calendar c = Calendar.getInstance();
                int hours = c.get(Calendar.HOUR_OF_DAY);
                int minutes = c.get(Calendar.MINUTE);

                // Points to time picker dialog
                TimePickerDialog tpd = new TimePickerDialog(myACT, time1, hours, minutes, true);
                tpd.setTitle("Select Time");
                tpd.show();
            }


        };

        ImageView imgCalender = findViewById(R.id.arxlinership2_datechoose);
        imgCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ship date may be chosen within a week before or after today
                Calendar minDate = Calendar.getInstance();
                minDate.add(Calendar.DATE, -7);

                Calendar maxDate = Calendar.getInstance();
                maxDate.add(Calendar.DATE, 7);

                // The picker opens on myCalendar's day, which is today until a date has been
                // picked.
                DatePickerDialog dp = new DatePickerDialog(myACT, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));

                // Both bounds are computed on each click, so the allowed range moves with the
                // current day.
                dp.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
                dp.getDatePicker().setMinDate(minDate.getTimeInMillis());

                dp.show();


            }
        });

        witness1spinner = findViewById(R.id.arxlinership2_shipwitness1);
        witness2spinner = findViewById(R.id.arxlinership2_shipwitness2);

        // The shipping section is visible only while the box is checked; unchecking hides it again
        // with GONE.
        ckCeritify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (ckCeritify.isChecked()) {
                    myACT.findViewById(R.id.arxlinership2_layout_shipping).setVisibility(View.VISIBLE);
                } else {
                    myACT.findViewById(R.id.arxlinership2_layout_shipping).setVisibility(View.GONE);
                }

            }
        });


        ImageView btnceritify = findViewById(R.id.arxlinership2_send);
        btnceritify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spinners have no adapter until async_GetLU succeeds, so getSelectedItem can
                // be null here; that case becomes "" and is rejected below.
                String witness1 = witness1spinner.getSelectedItem() == null ? "" : witness1spinner.getSelectedItem().toString();
                String witness2 = witness2spinner.getSelectedItem() == null ? "" : witness2spinner.getSelectedItem().toString();
                // The field is read back as an EditText, so a typed value is sent as it stands;
                // only emptiness is checked, not the date format.
                String shipdate = ((EditText) myACT.findViewById(R.id.arxlinership2_date)).getText().toString().trim();

                if (shipdate.trim().isEmpty() || witness1.trim().isEmpty() || witness2.trim().isEmpty()) {
                    Toast.makeText(myACT, "The Take-Back Kit must have a valid Ship Date, Witness1, and Witness2.", Toast.LENGTH_LONG).show();
                } else {
                    // mLOCAPPMIX holds the value set by the last onResume.
                    async_linership task = new async_linership(myACT, mLOCAPPMIX, mlinerKey, mlinerUPSCODE, shipdate, mlinerLBS, witness1, witness2);
                    task.execute();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset first so that a value from an earlier resume never survives a logout.
        mLOCAPPMIX = "";
        SharedPreferences myInfo = this.getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);

        if (myInfo.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "").equals("Y")) {

            mLOCAPPMIX = myInfo.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else mLOCAPPMIX = "";

        // A blank or whitespace-only value counts as logged out. The flag is written as "N" with
        // commit(), which writes synchronously, before the screen closes.
        if (mLOCAPPMIX.trim().equals("")) {
            SharedPreferences.Editor editor = myInfo.edit();
            editor.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            editor.commit();

            this.finish();
            return;
        }
        // Runs on every resume, so the witness names are fetched again and the spinners get a new
        // adapter each time the screen returns.
        async_GetLU task = new async_GetLU(myACT, mLOCAPPMIX);
        task.execute();

    }

    //    **************************************************   ASYNC GetLU *****************************************
    private class async_GetLU extends AsyncTask<String, Void, String> {
        /**
         * Shown in onPreExecute and not cancelable, so the screen is blocked until onPostExecute
         * dismisses it.
         */
        ProgressDialog mDialog;
        String mylocAPPMIX = "";
        Activity myACT2;

        /**
         * Being a non-static inner class, the task sets the activity's spinner and adapter fields
         * directly.
         */
        public async_GetLU(Activity myACT, String mylocAPPMIX) {
            this.myACT2 = myACT;
            this.mylocAPPMIX = mylocAPPMIX;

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
            // Runs off the UI thread. An IOException becomes a plain text message, which is then
            // handed to doResult like any reply.
            MRRConnection mConn = new MRRConnection();
            String xmlTXN = generateXMLForGetLU(mylocAPPMIX);
            try {
                return mConn.downloadUrl(WS_URL3, xmlTXN);
            } catch (IOException e) {
                return "Unable to retrieve web page. URL may be invalid.";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {


                // The dialog is dismissed before parsing, so it is closed even when doResult
                // throws and the generic toast is shown.
                if (mDialog.isShowing()) mDialog.dismiss();

                doResult(result);
            } catch (Exception ex) {
                Toast.makeText(myACT2, "Unable to retrieve information at this time",
                        Toast.LENGTH_LONG).show();
            }
        }

        @SuppressWarnings("unchecked")
        private void doResult(String result) {

            boolean mresult = false;
            String mESG = "";
            // Each direct child of GetLUResult is stored as tag name to its text via
            // parser.getValue; only "iRes" is read afterwards.
            RRHash<String, String> hItems = new RRHash<>();

            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(result);

            Element e, nodeElement;

            ArrayList<String> myResults = new ArrayList<String>();

            NodeList xNds = doc.getElementsByTagName("GetLUResult");

            for (int i = 0; i < xNds.getLength(); i++) {

                e = (Element) xNds.item(i);
                NodeList child = e.getChildNodes();


                for (int j = 0; j < child.getLength(); j++) {
                    // Every child is cast to Element. XMLParser drops the whitespace between the
                    // tags, so only other text between them would throw here.
                    nodeElement = (Element) child.item(j);
                    String strvalue = nodeElement.getTagName();

                    hItems.put(strvalue, parser.getValue(e, strvalue));

                }

            }


            // Success needs iRes to be exactly "1". A missing iRes and any other value both
            // produce the same message.
            if (hItems.get("iRes") != null) {
                if (hItems.get("iRes").equals("1")) {
                    mresult = true;

                    // location users offered as witnesses
                    NodeList xNds02 = doc.getElementsByTagName("uNs");
                    for (int i = 0; i < xNds02.getLength(); i++) {
                        e = (Element) xNds02.item(i);
                        NodeList child = e.getChildNodes();
                        for (int j = 0; j < child.getLength(); j++) {
                            nodeElement = (Element) child.item(j);
                            myResults.add(nodeElement.getChildNodes().item(0).getNodeValue());
                        }
                    }

                    // The same view ids as in onCreate, so the fields end up pointing at the same
                    // spinners.
                    witness1spinner = findViewById(R.id.arxlinership2_shipwitness1);
                    // If no names came back the list is empty and neither spinner has a selection,
                    // which the send button then rejects.
                    requestlineradapter = new ArrayAdapter<String>(myACT2, android.R.layout.simple_spinner_item, myResults);
                    requestlineradapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    witness1spinner.setAdapter(requestlineradapter);

                    witness2spinner = findViewById(R.id.arxlinership2_shipwitness2);
                    witness2spinner.setAdapter(requestlineradapter);

                    // On each selection, the item shown in the closed spinner (child 0) is
                    // restyled white, bold and size 17 (scaled sp).
                    witness2spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                            ((TextView) parent.getChildAt(0)).setTypeface(null, Typeface.BOLD);
                            ((TextView) parent.getChildAt(0)).setTextSize(17);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Same styling as the second spinner.
                    witness1spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                            ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);
                            ((TextView) parent.getChildAt(0)).setTypeface(null, Typeface.BOLD); // make it bold
                            ((TextView) parent.getChildAt(0)).setTextSize(17);

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    mESG = "We are unable to get location users as witnesses, please try again.";
                }
            } else {
                mESG = "We are unable to get location users as witnesses, please try again.";
            }

            // A toast appears only on failure; on success the filled spinners are the only visible
            // result.
            if (!mresult) {
                Toast.makeText(myACT2, mESG, Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Builds the GetLU envelope. The xmlns comes from mWS_URL_INXML3, f1 carries the login
         * value and f2 to f10 are empty. Values sit in CDATA, so characters such as < and & pass
         * without escaping.
         */
        public String generateXMLForGetLU(String locAppMix) {
            String mXML =
                    "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                            + " <soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                            + " <soap12:Body>"
                            + " <GetLU    xmlns=\"%s\">"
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
                            + " </GetLU>"
                            + " </soap12:Body>"
                            + " </soap12:Envelope>";
            // Eleven arguments for the eleven %s slots: the namespace, the login value and nine
            // empty strings.
            mXML = String.format(mXML, mWS_URL_INXML3, locAppMix, "", "", "", "", "", "", "", "", "");
            return mXML;
        }

    }



//    **************************************************** ASYNC PUTLSHIP**********************------------
private static class async_linership extends AsyncTask<String, Void, String> {
    /**
     * A static class, so it reaches the screen only through myACT2, for its dialog, its views and
     * the follow-up navigation.
     */
    ProgressDialog mDialog;
    String mylocAPPMIX = "";
    String mylinerkey = "";
    String mylinerUPSCode = "";
    String mylinerDate = "";
    /**
     * Defaults only; the constructor always replaces every one of them.
     */
    String mylinerLBS = "60";
    String mywitness1 = "";
    String mywitness2 = "";

    Activity myACT2;

    /**
     * Parameters are given in the order they fill f1 to f7 of the request.
     */
    public async_linership(Activity myACT, String mylocAPPMIX, String mylinerkey, String mylinerUPSCode, String mylinerDate, String mylinerLBS, String mywitness1, String mywitness2) {
        this.myACT2 = myACT;
        this.mylocAPPMIX = mylocAPPMIX;
        this.mylinerkey = mylinerkey;
        this.mylinerUPSCode = mylinerUPSCode;
        this.mylinerDate = mylinerDate;
        this.mylinerLBS = mylinerLBS;
        this.mywitness1 = mywitness1;
        this.mywitness2 = mywitness2;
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
        MRRConnection mConn = new MRRConnection();
        // Network call runs off the UI thread; an IOException becomes a text message that doResult
        // then handles like a reply.
        String xmlTXN = generateXMLForPutLShip(mylocAPPMIX, mylinerkey, mylinerUPSCode, mylinerDate, mylinerLBS, mywitness1, mywitness2);
        try {
            return mConn.downloadUrl(WS_URL3, xmlTXN);
        } catch (IOException e) {
            return "Unable to retrieve web page. URL may be invalid.";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        try {


            // Dismissed before parsing so the spinner never stays up when doResult throws.
            if (mDialog.isShowing()) mDialog.dismiss();

            doResult(result);
        } catch (Exception ex) {
            Toast.makeText(myACT2, "Unable to retrieve information at this time",
                    Toast.LENGTH_LONG).show();
        }
    }

    @SuppressWarnings("unchecked")
    private void doResult(String result) {

        String mESG = "";
        RRHash<String, String> hItems = new RRHash<>();

        XMLParser parser = new XMLParser();
        Document doc = parser.getDomElement(result);

        Boolean mresult = false;
        Element e, nodeElement;

        // Same flattening as in async_GetLU, here over the children of PutLShipResult.
        NodeList xNds = doc.getElementsByTagName("PutLShipResult");

        for (int i = 0; i < xNds.getLength(); i++) {

            e = (Element) xNds.item(i);
            NodeList child = e.getChildNodes();


            for (int j = 0; j < child.getLength(); j++) {
                nodeElement = (Element) child.item(j);
                String strvalue = nodeElement.getTagName();

                hItems.put(strvalue, parser.getValue(e, strvalue));

            }

        }


        // Only iRes "1" is success. A non-"1" value and a missing iRes give slightly different
        // messages ("Unable" against "We are unable").
        if (hItems.get("iRes") != null) {
            if (hItems.get("iRes").equals("1")) {
                mresult = true;
            } else {
                mESG = "Unable to mark your Take-Back Kit as shipped, please try again.";
            }
        } else {
            mESG = "We are unable to mark your Take-Back Kit as shipped, please try again.";
        }


        if (mresult == false) {
            Toast.makeText(myACT2, mESG, Toast.LENGTH_LONG).show();
        } else {
            // On success the ship-info section is hidden so the form cannot be sent again, and the
            // success dialog follows.
            LinearLayout layoutTop = myACT2.findViewById(R.id.arxlinership2_layout_shipinfo);
            layoutTop.setVisibility(View.GONE);


            String strMessage = "Thank you for marking your Take-Back Kit is ready to ship!" +
                    "\n\nPlease remember to contact UPS for Take-Back Kit pick-up.\n";
            // The tracking code shown is the UPS code passed in from the intent, not a value from
            // the reply.
            strMessage = String.format("%s\nTracking Code: \n%s", strMessage, mylinerUPSCode);


            // Both buttons start their screen with CLEAR_TOP and NEW_TASK and then finish this
            // activity, so the user cannot come back to the shipped kit.
            AlertDialog.Builder builder = new AlertDialog.Builder(myACT2);
            builder.setMessage(strMessage)
                    .setTitle("Success")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent activitnew = new Intent(myACT2, ARXTab1.class);
                            activitnew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activitnew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            myACT2.startActivity(activitnew);
                            myACT2.finish();
                        }
                    })
                    .setNegativeButton("Insert New Kit Into Kiosk", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            Intent activitnew = new Intent(myACT2, ARXInstallIntoKiosk.class);
                            activitnew.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activitnew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            myACT2.startActivity(activitnew);
                            myACT2.finish();
                        }
                    });
            final AlertDialog passdialog = builder.create();
            passdialog.show();

        }

    }

    /**
     * Field mapping: f1 login value, f2 kit key, f3 UPS code, f4 date text as entered, f5 weight,
     * f6 and f7 the witnesses, and f8 to f10 empty. Eleven arguments fill the eleven %s slots.
     */
    public static String generateXMLForPutLShip(String locAppMix, String linerKey, String linerUPSCODE, String linerDate, String linerLBS, String mywitness01, String mywitness02) {
        String mXML =
                "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + " <soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                        + " <soap12:Body>"
                        + " <PutLShip    xmlns=\"%s\">"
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
                        + " </PutLShip>"
                        + " </soap12:Body>"
                        + " </soap12:Envelope>";
        mXML = String.format(mXML, mWS_URL_INXML3, locAppMix, linerKey, linerUPSCODE, linerDate, linerLBS, mywitness01, mywitness02, "", "", "");
        return mXML;
    }

}
}
