/*
 * Lets a signed-in user look up a take-back kit by UPS tracking number or serial number, typed or
 * read from a camera barcode scan, and then routes them by the kit's status. onResume reads the
 * stored login flag and location value and closes the screen when no location value is left.
 * onCreate wires the radio group, the camera, search and sample buttons. A search runs
 * async_linersearch, which posts a SOAP GetLInfo request built from the location value, a type
 * letter and the search value. It then parses the reply and shows a toast, opens ARXLinerShip2, or
 * asks for install information first. Scanning needs camera permission, which is requested on
 * demand and picked up again in onRequestPermissionsResult.
 */
package com.evsarex.covantatb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ARXSearch extends ARXBottomNav {
    /**
     * WS_URL3 is the address the request body is posted to; mWS_URL_INXML3 goes into the xmlns
     * attribute of the GetLInfo element.
     */
    private static final String WS_URL3 = ARXConstants.StringConstant.WS_URL3.value();
    private static final String mWS_URL_INXML3 = ARXConstants.StringConstant.WS_URL_INXML3.value();

    /**
     * RC_BARCODE_CAPTURE is matched in onActivityResult and REQUEST_CAMERA in
     * onRequestPermissionsResult, so each answer reaches the right handler.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;
    private static final int REQUEST_CAMERA = 22;
    private Activity myACT;

    private Context myContext ;
    /**
     * The location value sent as f1 of every search. It is refilled from preferences on each
     * onResume, and onResume finishes the screen when the value stays blank.
     */
    private String mLOCAPPMIX = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arxsearch);

        ImageButton cameraButton =  findViewById(R.id.arxsearch_btncamera);

        myACT =  this;
        myContext = this;

        mnavigation = findViewById(R.id.navigation);
        mnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Item 0 is checked, the same item ARXTab1 checks, so this screen shows under that tab.
        mnavigation.getMenu().getItem(0).setChecked(true);

        RadioButton rb =findViewById(R.id.arxsearch_rdups);
        // UPS tracking is the starting search type, which matches the "T" default in the search
        // click handler.
        rb.setChecked(true);

        ScrollView myScroll = findViewById(R.id.arxsearch_scrollView1);
        myScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                hideKeyboard(v);
                // Returning false lets the scroll view still scroll on the same touch after the
                // keyboard is hidden.
                return false;
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When permission is already granted the scan starts at once. Otherwise only the
                // request is made, and onRequestPermissionsResult starts the scan if the user
                // grants it.
                if (ContextCompat.checkSelfPermission(myContext, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    doCameraScan();
                } else {
                    ActivityCompat.requestPermissions(myACT, new String[] {android.Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
            }
        });

        RadioGroup myrg = findViewById(R.id.arxsearch_rdsearch);
        myrg.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = group.findViewById(group.getCheckedRadioButtonId());
                TextView mysearch= myACT.findViewById(R.id.arxsearch_searchvalue);
                // Changing the type clears the field, so a tracking number is never sent under the
                // serial type or the reverse.
                mysearch.setText("");
                if(rb.getId() == R.id.arxsearch_rdups){
                    mysearch.setHint("UPS tracking number");
                }
                if(rb.getId() == R.id.arxsearch_rdsn){
                    mysearch.setHint("Serial Number");
                }

            }
        });

        ImageView btnsearch = findViewById(R.id.arxsearch_btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                EditText mysearch = myACT.findViewById(R.id.arxsearch_searchvalue);
                // Only surrounding spaces are removed. An empty value is still sent to the
                // service, and the reply decides the outcome.
                String mysearchValue = mysearch.getText().toString().trim();
                // The type letter becomes f2 of the request: "T" for a UPS tracking number, "S"
                // for a serial number. "T" stays when neither button id matches.
                String mysearchType = "T";
                RadioGroup myrg = findViewById(R.id.arxsearch_rdsearch);

                RadioButton rb = myrg.findViewById(myrg.getCheckedRadioButtonId());

                if(rb.getId() == R.id.arxsearch_rdups){
                    mysearchType = "T";
                }
                if(rb.getId() == R.id.arxsearch_rdsn){
                    mysearchType = "S";
                }

                // A new task is made on every click because an AsyncTask can be executed only
                // once. It gets the activity for its dialogs and the current values as plain
                // strings.
                async_linersearch aLinerSearch = new async_linersearch(myACT,mLOCAPPMIX,mysearchType,mysearchValue);
                aLinerSearch.execute();
            }

        });

        final TextView sampleUPS = findViewById(R.id.arxsearch_sampleups);
        sampleUPS.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The sample link opens ARXLinerShip2a directly, with no search and no extras.
                Intent intent = new Intent(myACT, ARXLinerShip2a.class);
                myACT.startActivity(intent);

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Cleared first so that a value from an earlier login is not kept once the flag is no
        // longer "Y".
        mLOCAPPMIX = "";
        SharedPreferences settings = getSharedPreferences(ARXConstants.StringConstant.MYINFO.value(), Context.MODE_PRIVATE);
        String devLOGGEDINSTAT = settings.getString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "");
        if (devLOGGEDINSTAT.equals("Y")) {
            mLOCAPPMIX  = settings.getString(ARXConstants.StringConstant.MYINFO_LOCAPPMIX.value(), "");
        } else {
            mLOCAPPMIX = "";
        }

        // With no location value the flag is saved as "N" and the screen closes, so no search can
        // start without f1. commit writes synchronously, before finish runs.
        if (mLOCAPPMIX.trim().equals("")) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(ARXConstants.StringConstant.MYINFO_LOCLOGGEDIN.value(), "N");
            editor.commit();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode){
            case REQUEST_CAMERA:
                // The scan starts only when the first result is a grant. A denial, or any other
                // request code, does nothing more.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    doCameraScan();
                    break;
                }
        }
    }
    private void doCameraScan(){
        Intent intent = new Intent(this, BarcodeCaptureActivity.class);
        // These extras are passed to BarcodeCaptureActivity: autofocus on, flash off.
        intent.putExtra("AutoFocus", true);
        intent.putExtra("UseFlash", false);

        startActivityForResult(intent, RC_BARCODE_CAPTURE);
    }

    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_BARCODE_CAPTURE) {
            EditText mysearch = myACT.findViewById(R.id.arxsearch_searchvalue);
            // The field is cleared before the result is checked, so a cancelled or failed scan
            // leaves it empty rather than holding an old value.
            mysearch.setText("");
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    Barcode barcode = data.getParcelableExtra("Barcode");
                    // The scan only fills the field. The user still presses search to run the
                    // lookup.
                    mysearch.setText(barcode.displayValue);
                } else {
                    mysearch.setText("");
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "Unable to Capture Bardcode", Toast.LENGTH_LONG);
                    toast.show();
                }
            } else {
                mysearch.setText("");
                Toast toast = Toast.makeText(getApplicationContext(),
                        "Unable to Capture Bardcode", Toast.LENGTH_LONG);
                toast.show();
            }
        } else {
            // Results for other request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Static nested task, so it keeps no hidden reference to ARXSearch and gets all it needs
     * through the constructor. onPreExecute shows a blocking spinner, doInBackground posts the
     * request off the UI thread, and onPostExecute dismisses the spinner and acts on the reply on
     * the UI thread.
     */
    private static class async_linersearch extends AsyncTask<String, Void, String>{
            Activity myACT2;
            ProgressDialog mDialog;
            String mylocAPPMIX  = "";
            String mysearchType = "";
            String mysearchValue= "";

            public async_linersearch(Activity act,String locAPPMIX,String searchType,String searchValue){
                myACT2 = act;
                mylocAPPMIX = locAPPMIX;
                mysearchType = searchType;
                mysearchValue = searchValue;
            }

            @Override
            protected void onPreExecute() {
                mDialog = new ProgressDialog(myACT2);
                mDialog.setMessage("Please wait...");
                // The spinner cannot be cancelled, so the screen stays blocked until onPostExecute
                // dismisses it.
                mDialog.setCancelable(false);
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.show();
            }

            @Override
            protected String doInBackground(String... p) {
                MRRConnection rrCon = new MRRConnection();
                // The request body is built here on the worker thread from the three values copied
                // in the constructor.
                String xmlbody = generateXMLForGetLInfo(mylocAPPMIX,mysearchType,mysearchValue);
                String resp="";
                try{
                    resp = rrCon.downloadUrl(WS_URL3,xmlbody);
                }
                catch(IOException ex){
                    // On IOException this error text is returned in place of XML, and
                    // onPostExecute hands it to doResult like any reply. If handling it throws,
                    // the catch there shows the generic toast.
                    return "Unable to retrieve web page. URL may be invalid.";
                }
                return resp;
            }

            @Override
            protected void onPostExecute(String result) {
                try {

                    // Dismissed before doResult runs, so the spinner is gone even when doResult
                    // throws into the catch below.
                    if(mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    doResult(result);

                }
                catch (Exception e){
                    // Any exception from handling the reply, such as a reply that has an iRes of
                    // "1" but no llinerinfo element, ends in this one generic toast.
                    Toast toast = Toast.makeText(myACT2,"Unable to retrieve information at this time", Toast.LENGTH_LONG);
                    toast.show();
                }
            }

            /**
             * Reads iRes from the GetLInfoResult children. When it is "1", reads f1 to f6 from the
             * first llinerinfo element and uses f2 as the kit status. Example: f2 "2" with f6 ""
             * shows the install prompt, f2 "2" with a nonblank f6 opens ARXLinerShip2, and f2 "5"
             * shows the destroyed toast.
             */
            private void doResult(String responseXML) {
                RRHash<String,String> rrData = new RRHash<String, String>();
                XMLParser rrParser = new XMLParser();

                Document tdoc = rrParser.getDomElement(responseXML);


                String iRes="";
                String lstatus="";
                // This default is shown when the kit is not valid and no known status replaces it,
                // which includes a missing iRes or an iRes other than "1".
                String msgOT = "We are unable to find your Take-Back Kit.  Please try again or contact us.";
                Element e0;
                Element e1;

                Boolean addInstallINFO  = false;
                Boolean validKIT  = false;
                String fdtl1K = "";
                String fserialNumber = "";
                String ftrackingNumber = "";
                String flinerLBS = "";

                // Every child of every GetLInfoResult goes into one map keyed by tag name. Each
                // child is cast to Element; XMLParser drops the whitespace between elements.
                NodeList nl0 = tdoc.getElementsByTagName("GetLInfoResult");

                for (int i = 0 ; i < nl0.getLength(); i++){
                    e0 = (Element) nl0.item(i);
                    NodeList nl1 = e0.getChildNodes();

                    for (int j = 0;j < nl1.getLength(); j++){
                        e1 = (Element) nl1.item(j);
                        rrData.put(e1.getTagName(), rrParser.getValue(e0, e1.getTagName()));
                    }

                }

                iRes = rrData.get("iRes");
                // A null iRes falls to the outer else, which marks the kit not valid.
                if (iRes !=null) {
                    if (iRes.equals("1")) {
                        lstatus = rrData.get("lstatus");
                        // Only the first llinerinfo element in the whole reply is read, wherever
                        // it sits.
                        Element e00 = (Element) tdoc.getElementsByTagName("llinerinfo").item(0);
                        NodeList nl00 = e00.getChildNodes();
                        RRHash<String,String> rrData1 = new   RRHash<String,String> ();
                        for (int jj = 0; jj < nl00.getLength(); jj++) {
                            e1 =  (Element) nl00.item(jj);
                            rrData1.put(e1.getTagName(),rrParser.getValue(e00, e1.getTagName()));

                        }
                        // f1, f3, f4 and f5 are carried on unchanged as the kit key, serial
                        // number, tracking number and weight extras for the next screen.
                        fdtl1K = rrData1.get("f1");

                        String vstatus =rrData1.get("f2");
                        fserialNumber  = rrData1.get("f3");
                        ftrackingNumber = rrData1.get("f4");
                        flinerLBS = rrData1.get("f5");
                        // f6 is trimmed, so a value made only of spaces counts as empty and leads
                        // to the install prompt.
                        String finstallDT =rrData1.get("f6").trim();
                        // only status 2 lets the kit go on to shipping
                        if(vstatus.equals("2")){
                            // msgOT is reset here but never shown, because a valid kit does not
                            // reach the toast.
                            msgOT = "We are unable to find your Take-Back Kit.  Please try again or contact us.";
                            validKIT = true;
                            if(finstallDT.isEmpty()){
                                addInstallINFO = true;
                            }

                        }
                        else{
                            validKIT = false;
                            // Each other status sets its own toast text: 1 not yet shipped, 3
                            // already marked for shipping, 4 waiting at the destruction facility,
                            // 5 destroyed, 6 asks the user to get in touch, 7 destroyed with
                            // documents pending. Any other value keeps the not-found text.
                            if(vstatus.equals("1")){
                                msgOT = "Our records show this Take-Back Kit has not shipped to you yet.  Please contact us regarding this Take-Back Kit.";
                            }
                            else{
                                if(vstatus.equals("3")){
                                    msgOT = "You have already marked this liner for shipping.";
                                }
                                else{
                                    if(vstatus.equals("4")){
                                        msgOT = "This Take-Back Kit has already arrived at the destruction  facility and is waiting to be destroyed.";
                                    }
                                    else {
                                        if (vstatus.equals("5")) {
                                            msgOT = "This Take-Back Kit has already been destroyed.";
                                        } else {
                                            if (vstatus.equals("6")) {
                                                msgOT = "Our records show this Take-Back Kit is unable.  Please contact us regarding this Take-Back Kit.";
                                            } else {
                                                if (vstatus.equals("7")) {
                                                    msgOT = "This Take-Back Kit has been destroyed, but documentation  is still pending.";
                                                } else {
                                                    msgOT = "We are unable to find your Take-Back Kit.  Please try again or contact us.";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    else{
                        validKIT = false;
                    }
                }
                else{
                    validKIT = false;
                }

                // A kit that is not valid only gets a toast, and the search screen stays open for
                // another try.
                if (!validKIT) {
                    Toast toast1 = Toast.makeText(myACT2,msgOT, Toast.LENGTH_LONG);
                    toast1.show();
                }
                else {
                    if(!addInstallINFO) {
                        // A valid, installed kit goes to ARXLinerShip2 with the four kit values
                        // under the DTL2 keys. ARXSearch stays open underneath.
                        Intent intent = new Intent(myACT2, ARXLinerShip2.class);
                        intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2Key.value(), fdtl1K);
                        intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2SN.value(), fserialNumber);
                        intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2UPSCODE.value(), ftrackingNumber);
                        intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2LBS.value(), flinerLBS);

                        myACT2.startActivity(intent);
                    }
                    else{
                        // Copied into final locals so the positive button's listener can capture
                        // them.
                        final String kitKey = fdtl1K;
                        final String kitSerialNumber = fserialNumber;
                        final String kitTrackingNumber = ftrackingNumber;
                        final String kitLinerLBS = flinerLBS;
                        AlertDialog.Builder builder = new AlertDialog.Builder(myACT2);
                        // Add the buttons
                        builder.setMessage("This kit has not yet been marked as installed into the kiosk.  Please enter the installation information before you can mark the kit as shipped")
                                .setTitle("Kit Not Installed")
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    // Cancel only closes the dialog, and the user stays on the
                                    // search screen.
                                    public void onClick(DialogInterface dialog, int id) {

                                        // User cancelled the dialog
                                    }
                                });
                        builder.setPositiveButton("Add Install Information", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        Intent intent = new Intent(myACT2, ARXInstallIntoKiosk2.class);
                                        intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2Key.value(), kitKey);
                                        intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2SN.value(), kitSerialNumber);
                                        intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2UPSCODE.value(), kitTrackingNumber);
                                        intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2LBS.value(), kitLinerLBS);
                                        // The source tag "ARXSearch" is sent along with the same
                                        // four kit values.
                                        intent.putExtra(ARXConstants.StringConstant.MYINFO_INTENTSOURCECLASS.value(), "ARXSearch");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        myACT2.startActivity(intent);
                                        // finish closes the search screen, so it is not under the
                                        // install screen when that screen is left.
                                        myACT2.finish();


                                    }
                                });

                        // Get the AlertDialog from create()
                        AlertDialog dialog = builder.create();
                        dialog.show();

                    }

                }

            }

            // keeps a value from closing its CDATA section early
            private static String cdataSafe(String value) {
                // Null passes through, and String.format then writes the text "null" into the
                // section.
                if (value == null) {
                    return null;
                }
                // Each "]]>" ends the current section after "]]" and opens a new one that starts
                // with ">". Example: "a]]>b" becomes "a]]]]><![CDATA[>b", which a parser reads
                // back as "a]]>b".
                return value.replace("]]>", "]]]]><![CDATA[>");
            }

            /**
             * Builds the SOAP 1.2 GetLInfo body. Each value is made CDATA-safe and wrapped in
             * CDATA: f1 is the location value, f2 the type letter, f3 the search value, and f4 is
             * always empty. Example: location "X", type "S" and value "AB12" put S in f2 and AB12
             * in f3.
             */
            public static String generateXMLForGetLInfo(String locAPPMix,String searchType,String searchValue) {
                String retv = String.format("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + " <soap12:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\">"
                        + " <soap12:Body>"
                        + " <GetLInfo"
                        + "    xmlns=\"%s\">"
                        + " <f1><![CDATA[%s]]></f1>"
                        + " <f2><![CDATA[%s]]></f2>"
                        + " <f3><![CDATA[%s]]></f3>"
                        + " <f4><![CDATA[%s]]></f4>"
                        + " </GetLInfo>"
                        + " </soap12:Body>"
                        + " </soap12:Envelope>", mWS_URL_INXML3,cdataSafe(locAPPMix),cdataSafe(searchType),cdataSafe(searchValue),"");
                return retv;
            }

    }

    @Override
    protected void hideKeyboard( View view )
    {
        // Hides the soft keyboard for the window of the given view. The scroll view's touch
        // listener calls it with the view that was touched.
        InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        in.hideSoftInputFromWindow( view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        // Any menu item closes the screen, whatever its id.
        myACT.finish();
        // Returning true marks the item as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen, which returns to whatever screen started it.
        myACT.finish();
    }

}
