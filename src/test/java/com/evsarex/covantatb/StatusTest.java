/*
 * Drives the main screen, the list of one status and a kit's detail screen against `service`,
 * logging in before each screen is opened. The first test checks each count tile and that clicking
 * it starts ARXLinerStatus2 with that tile's status code. The second follows the status-5 tile to
 * its rows, then the first row to ARXLinerStatus3, and checks the row and detail texts and the up
 * target. The third opens the list directly for an account whose location is expected to hold no
 * status-3 kit.
 */
package com.evsarex.covantatb;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.ListView;

import com.evsarex.covantatb.ARXConstants.StringConstant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import webservice.WebServiceStandIn;

/** Status counts, the list of one status and a kit's details. */
public class StatusTest extends AppTest {
    /**
     * TILES[i] and COUNTS[i] describe the same tile, and both follow the status order 2, 3, 4, 7,
     * 5 in which the service's GETLStatusCounts reply fills f1 to f5, so index i pairs with
     * statuses[i] below.
     */
    private static final int[] TILES = {R.id.liner_clship, R.id.liner_clintransit, R.id.liner_clwaiting2,
            R.id.main_cldestroyneeddoco, R.id.main_cldestroy};
    private static final int[] COUNTS = {R.id.liner_ship2_count, R.id.liner_intransit2_count,
            R.id.main_waiting2_count, R.id.main_destroyneeddoco2_count, R.id.main_destroy2_count};

    @Test
    public void countsFillTheTilesAndEachTileListsItsStatus() {
        // Replies with line breaks between their elements read the same.
        service.indented = true;
        logIn(SESSION);
        MainActivity main = open(MainActivity.class);
        // For example, index 4 is status 5 with four kits, the same four rows the next test
        // expects when it follows the destroy tile.
        String[] counts = {"3", "1", "1", "1", "4"};
        String[] statuses = {"2", "3", "4", "7", "5"};
        for (int i = 0; i < TILES.length; i++) {
            assertEquals(counts[i], text(main.getWindow().getDecorView(), COUNTS[i]));
            main.findViewById(TILES[i]).performClick();
            Intent list = next(main);
            assertEquals(ARXLinerStatus2.class.getName(), list.getComponent().getClassName());
            assertEquals(statuses[i], list.getStringExtra(StringConstant.MYINFO_INTENTSTATUSK.value()));
        }
    }

    @Test
    public void listRowOpensTheKitsDetailsWhoseParentIsTheCounts() throws Exception {
        logIn(SESSION);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.main_cldestroy).performClick();
        ARXLinerStatus2 list = follow(next(main));
        ListView rows = list.findViewById(R.id.arxstatus2_lvliners);
        assertEquals(4, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("TBK100108", text(row, R.id.listing_linerstatus_serialnumber));
        assertEquals("1Z8V40A10300100108", text(row, R.id.listing_linerstatus_trackingcode));

        rows.performItemClick(row, 0, rows.getAdapter().getItemId(0));
        ARXLinerStatus3 details = follow(next(list));
        View screen = details.getWindow().getDecorView();
        // Dates come from the service's kit because it stores them as a number of days before the
        // day it loaded its data, so they change from day to day; the times appended here are
        // taken as written.
        WebServiceStandIn.Kit kit = service.kits.get("108");
        assertEquals("TBK100108", text(screen, R.id.arxlinerstatus3_txt_serialnumber));
        assertEquals(kit.installDate + " 11:05", text(screen, R.id.arxlinerstatus3_txt_kitinstalldate));
        assertEquals(kit.shipDate + " 13:40", text(screen, R.id.arxlinerstatus3_txt_tbdate));
        assertEquals("Carl Diaz", text(screen, R.id.arxlinerstatus3_txt_tbwitness1));
        // The destroyed date has no time part, because the service keeps only the date for
        // received and destroyed kits.
        assertEquals(kit.destroyed, text(screen, R.id.arxlinerstatus3_txt_destroydate));
        // Up navigation from the details leads to MainActivity, not to the list it was opened
        // from.
        assertEquals(MainActivity.class.getName(),
                NavUtils.getParentActivityIntent(details).getComponent().getClassName());
    }

    @Test
    public void statusWithoutKitsSaysNothingWasFound() {
        logIn("C2D9-LOC2-0B47");
        // Opened directly with status 3 rather than through a tile; the account logged in above is
        // expected to own no kit in that status.
        open(ARXLinerStatus2.class, new Intent(RuntimeEnvironment.getApplication(), ARXLinerStatus2.class)
                .putExtra(StringConstant.MYINFO_INTENTSTATUSK.value(), "3"));
        assertEquals("No information was found, please try again.", toast());
    }
}
