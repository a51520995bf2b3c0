/*
 * Looks kits up by UPS code or serial on the search screen, and by serial on the install lookup,
 * and checks where each result leads. search fills the field, taps the button, idles so the reply
 * is handled, and returns the started intent, or null when the screen stayed put. assertKit
 * compares the four kit extras a result screen receives. Kits in other states, and kits the data
 * does not know, are checked as tables of expected toasts. ShipInstallTest reuses these helpers to
 * reach its screens.
 */
package com.evsarex.covantatb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.evsarex.covantatb.ARXConstants.StringConstant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Looking a kit up: the search screen and the install lookup. */
public class SearchTest extends AppTest {

    /**
     * Returns null when the screen started nothing, for example when it answered with a toast or a
     * dialog instead.
     */
    static Intent search(Activity screen, int field, int button, String value) {
        ((EditText) screen.findViewById(field)).setText(value);
        screen.findViewById(button).performClick();
        idle();
        return next(screen);
    }

    static Intent searchUps(ARXSearch search, String ups) {
        return search(search, R.id.arxsearch_searchvalue, R.id.arxsearch_btnsearch, ups);
    }

    static Intent lookUp(ARXInstallIntoKiosk install, String serial) {
        return search(install, R.id.arxisntallintokiosk_searchvalue, R.id.arxisntallintokiosk_btnsearch, serial);
    }

    /**
     * Checks the target class and the key, serial, UPS code, and weight extras. Any mismatch fails
     * the test.
     */
    static void assertKit(Intent started, Class<?> screen, String key, String serial, String ups, String lbs) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        assertEquals(key, started.getStringExtra(StringConstant.MYINFO_INTENTDTL2Key.value()));
        assertEquals(serial, started.getStringExtra(StringConstant.MYINFO_INTENTDTL2SN.value()));
        assertEquals(ups, started.getStringExtra(StringConstant.MYINFO_INTENTDTL2UPSCODE.value()));
        assertEquals(lbs, started.getStringExtra(StringConstant.MYINFO_INTENTDTL2LBS.value()));
    }

    @Test
    public void installedKitAtTheLocationOpensShipping() {
        // Replies with line breaks between their elements read the same.
        service.indented = true;
        logIn(SESSION);
        Intent ship = searchUps(open(ARXSearch.class), "1Z8V40A10300100103");
        // Kit 103 is installed at the location, so the search goes straight to the shipping screen
        // with its details.
        assertKit(ship, ARXLinerShip2.class, "103", "TBK100103", "1Z8V40A10300100103", "61");
    }

    @Test
    public void kitNotInstalledAsksForTheInstallFirst() {
        logIn(SESSION);
        ARXSearch search = open(ARXSearch.class);
        // Selecting the serial option changes the field's hint, and the same field and button are
        // then used for the search.
        search.findViewById(R.id.arxsearch_rdsn).performClick();
        assertEquals("Serial Number", ((EditText) search.findViewById(R.id.arxsearch_searchvalue)).getHint());
        // A kit that is not installed starts no screen and shows a dialog instead.
        assertNull(search(search, R.id.arxsearch_searchvalue, R.id.arxsearch_btnsearch, "TBK100102"));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Kit Not Installed", shadowOf(dialog).getTitle());
        // Only confirming the dialog starts the install screen, and the search screen finishes.
        confirm(dialog);
        Intent install = next(search);
        assertKit(install, ARXInstallIntoKiosk2.class, "102", "TBK100102", "1Z8V40A10300100102", "58");
        // The source class tells the install screen the request came from the search.
        // ShipInstallTest shows that this leads on to shipping after the install.
        assertEquals("ARXSearch", install.getStringExtra(StringConstant.MYINFO_INTENTSOURCECLASS.value()));
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchTellsEachOtherStatusAndAnUnknownKit() {
        logIn(SESSION);
        ARXSearch search = open(ARXSearch.class);
        // Each pair is a UPS code and the toast it must produce. Messages are matched exactly,
        // spacing included.
        String[][] cases = {
                {"1Z8V40A10300100101", "Our records show this Take-Back Kit has not shipped to you yet.  Please contact us regarding this Take-Back Kit."},
                {"1Z8V40A10300100105", "You have already marked this liner for shipping."},
                {"1Z8V40A10300100106", "This Take-Back Kit has already arrived at the destruction  facility and is waiting to be destroyed."},
                {"1Z8V40A10300100108", "This Take-Back Kit has already been destroyed."},
                {"1Z8V40A10300100112", "Our records show this Take-Back Kit is unable.  Please contact us regarding this Take-Back Kit."},
                {"1Z8V40A10300100107", "This Take-Back Kit has been destroyed, but documentation  is still pending."},
                {"1Z8V40A10300200201", "We are unable to find your Take-Back Kit.  Please try again or contact us."}};
        // One screen is reused for every case. Each toast replaces the last one, so toast() reads
        // the one for the current case.
        for (String[] c : cases) {
            // The code labels the failing case.
            assertNull(c[0], searchUps(search, c[0]));
            assertEquals(c[0], c[1], toast());
        }
    }

    @Test
    public void installLookupOpensTheInstallOfAKitNotYetInstalled() {
        // Replies with line breaks between their elements read the same.
        service.indented = true;
        logIn(SESSION);
        // Unlike the search, the lookup opens the install screen directly for a kit that is not
        // yet installed, with no dialog.
        Intent install = lookUp(open(ARXInstallIntoKiosk.class), "TBK100104");
        assertKit(install, ARXInstallIntoKiosk2.class, "104", "TBK100104", "1Z8V40A10300100104", "60");
    }

    @Test
    public void installLookupTellsEachOtherStatusAndAnUnknownKit() {
        logIn(SESSION);
        ARXInstallIntoKiosk install = open(ARXInstallIntoKiosk.class);
        // The lookup has its own table because it gives an installed kit its own message and words
        // some messages differently from the search.
        String[][] cases = {
                {"TBK100103", "This Take-Back Kit has already been marked as installed."},
                {"TBK100101", "Our records show this Take-Back Kit has not shipped to you yet.  Please contact us regarding this Take-Back Kit."},
                {"TBK100105", "You have already marked this  Take-Back Kit for shipping."},
                {"TBK100106", "This Take-Back Kit has already arrived at the destruction facility and is waiting to be destroyed."},
                {"TBK100108", "This Take-Back Kit has already been destroyed."},
                {"TBK100112", "Our records show this Take-Back Kit is unable.  Please contact us regarding this Take-Back Kit."},
                {"TBK100107", "This Take-Back Kit has been destroyed, but documentation  is still pending."},
                {"TBK999999", "We are unable to find your Take-Back Kit.  Please try again or contact us."}};
        for (String[] c : cases) {
            // The serial labels the failing case.
            assertNull(c[0], lookUp(install, c[0]));
            assertEquals(c[0], c[1], toast());
        }
    }
}
