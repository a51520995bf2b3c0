/*
 * Marks kits as shipped and as installed from start to finish. Each test reaches its screen
 * through SearchTest's helpers, picks witnesses from the location-user lists, sends, and checks
 * both the kit the service recorded in service.kits and the dialog shown. TODAY is computed once
 * in MM/dd/yyyy with Locale.US to match the dates the service stores. The install is checked from
 * both entry points: from the lookup it ends in a Success dialog, and from the search it moves on
 * to shipping the same kit.
 */
package com.evsarex.covantatb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import webservice.WebServiceStandIn;

/** Marking a kit shipped, and marking it installed. */
public class ShipInstallTest extends AppTest {
    private static final String TODAY = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());

    /** Picks the first two location users as witnesses, after checking both lists hold them all. */
    private static void pickWitnesses(ARXBottomNav screen, int witness1, int witness2) {
        // Both lists are expected to hold three entries. Positions 0 and 1 are the names checked
        // after sending, Ann Baker and Carl Diaz.
        Spinner first = screen.findViewById(witness1), second = screen.findViewById(witness2);
        assertEquals(3, first.getAdapter().getCount());
        assertEquals(3, second.getAdapter().getCount());
        first.setSelection(0);
        second.setSelection(1);
    }

    @Test
    public void shippingAKitRecordsItAndOkReturnsHome() throws Exception {
        // Replies with line breaks between their elements read the same.
        service.indented = true;
        logIn(SESSION);
        // follow opens the shipping screen the search started, so it receives the search's kit
        // extras.
        ARXLinerShip2 ship = follow(SearchTest.searchUps(open(ARXSearch.class), "1Z8V40A10300100103"));
        View shipping = ship.findViewById(R.id.arxlinership2_layout_shipping);
        assertEquals(View.GONE, shipping.getVisibility());
        // The certify box reveals the shipping section. The idle lets anything the click posted
        // run before visibility is read.
        ship.findViewById(R.id.arxlinership2_ceritify).performClick();
        idle();
        assertEquals(View.VISIBLE, shipping.getVisibility());
        pickWitnesses(ship, R.id.arxlinership2_shipwitness1, R.id.arxlinership2_shipwitness2);

        AlertDialog success = send(ship, R.id.arxlinership2_send);
        WebServiceStandIn.Kit kit = service.kits.get("103");
        // After sending, kit 103 should have status "3", today's ship date, and both witness
        // names.
        assertEquals("3", kit.status);
        assertEquals(TODAY, kit.shipDate);
        assertEquals("Ann Baker", kit.shipWitness1);
        assertEquals("Carl Diaz", kit.shipWitness2);
        // The success message should end with the tracking code on its own line.
        assertTrue(shadowOf(success).getMessage().toString().endsWith("Tracking Code: \n1Z8V40A10300100103"));
        confirm(success);
        assertEquals(ARXTab1.class.getName(), next(ship).getComponent().getClassName());
    }

    @Test
    public void certifyBoxHidesShippingAgainAndNoWitnessSendsNothing() {
        // The rejected session makes the witness lists fail to load, which shows this toast and
        // leaves both lists empty.
        logIn("EXPIRED-0000");
        ARXLinerShip2 ship = open(ARXLinerShip2.class, new Intent(RuntimeEnvironment.getApplication(), ARXLinerShip2.class)
                .putExtra(ARXConstants.StringConstant.MYINFO_INTENTDTL2Key.value(), "103"));
        assertEquals("We are unable to get location users as witnesses, please try again.", toast());
        View certify = ship.findViewById(R.id.arxlinership2_ceritify);
        certify.performClick();
        // Checking and then unchecking the box hides the shipping section again.
        certify.performClick();
        assertEquals(View.GONE, ship.findViewById(R.id.arxlinership2_layout_shipping).getVisibility());

        // With no witnesses chosen, sending shows the validation toast instead of a dialog.
        ship.findViewById(R.id.arxlinership2_send).performClick();
        idle();
        assertEquals("The Take-Back Kit must have a valid Ship Date, Witness1, and Witness2.", toast());
    }

    @Test
    public void installFromTheLookupRecordsItAndThanks() throws Exception {
        // Replies with line breaks between their elements read the same.
        service.indented = true;
        logIn(SESSION);
        ARXInstallIntoKiosk2 install = follow(SearchTest.lookUp(open(ARXInstallIntoKiosk.class), "TBK100102"));
        pickWitnesses(install, R.id.arxisntallintokiosk2_shipwitness1, R.id.arxisntallintokiosk2_shipwitness2);
        // The date button opens a DatePickerDialog, and confirming it opens a TimePickerDialog.
        // The field then shows the date and a zero-padded time, so 9 and 5 become "09:05".
        install.findViewById(R.id.arxisntallintokiosk2_datechoose).performClick();
        Calendar today = Calendar.getInstance();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH counts from 0, the same as DatePickerDialog expects, so the value is
        // passed through unchanged.
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 5);
        time.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(TODAY + " 09:05",
                ((EditText) install.findViewById(R.id.arxisntallintokiosk2_date)).getText().toString());

        AlertDialog success = send(install, R.id.arxisntallintokiosk2_send);
        // The service stores the install date and time as separate fields.
        WebServiceStandIn.Kit kit = service.kits.get("102");
        assertEquals(TODAY, kit.installDate);
        assertEquals("09:05", kit.installTime);
        assertEquals("Ann Baker", kit.installWitness1);
        assertEquals("Carl Diaz", kit.installWitness2);
        assertEquals("Success", shadowOf(success).getTitle());
        assertTrue(shadowOf(success).getMessage().toString().endsWith("Tracking Code: \n1Z8V40A10300100102"));
    }

    @Test
    public void installFromTheSearchGoesOnToShipping() throws Exception {
        logIn(SESSION);
        ARXSearch search = open(ARXSearch.class);
        SearchTest.searchUps(search, "1Z8V40A10300100104");
        // Confirms the Kit Not Installed dialog so the install screen opens with the search as its
        // source.
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        ARXInstallIntoKiosk2 install = follow(next(search));
        pickWitnesses(install, R.id.arxisntallintokiosk2_shipwitness1, R.id.arxisntallintokiosk2_shipwitness2);
        // No date is picked here, yet the install date is expected to be today. After sending, the
        // screen should start shipping for kit 104 and finish itself.
        send(install, R.id.arxisntallintokiosk2_send);

        assertEquals(TODAY, service.kits.get("104").installDate);
        SearchTest.assertKit(next(install), ARXLinerShip2.class, "104", "TBK100104", "1Z8V40A10300100104", "60");
        assertTrue(install.isFinishing());
    }
}
