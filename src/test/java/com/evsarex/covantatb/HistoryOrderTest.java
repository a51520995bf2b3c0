/*
 * Checks the history screen's totals and monthly chart and the kit order form against the test web
 * service, which is reloaded from its data file before each test. It also checks how both screens
 * react to a session the service rejects. The first two tests turn on indented replies, so line
 * breaks between elements must not change what the screens read. Orders are read back from
 * service.orders.
 */
package com.evsarex.covantatb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

/** The history screen and ordering kits. */
public class HistoryOrderTest extends AppTest {

    @Test
    public void historyShowsTotalsAndTheMonthlyChart() {
        // Replies with line breaks between their elements read the same.
        service.indented = true;
        logIn(SESSION);
        ARXLinerHistory history = open(ARXLinerHistory.class);
        View screen = history.getWindow().getDecorView();
        // The expected figures belong to the data file's LOC1 account and are compared as
        // displayed text.
        assertEquals("304", text(screen, R.id.arxhistory_total));
        assertEquals("5", text(screen, R.id.arxhistory_total_count));
        assertEquals("64", text(screen, R.id.arxhistory_last30d));
        assertEquals("1", text(screen, R.id.arxhistory_last90d_count));
        assertEquals("2", text(screen, R.id.arxhistory_remainingkits));
        // The expected start date is built from today's date in MM/dd/yyyy, so the check holds on
        // whatever day the test runs.
        assertEquals(LocalDate.now().minusDays(730).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")),
                text(screen, R.id.arxhistory_programstartdate));

        WebView chart = history.findViewById(R.id.arxhistory_web1);
        assertEquals(View.VISIBLE, chart.getVisibility());
        String page = shadowOf(chart).getLastLoadData().data;
        // The month of 25 days ago is expected to hold 64 lbs, the same figure as the last-30-days
        // total above.
        String month = LocalDate.now().minusDays(25).format(DateTimeFormatter.ofPattern("MM/yyyy"));
        // The chart is checked as substrings of the HTML the WebView loaded: the header row and
        // then a row for that month.
        assertTrue(page, page.contains("['Year/Month', 'Lbs']  ,['"));
        assertTrue(page, page.contains(" ,['" + month + "',  64]"));
    }

    @Test
    public void orderIsRecordedAndOkReturnsHome() {
        // Replies with line breaks between their elements read the same.
        service.indented = true;
        logIn(SESSION);
        ARXLinerRequest request = open(ARXLinerRequest.class);
        ((Spinner) request.findViewById(R.id.arxlinerrequest_quantity)).setSelection(2);
        ((EditText) request.findViewById(R.id.arxlinerrequest_msg)).setText("  Before Friday ");
        AlertDialog success = send(request, R.id.arxlinerrequest_send);
        // Each recorded order is location, quantity, and message, and the message is expected with
        // its surrounding spaces trimmed.
        assertArrayEquals(new String[] {"LOC1", "3", "Before Friday"}, service.orders.get(0));
        assertEquals("Success", shadowOf(success).getTitle());
        confirm(success);
        assertEquals(ARXTab1.class.getName(), next(request).getComponent().getClassName());
    }

    @Test
    public void sessionTheServiceNoLongerKnowsIsRefused() {
        // A session value the data file does not hold, so the service refuses it.
        logIn("EXPIRED-0000");
        ARXLinerRequest request = open(ARXLinerRequest.class);
        AlertDialog failure = send(request, R.id.arxlinerrequest_send);
        assertEquals(View.VISIBLE, request.findViewById(R.id.arxlinerrequest_layout2).getVisibility());
        assertEquals("FAILURE", shadowOf(failure).getTitle());
        assertTrue(service.orders.isEmpty());

        ARXLinerHistory history = open(ARXLinerHistory.class);
        assertEquals("We are unable to get your history, please try again.", toast());
        // On failure the chart is made INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, history.findViewById(R.id.arxhistory_web1).getVisibility());
    }
}
