/*
 * Drives the commodity list page and the single-commodity page against StubServer's data, using
 * the AppTestBase helpers launch, waitFor, texts, tap, next and logIn. openCommodity starts the
 * detail page with a commodity_id extra and waits until its name view is filled. chooseStyle opens
 * the style popup and taps one cell of its grid through tapItem. Each test reads the screen as one
 * string from texts and checks which entries appear. It then follows a tap to the activity it
 * should start, or checks that none starts and the page stays open.
 */
package com.hp.cmt7575521.koutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.details.CommodityContextPage;
import com.hp.cmt7575521.koutu.huiyuan.LoginPage;
import com.hp.cmt7575521.koutu.koumentu.ViewFlow;
import com.hp.cmt7575521.koutu.main_page.CommodityPage;
import com.hp.cmt7575521.koutu.tools.CustTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** 商品: the commodity list and one commodity's page. */
public class CommodityTest extends AppTestBase {
    /**
     * Commodity ids StubServer knows. ROSE_RING is the style at index 1 of RING's popup, as the
     * second test asserts through CustTools.pid.
     */
    static final String RING = "8192e23c-e412-46c6-b119-5e5ba5d4165e";
    static final String ROSE_RING = "2192802e-e8d3-4c81-86ec-bf5790c4a656";

    static CommodityContextPage openCommodity(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityContextPage.class);
        CommodityContextPage page = launch(CommodityContextPage.class, intent.putExtra("commodity_id", id));
        TextView name = page.findViewById(R.id.commodity_name);
        // The page fills its views from an asynchronous response, so an empty name means the data
        // has not arrived yet; callers would otherwise read a blank screen.
        waitFor(() -> name.length() > 0);
        return page;
    }

    /** Taps item i of a list, laid out first as on screen. */
    static void tapItem(AdapterView<?> list, int i) {
        // texts is called only to lay the list out so its children exist. getChildAt counts from
        // the first visible row, so adapter position i becomes child i minus that row: with row 2
        // first and i = 3, child 1 is tapped.
        texts(list);
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
    }

    /** Chooses style i in the style popup of the commodity page. */
    static void chooseStyle(CommodityContextPage page, int i) {
        tap(page.findViewById(R.id.commodity_xuanze));
        // The popup window is not in the activity's view tree, so its content is fetched from the
        // application shadow's latest popup window.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapItem((GridView) popup.findViewById(R.id.recent_city), i);
    }

    @Test
    public void listShowsRecommendedCommoditiesAndAHeaderIconShowsItsGroup() {
        CommodityPage page = launch(CommodityPage.class);
        RecyclerView list = page.findViewById(R.id.srl_recycler);
        // The adapter is set only once the first response is handled, so waiting on it separates
        // the test from the first load.
        waitFor(() -> list.getAdapter() != null);
        String screen = texts((list));
        assertTrue(screen, screen.contains("石英机械手表") && screen.contains("毛绒泰迪熊"));
        assertFalse(screen, screen.contains("纯棉印花T恤"));

        GridView icons = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rabbit_gv_type);
        // Icon 1 of the header grid switches the list to one group. The wait on 13 items tells
        // that the new data has replaced the recommended list.
        tapItem(icons, 1);
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        screen = texts((list));
        assertTrue(screen, screen.contains("清新锆石镶嵌戒指\n120\n35\n清新锆石镶嵌戒指\n130\n12"));
        assertFalse(screen, screen.contains("石英机械手表"));

        // Position 1 is the first commodity row because position 0 holds the header grid. The row
        // must open the first StubServer commodity whose tuquan is 2, the group chosen above.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.commodity_item__layout).performClick();
        String first = StubServer.commodities.stream().filter(c -> c.tuquan == 2).findFirst().get().id;
        assertEquals(first, next(page, CommodityContextPage.class).getIntent().getStringExtra("commodity_id"));
    }

    @Test
    public void commodityPageShowsItsDataSectionsAndStylesAndBuyingAsksForLogin() {
        CommodityContextPage page = openCommodity(RING);
        String screen = texts(page);
        assertTrue(screen, screen.contains("清新锆石镶嵌戒指\n积分:120\n库存:35\n"));
        // The image flow holds three pictures for this commodity.
        assertEquals(3, ((ViewFlow) page.findViewById(R.id.viewflow)).getAdapter().getCount());

        // Each of the three tabs swaps the lower part of the page: description text, a detail list
        // of three rows, and comments, which show the empty message here.
        tap(page.findViewById(R.id.shangpu_miaoshu_fragment));
        assertTrue(texts(page).contains("精美包装，送礼佳品"));
        tap(page.findViewById(R.id.shangpu_content_fragment));
        RecyclerView details = page.findViewById(R.id.srl_recycler);
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals(3, details.getAdapter().getItemCount());
        tap(page.findViewById(R.id.shangpu_pinglun_fragment));
        assertTrue(texts(page).contains("暂无任何评论"));

        chooseStyle(page, 1);
        assertTrue(texts(page).contains("你已选择的款式:清新锆石镶嵌戒指玫瑰金"));
        assertEquals(ROSE_RING, CustTools.pid);

        // Buying while logged out must lead to LoginPage, not to an order.
        tap(page.findViewById(R.id.commodity_goumai));
        next(page, LoginPage.class);
    }

    @Test
    public void soldOutCommodityIsRefusedWhenLoggedIn() {
        // Logging in first lets the buy tap get past the login check to the stock check.
        logIn("13800000000", "abc123");
        CommodityContextPage page = openCommodity("a32d1f54-6ab9-4013-a429-080f9c2a9fe1");
        assertTrue(texts(page).contains("库存:0"));
        tap(page.findViewById(R.id.commodity_goumai));
        assertEquals("该商品已售罄", ShadowToast.getTextOfLatestToast());
        // The refusal is only a toast: no activity starts and the page stays.
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void aCommodityTheServerNoLongerHasLeavesItsTabsAndBuyingIdle() {
        logIn("13800000000", "abc123");
        // The server does not know this id. The test waits only for the loading dialog to close,
        // then checks that the tabs and the buy button neither navigate nor finish the page.
        CommodityContextPage page = launch(CommodityContextPage.class, new Intent(RuntimeEnvironment.getApplication(),
                CommodityContextPage.class).putExtra("commodity_id", "gone"));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        tap(page.findViewById(R.id.shangpu_miaoshu_fragment));
        tap(page.findViewById(R.id.shangpu_content_fragment));
        tap(page.findViewById(R.id.commodity_goumai));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }
}
