/*
 * Checks HomePage's countdown computation and three helpers apart from the screen flows. seconds
 * parses the H:MM:SS text of the countdown views, and HomePageTest uses it too. The countdown test
 * writes HomePage's hour, minute and second fields directly, calls its private chulidata by
 * reflection and reads the countdown text. The other tests build TimeDownView and ShowAdapter on a
 * bare Activity, or call BaiDuMap's distance function directly.
 */
package com.hp.cmt7575521.koutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.adapter.ShowAdapter;
import com.hp.cmt7575521.koutu.been.CommodityInformation;
import com.hp.cmt7575521.koutu.main_page.HomePage;
import com.hp.cmt7575521.koutu.tools.BaiDuMap;
import com.hp.cmt7575521.koutu.tools.TimeDownView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the home screen rests on: the countdown's target, TimeDownView, shop distances, the list's load-more footer. */
public class HomeRulesTest extends AppTestBase {

    /**
     * Splits on colons and sums the parts as hours, minutes and seconds: "02:44:40" gives 9880. A
     * non-numeric part throws NumberFormatException.
     */
    static int seconds(TextView view) {
        String[] t = view.getText().toString().split(":");
        return Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
    }

    /** HomePage.chulidata: at each time of day (GMT+8) the countdown runs to the next of 9:00, 13:00, 21:00. */
    @Test
    public void countdownTargetsTheNextSaleHour() throws Exception {
        HomePage home = launch(HomePage.class);
        RecyclerView shops = (RecyclerView) home.findViewById(R.id.srl_recycler);
        waitFor(() -> shops.getAdapter() != null);
        TextView countdown = (TextView) home.findViewById(R.id.timedownview);
        // chulidata is private, so reflection opens it to be called once per case.
        Method chulidata = HomePage.class.getDeclaredMethod("chulidata");
        chulidata.setAccessible(true);
        // Each pair is a clock time and the countdown expected for it. A time exactly on a sale
        // hour counts toward the next one (9:00 gives 4 h to 13:00). After 21:00 the target is
        // 9:00 the next day (23:59:59 gives 09:00:01).
        String[][] cases = {{"0:00:00", "09:00:00"}, {"8:59:59", "00:00:01"}, {"9:00:00", "04:00:00"},
                {"10:15:20", "02:44:40"}, {"13:00:00", "08:00:00"}, {"20:59:59", "00:00:01"},
                {"21:00:00", "12:00:00"}, {"23:59:59", "09:00:01"}};
        for (String[] c : cases) {
            String[] hms = c[0].split(":");
            for (int i = 0; i < 3; i++) {
                // The three fields are named h, m and s; the substring picks one letter per time
                // part.
                Field f = HomePage.class.getDeclaredField("hms".substring(i, i + 1));
                f.setAccessible(true);
                f.setInt(home, Integer.parseInt(hms[i]));
            }
            chulidata.invoke(home);
            assertEquals(c[0], c[1], countdown.getText().toString());
        }
    }

    @Test
    public void countdownViewCarriesSixtyFollowsANewTimeAndStopsAtZero() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TimeDownView view = new TimeDownView(host);
        host.setContentView(view);
        // 60 seconds carry into a minute, and the resulting 60 minutes into an hour, giving
        // 01:00:00.
        view.setTimes(new int[]{0, 59, 60});
        assertEquals("01:00:00", view.getText().toString());
        view.setTimes(new int[]{0, 0, 3});
        // After run starts the ticking, one second of idle clock takes 3 to 2.
        view.run();
        HomePageTest.idle(1000);
        assertEquals("00:00:02", view.getText().toString());
        // setTimes while running replaces the time without a second timer: one more second takes 5
        // to 4, not 3.
        view.setTimes(new int[]{0, 0, 5});
        HomePageTest.idle(1000);
        assertEquals("00:00:04", view.getText().toString());
        // Ten more seconds bring the display to zero, not below, and the view stops.
        HomePageTest.idle(10000);
        assertEquals("00:00:00", view.getText().toString());
        assertFalse(view.isRun());
    }

    @Test
    public void distanceIsTheGreatCircleInMetres() {
        // Arguments are longitude then latitude. About 1067 km is expected, within 2 km. Identical
        // points give zero.
        assertEquals(1.067e6, BaiDuMap.GetShortDistance(116.40, 39.90, 121.47, 31.23), 2e3);
        assertEquals(0, BaiDuMap.GetShortDistance(87.62, 43.79, 87.62, 43.79), 1e-6);
    }

    /** ShowAdapter: the footer, hidden while the list holds 14 or fewer, shows again once more have been loaded. */
    @Test
    public void loadMoreFooterShowsAgainOnceTheListGrows() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Fourteen items, so position 14 is the footer.
        ShowAdapter adapter = new ShowAdapter(host, new ArrayList<>(Collections.nCopies(14, new CommodityInformation())));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The footer holder is created and bound by hand, so no layout pass is needed to reach it.
        RecyclerView.ViewHolder footer = adapter.createViewHolder(list, adapter.getItemViewType(14));
        adapter.bindViewHolder(footer, 14);
        View loading = footer.itemView.findViewById(R.id.lod);
        assertEquals(View.GONE, loading.getVisibility());
        // After two more items, position 16 is the footer. Rebinding the same holder there must
        // show the loading view.
        adapter.addMoreItem(Collections.nCopies(2, new CommodityInformation()));
        adapter.bindViewHolder(footer, 16);
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
