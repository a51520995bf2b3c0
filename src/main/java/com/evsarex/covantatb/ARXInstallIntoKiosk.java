/*
 * Screen where the user finds a take-back kit by typing or scanning its code and, if the kit is in
 * the accepted state, moves on to ARXInstallIntoKiosk2 with its details. A scan only fills the
 * search field. The search button starts async_linersearch, which posts a SOAP GetLInfo request
 * off the main thread, parses the reply, and then shows either a status toast or the next screen.
 * onResume loads mLOCAPPMIX, and the search sends it, so it is set before any click. Camera use
 * waits for a runtime permission, and a granted result goes back into doCameraScan.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evsarex.covantatb.barcodehelper.BarcodeCaptureActivity;
import com.evsarex.covantatb.rrhelper.MRRConnection;
import com.evsarex.covantatb.rrhelper.RRHash;
import com.evsarex.covantatb.rrhelper.XMLParser;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.barcode.Barcode;

import java.io.IOException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ARXInstallIntoKiosk extends ARXBottomNav {
    private Context myContext;
    private static final String WS_URL3 = ARXConstants.StringConstant.WS_URL3.value();
    private static final String mWS_URL_INXML3 = ARXConstants.StringConstant.WS_URL_INXML3.value();
    /**
     * Request code that onActivityResult matches to recognise the scanner's result.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera permission
     * answer.
     */
    private static final int REQUEST_CAMERA = 22;
    private Activity myACT;
    /**
     * Loaded from preferences in onResume and sent as f1 of every lookup request.
     */
    private String mLOCAPPMIX="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxisntallintokiosk);
        ImageButton btncamera;
        btncamera = findViewById(R.id.arxisntallintokiosk_btncamera);
        myACT = this;
        myContext = this;

        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Position 0 is marked as the active tab on this screen.
        mnavigation.getMenu().getItem(0).setChecked(true);

        ScrollView myscroller = findViewById(R.id.arxisntallintokiosk_scrollView1);
        myscroller.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(v);
                // Returning false leaves the touch to the scroll view, so scrolling still works
                // while the keyboard is hidden on each touch.
                return false;
            }
        });
        btncamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(myContext, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    doCameraScan();
                } else {
                    // The request is asynchronous; the answer arrives in
                    // onRequestPermissionsResult, which starts the scan if permission was granted.
                    ActivityCompat.requestPermissions(myACT, new String[] {android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
            }
        });
        ImageView imageView = findViewById(R.id.arxisntallintokiosk_btnsearch);


        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View V) {
                EditText scannerTextView = myACT.findViewById(R.id.arxisntallintokiosk_searchvalue);
                // Only surrounding spaces are removed; an empty field is still sent, as an empty
                // f3.
                String SearchValue = scannerTextView.getText().toString().trim();

                // A new task is made on each click because an AsyncTask can run only once; "S" is
                // sent as f2.
                async_linersearch runner = new async_linersearch(myACT, mLOCAPPMIX, "S", SearchValue);
                runner.execute();
            }
        });
        TextView txtbutton = findViewById(R.id.arxisntallintokiosk_sampleups);
        txtbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myACT,
                        ARXLinerShip2a.class);
                // This screen is not finished, so Back from the opened screen returns here.
                myACT.startActivity(intent);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Same login gate as the help screen; because onResume follows onCreate, the value is in
        // place before any button can be clicked.
        mLOCAPPMIX = "";
        SharedPreferences settings = this.getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
        String mLOCLOGGEDIN = settings.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "");
        if (mLOCLOGGEDIN.equals("Y")) {
            mLOCAPPMIX = settings.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else {
            mLOCAPPMIX = "";
        }
        if (mLOCAPPMIX.trim().equals("")) {
            //NOT LOGGED IN, SO EXIT
            SharedPreferences.Editor ed = settings.edit();
            ed.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            ed.commit();
            this.finish();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // The results array can be empty if the permission dialog was interrupted, hence the
            // length check; a refusal does nothing and shows no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doCameraScan();
            }
            return;
        }
    }
    private void doCameraScan() {
        // launch barcode activity.
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        // Passes autofocus on and flash off to the capture activity as extras.
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);
        startActivityForResult(intent, RC_BARCODE_CAPTURE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_BARCODE_CAPTURE) {
            EditText scannerTextView = myACT.findViewById(R.id.arxisntallintokiosk_searchvalue);
            // The field is cleared first, so a failed or cancelled scan leaves it empty instead of
            // showing an older value.
            scannerTextView.setText("");
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    scannerTextView.setText(barcode.displayValue);
                } else {
                    scannerTextView.setText("");
                    Toast.makeText(getApplicationContext(), "Unable to Capture Bardcode", Toast.LENGTH_LONG).show();
                }
            } else {
                scannerTextView.setText("");
                Toast.makeText(getApplicationContext(), "Unable to Capture Bardcode", Toast.LENGTH_LONG).show();
            }
        } else {
            // Other request codes go to the default handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Hide the soft keyboard
     */
    @Override
    protected void hideKeyboard(View view) {

        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any options item, including the up arrow, simply closes this screen.
        myACT.finish();
        return true;
    }
    @Override
    public void onBackPressed() {
        // Back closes this screen directly instead of using the default handling.
        myACT.finish();
    }
    /**
     * A static nested class, so it holds no hidden link to the outer activity; the activity and
     * the search inputs are passed in explicitly.
     */
    private static class async_linersearch extends AsyncTask<String, Void, String> {
        Activity myACT;
        ProgressDialog mDialog;
        String mylocAPPMIX = "";
        String mysearchType = "";
        String mysearchValue = "";

        public async_linersearch(Activity oi, String locAPPMIX, String searchType, String searchValue) {
            myACT = oi;
            mylocAPPMIX = locAPPMIX;
            mysearchType = searchType;
            mysearchValue = searchValue;
        }

        @Override
        protected void onPreExecute() {
            // Built on the main thread before the background work; it cannot be cancelled, so it
            // stays until onPostExecute dismisses it.
            mDialog = new ProgressDialog(myACT);
            mDialog.setMessage("Please wait...");
            mDialog.setCancelable(false);
            mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mDialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            MRRConnection MRRConn = new MRRConnection();
            String sXML = generateXMLForGetLInfo(mylocAPPMIX, mysearchType, mysearchValue);
            String s = "";
            try {
                s = MRRConn.downloadUrl(WS_URL3, sXML);
            } catch (IOException e) {
                // This plain sentence is not XML, yet it reaches doResult like a real reply; any
                // exception while handling it ends in the generic toast below.
                return "Unable to retrieve web page. URL may be invalid.";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                 doResult(result);
            } catch (Exception ex) {
                Toast.makeText(myACT, "Unable to retrieve information at this time", Toast.LENGTH_LONG).show();
            }
        }
        private void doResult(String result) {
            RRHash<String, String> RRECtmp = new RRHash<>();
            String key = "";
            String sn = "";
            String upsCode = "";
            String lbs = "";
            String msg = "";
            XMLParser parser = new XMLParser();
            Document doc = parser.getDomElement(result); // getting DOM element
            // Each GetLInfoResult element is flattened into tag-to-text pairs, so status fields
            // such as iRes can be read by name.
            NodeList nl = doc.getElementsByTagName("GetLInfoResult");
            // looping through all child nodes to store them in hashmap
            for (int i = 0; i < nl.getLength(); i++) {
                Element et = (Element) nl.item(i);
                NodeList cl = et.getChildNodes();
                for (int ii = 0; ii < cl.getLength(); ii++) {
                    // Each child is cast to Element, so a text node among the children raises
                    // ClassCastException, which ends in the generic toast.
                    Element e = (Element) cl.item(ii);
                    RRECtmp.put(e.getTagName(), parser.getValue(et, e.getTagName()));
                }
            }
            Boolean valid = false;
            // A missing iRes, or any value other than "1", gives the not-found message.
            if (RRECtmp.get("iRes") != null) {
                if (RRECtmp.get("iRes").equals("1")) {
// VALID LINER
                    String lstatus = RRECtmp.get("lstatus");
                    // Only the first llinerinfo element is read; if none exists, eB is null and
                    // the generic toast follows.
                    NodeList nl3 = doc.getElementsByTagName("llinerinfo");
                    Element eB = (Element) nl3.item(0);
                    RRHash<String, String> RRECtmpl3 = new RRHash<>();
                    NodeList cl1 = eB.getChildNodes();
                    for (int ii = 0; ii < cl1.getLength(); ii++) {
                        Element e1 = (Element) cl1.item(ii);
                        RRECtmpl3.put(e1.getTagName(), parser.getValue(eB, e1.getTagName()));
                    }
                    // Reply fields map as f1 key, f2 status, f3 serial, f4 UPS code, f5 weight
                    // value and f6 a marker; only key, sn, upsCode and lbs go on to the next
                    // screen.
                    key = RRECtmpl3.get("f1");
                    String mstatus = RRECtmpl3.get("f2");
                    sn = RRECtmpl3.get("f3");
                    upsCode = RRECtmpl3.get("f4");
                    lbs = RRECtmpl3.get("f5");
                    String f6 = RRECtmpl3.get("f6");
                    // Only status "2" with a blank f6 passes. For example, f2 "2" with f6 "" is
                    // accepted; f2 "2" with f6 "X" gives the already-installed message; f2 "4"
                    // gives the destruction-facility message.
                    if (mstatus.equals("2")) {
                        valid = true;
                        if (!f6.trim().isEmpty()) {
// ALERT, ALREADY SCANNED MSG
                            valid = false;
                            msg = "This Take-Back Kit has already been marked as installed.";
                        }
                    } else if (mstatus.equals("1")) {
                        valid = false;
                        msg = "Our records show this Take-Back Kit has not shipped to you yet.  Please contact us regarding this Take-Back Kit.";
                    } else if (mstatus.equals("3")) {
                        valid = false;
                        msg = "You have already marked this  Take-Back Kit for shipping.";
                    } else if (mstatus.equals("4")) {
                        valid = false;
                        msg = "This Take-Back Kit has already arrived at the destruction facility and is waiting to be destroyed.";
                    } else if (mstatus.equals("5")) {
                        valid = false;
                        msg = "This Take-Back Kit has already been destroyed.";
                    } else if (mstatus.equals("6")) {
                        valid = false;
                        msg = "Our records show this Take-Back Kit is unable.  Please contact us regarding this Take-Back Kit.";
                    } else if (mstatus.equals("7")) {
                        valid = false;
                        msg = "This Take-Back Kit has been destroyed, but documentation  is still pending.";
                    } else {
                        valid = false;
                        msg = "We are unable to find your Take-Back Kit.  Please try again or contact us.";
                    }
                } else {
                    valid = false;
                    msg = "We are unable to find your Take-Back Kit.  Please try again or contact us.";
                }
            } else {
                valid = false;
                msg = "We are unable to find your Take-Back Kit.  Please try again or contact us.";
            }
            // Either a toast explains the status or the next screen opens; this screen stays open
            // in both cases.
            if (valid == false) {
// Show Error MSG
                Toast.makeText(myACT, msg, Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(myACT, ARXInstallIntoKiosk2.class);
                intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2Key.value(), key);
                intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2SN.value(), sn);
                intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2UPSCODE.value(), upsCode);
                intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2LBS.value(), lbs);
                myACT.startActivity(intent);
            }
        }
        // Splits any "]]>" so a value cannot close its CDATA section early
        private static String cdataSafe(String value) {
            // Example: "a]]>b" becomes "a]]]]><![CDATA[>b", which reads back as "a]]>b" across two
            // CDATA sections; null stays null, and String.format then writes the text "null".
            return value == null ? null : value.replace("]]>", "]]]]><![CDATA[>");
        }
        /**
         * Builds a SOAP 1.2 GetLInfo request: locAPPMIX fills f1, searchType f2 and searchValue
         * f3, while f4 is always empty. Example: ("A1", "S", "123") gives f1 A1, f2 S, f3 123, f4
         * empty.
         */
        public static String generateXMLForGetLInfo(String locAPPMIX, String searchType, String searchValue) {
            String XMLData = "";
            XMLData = "<?xml version=\"1.0\" encoding=\"utf-8\"?> "
                    + "<soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"> "
                    + "<soap12:Body> "
                    + "<GetLInfo    xmlns=\"%s\"> "
                    + "<f1><![CDATA[%s]]></f1> "
                    + "<f2><![CDATA[%s]]></f2> "
                    + "<f3><![CDATA[%s]]></f3> "
                    + "<f4><![CDATA[%s]]></f4> "
                    + "</GetLInfo> "
                    + "</soap12:Body> "
                    + "</soap12:Envelope>";
            // Five placeholders take five arguments in order: the namespace string first, then f1
            // to f4. The namespace is inserted as given, without any escaping.
            XMLData = String.format(XMLData, mWS_URL_INXML3, cdataSafe(locAPPMIX), cdataSafe(searchType), cdataSafe(searchValue), "");
            return XMLData;
        }
    }

}
