/*
 * Drives each scanning screen through the whole camera flow. The first tap requests the CAMERA
 * permission. Granting it starts BarcodeCaptureActivity with AutoFocus on. A simulated detection
 * returns a barcode, and the barcode value ends up in the screen's search field. Next, with the
 * permission already held, a tap starts capture straight away, and a SUCCESS result without data
 * clears the field and shows a toast. Both tests log in and share scanInto.
 */
package com.evsarex.covantatb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.widget.EditText;

import com.evsarex.covantatb.barcodehelper.BarcodeCaptureActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Scanning a barcode into the search field of the search and install screens. */
public class BarcodeTest extends AppTest {

    private static void scanInto(Class<? extends Activity> screen, int camera, int field) {
        Activity activity = open(screen);
        EditText value = activity.findViewById(field);
        activity.findViewById(camera).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the system's permission activity as the next started intent.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(activity).getAction());

        // Granting through the shadow application makes later permission checks pass, which the
        // second tap in this method relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric shows no system dialog, so the grant is delivered straight to the screen,
        // which should then start the capture screen.
        activity.onRequestPermissionsResult(22, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        Intent scan = next(activity);
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getBooleanExtra("AutoFocus", false));

        BarcodeCaptureActivity capture = open(BarcodeCaptureActivity.class, scan);
        Barcode barcode = new Barcode();
        barcode.displayValue = "TBK100104";
        SparseArray<Barcode> found = new SparseArray<>();
        found.put(0, barcode);
        // Calls the processor directly instead of running the camera. The final true marks the
        // detector as operational.
        capture.receiveDetections(new Detector.Detections<>(found, new Frame.Metadata(), true));
        ShadowActivity captured = shadowOf(capture);
        assertTrue(capture.isFinishing());
        assertEquals(CommonStatusCodes.SUCCESS, captured.getResultCode());
        // Delivers the capture's result under the capture intent, so it matches the request code
        // the screen used when it started capture.
        shadowOf(activity).receiveResult(scan, captured.getResultCode(), captured.getResultIntent());
        assertEquals("TBK100104", value.getText().toString());

        // With the permission held, the button scans at once; a scan without data clears the field.
        activity.findViewById(camera).performClick();
        // A SUCCESS code with null data exercises the branch where no barcode came back.
        shadowOf(activity).receiveResult(next(activity), CommonStatusCodes.SUCCESS, null);
        assertEquals("", value.getText().toString());
        assertEquals("Unable to Capture Bardcode", toast());
    }

    @Test
    public void searchScreenScansIntoItsField() {
        logIn(SESSION);
        scanInto(ARXSearch.class, R.id.arxsearch_btncamera, R.id.arxsearch_searchvalue);
    }

    @Test
    public void installScreenScansIntoItsField() {
        logIn(SESSION);
        scanInto(ARXInstallIntoKiosk.class, R.id.arxisntallintokiosk_btncamera, R.id.arxisntallintokiosk_searchvalue);
    }
}
