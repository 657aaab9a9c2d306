/*
 * Runs WarrantyCardActivity under Robolectric against ShopServer, started in-process. Before each
 * test, Constant.SERVER_URL is pointed at that server and a logged-in user map is set. The tests
 * cover a user with two cards, a user with none, a stopped server and a screen opened from
 * somewhere other than "myactivity". open sets the uid, builds the activity and pumps the main
 * looper until the task's callback has either set the list adapter or shown the no-card view.
 */
package com.mx.talbetia.lord.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.talbetia.lord.R;
import com.mx.talbetia.lord.constant.Constant;
import com.mx.talbetia.lord.constant.Database;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class WarrantyCardActivityTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and the URL is built from the port actually
        // bound.
        server = ShopServer.start(0);
        Constant.SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        Database.USER_MAP = new HashMap<String, String>();
        Database.USER_MAP.put("token", "secret");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void showsTheUsersCardsAndExpandsTheirRecords() throws Exception {
        // uid 7 is expected to get two cards: the first with one repair record, the second with
        // none.
        WarrantyCardActivity activity = open("7", "myactivity");
        ListView list = activity.findViewById(R.id.result_bxk_listview);
        assertEquals(View.GONE, activity.findViewById(R.id.no_warranty_card).getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        View card = list.getAdapter().getView(0, null, list);
        assertEquals("Rice cooker", text(card, R.id.product_name));
        assertEquals("RC-2041-0007", text(card, R.id.product_labeling));
        assertEquals("2026-03-01", text(card, R.id.starting_time));
        // The tab between the count and the unit is part of the expected text.
        assertEquals("12\tmonths", text(card, R.id.warranty_time));
        assertEquals("Three-litre rice cooker, white", text(card, R.id.product_description));
        // mark compares the drawable resource the card's image was loaded from: here the first
        // card shows offline and the second shows online.
        assertEquals(R.drawable.offline, mark(card));
        // The record toggle expands the records and relabels itself. but_hidden collapses them and
        // restores the label.
        card.findViewById(R.id.warranty_record).performClick();
        assertEquals("Repair records", text(card, R.id.warranty_record));
        assertEquals(View.VISIBLE, card.findViewById(R.id.warranty_record_lay).getVisibility());
        LinearLayout records = card.findViewById(R.id.have_record);
        assertEquals(1, records.getChildCount());
        assertEquals("2026-06-10", text(records, R.id.record_warranty_time));
        assertEquals("Heating plate replaced", text(records, R.id.record_warranty_describe));
        card.findViewById(R.id.but_hidden).performClick();
        assertEquals("Show repair records", text(card, R.id.warranty_record));
        assertEquals(View.GONE, card.findViewById(R.id.warranty_record_lay).getVisibility());

        card = list.getAdapter().getView(1, null, list);
        assertEquals(R.drawable.online, mark(card));
        card.findViewById(R.id.warranty_record).performClick();
        // A card without records shows the no-record text in place of record rows.
        assertEquals(View.VISIBLE, card.findViewById(R.id.no_record_warranty).getVisibility());
        assertEquals("No repair records", text(card, R.id.no_record_warranty));

        activity.findViewById(R.string.yixin_client_inavailable).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheNoCardButtonForAUserWithoutCards() throws Exception {
        // uid 9 is expected to have no cards, so the server answers code 1001 without data. The
        // no-card view shows, and no toast appears, unlike on a failure.
        WarrantyCardActivity activity = open("9", "myactivity");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_warranty_card).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.result_bxk_listview).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void showsTheNoCardButtonAndAToastWhenTheServerIsDown() throws Exception {
        // With the server stopped, the connection fails and the task reports onFailed. The screen
        // then shows the no-card view and the "Loading failed" toast.
        server.stop(0);
        WarrantyCardActivity activity = open("7", "myactivity");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_warranty_card).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.result_bxk_listview).getVisibility());
        assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadsNothingFromAnotherScreen() throws Exception {
        // Opened from "qrcode", the screen sends no request. The list keeps no adapter and the
        // no-card view stays hidden, so open waits out its full five seconds.
        WarrantyCardActivity activity = open("7", "qrcode");
        assertNull(((ListView) activity.findViewById(R.id.result_bxk_listview)).getAdapter());
        assertEquals(View.GONE, activity.findViewById(R.id.no_warranty_card).getVisibility());
    }

    /** Opens the screen as the user uid and waits up to five seconds for the server's answer. */
    private static WarrantyCardActivity open(String uid, String from) throws InterruptedException {
        Constant.UID = uid;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WarrantyCardActivity.class).putExtra("from", from);
        WarrantyCardActivity activity = Robolectric.buildActivity(WarrantyCardActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.result_bxk_listview);
        View none = activity.findViewById(R.id.no_warranty_card);
        // Up to 100 rounds of 50 ms, five seconds in all. Each idle runs whatever the task thread
        // has posted to the main looper, which is where the callback arrives.
        for (int i = 0; i < 100 && list.getAdapter() == null && none.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int mark(View card) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, comparable with
        // R.drawable ids.
        return shadowOf(((ImageView) card.findViewById(R.id.image_view)).getDrawable()).getCreatedFromResId();
    }
}
