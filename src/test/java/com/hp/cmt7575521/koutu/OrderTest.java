/*
 * Robolectric tests that walk an order from a commodity detail page through QueRendingdan to
 * StateShow, checking both the text on screen and the StubServer records for user points,
 * commodity stock and placed orders. The static helpers logInAsUser and buy are used with
 * CommodityTest's openCommodity and chooseStyle. Each purchase test logs in first and then taps
 * buy, because the confirm page takes its contact and address from the login.
 */
package com.hp.cmt7575521.koutu;

import static com.hp.cmt7575521.koutu.CommodityTest.ROSE_RING;
import static com.hp.cmt7575521.koutu.CommodityTest.RING;
import static com.hp.cmt7575521.koutu.CommodityTest.chooseStyle;
import static com.hp.cmt7575521.koutu.CommodityTest.openCommodity;
import static com.hp.cmt7575521.koutu.CommodityTest.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.hp.cmt7575521.koutu.details.CommodityContextPage;
import com.hp.cmt7575521.koutu.huiyuan.LoginPage;
import com.hp.cmt7575521.koutu.huiyuan.ManageAddressPAge;
import com.hp.cmt7575521.koutu.huiyuan.QueRendingdan;
import com.hp.cmt7575521.koutu.main_page.MinePage;
import com.hp.cmt7575521.koutu.show_page.FunctionPage;
import com.hp.cmt7575521.koutu.show_page.StateShow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Confirming an order on QueRendingdan. */
public class OrderTest extends AppTestBase {
    /**
     * Priced above the member's 150 points, so confirming it has to be refused.
     */
    static final String BAG = "4a697b58-a422-419d-af15-3747deab5bd9"; // 320 points, more than the member has

    /** Logs the member in as a user does: LoginPage also brings the default address. */
    static void logInAsUser() {
        LoginPage login = launch(LoginPage.class);
        type(login, R.id.edittext_phone, "13800000000");
        type(login, R.id.edittext_password, "abc123");
        tap(login.findViewById(R.id.login));
        // Waiting for LoginPage to finish keeps the next page from opening before the login has
        // completed.
        waitFor(login::isFinishing);
    }

    /**
     * Taps the buy button and returns the QueRendingdan activity that this tap started, so callers
     * read the confirm page and not the detail page.
     */
    static QueRendingdan buy(CommodityContextPage detail) {
        tap(detail.findViewById(R.id.commodity_goumai));
        return next(detail, QueRendingdan.class);
    }

    @Test
    public void orderSpendsPointsLowersStockAndShowsUnderAllOrders() {
        logInAsUser();
        QueRendingdan order = buy(openCommodity(RING));
        String screen = texts(order);
        assertTrue(screen, screen.contains("小明  13800000000\n新疆乌鲁木齐市天山区解放南路20号\n清新锆石镶嵌戒指\n款式:默认\n积分:120"));

        tap(order.findViewById(R.id.queren_tijiao));
        waitFor(order::isFinishing);
        StateShow state = next(order, StateShow.class);
        // The member had 150 points and the ring costs 120, so 150 - 120 leaves 30, which the
        // server's user record must match.
        assertTrue(texts(state).contains("购买成功\n原有积分:150  剩余积分:30"));
        assertEquals(30, StubServer.users.get(0).points);
        assertEquals(34, StubServer.commodity(RING).stock);
        assertEquals("新疆乌鲁木齐市天山区解放南路20号", StubServer.orders.get(0).ydshdz);
        // The first 猜你喜欢 cell leads back to the ring's detail page, as the next assertion checks
        // through the intent's commodity_id extra.
        tapItem((GridView) state.findViewById(R.id.recent_city), 0); // 猜你喜欢
        assertEquals(RING, next(state, CommodityContextPage.class).getIntent().getStringExtra("commodity_id"));

        MinePage mine = launch(MinePage.class);
        GridView grid = mine.findViewById(R.id.mine_gv_type);
        // The third cell of the Mine grid opens the order list in FunctionPage, where the purchase
        // shows as a deduction of 120.
        tapItem(grid, 2);
        FunctionPage orders = next(mine, FunctionPage.class);
        RecyclerView list = orders.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null);
        screen = texts((list));
        assertTrue(screen, screen.contains("清新锆石镶嵌戒指\n-120\n"));
    }

    @Test
    public void shortBalanceIsRefusedAndAStyleLeftFromAnotherCommodityIsNotBought() {
        logInAsUser();
        CommodityContextPage ring = openCommodity(RING);
        // The style is chosen on one commodity and then left, so the later purchase of BAG shows
        // whether that choice carries over.
        chooseStyle(ring, 1); // 玫瑰金, 130 points: affordable
        ring.onBackPressed();

        QueRendingdan order = buy(openCommodity(BAG));
        String screen = texts(order);
        assertTrue(screen, screen.contains("个性时尚女款手包\n款式:默认\n积分:320"));
        tap(order.findViewById(R.id.queren_tijiao));
        // Waits for either outcome, so a wrong success ends the wait as well.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null || order.isFinishing());
        assertEquals("积分不足或商品已售罄，购买失败", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
        // A refused purchase must leave every record as it was: no order, the points still 150,
        // and the rose ring's stock still 12.
        assertTrue(StubServer.orders.isEmpty());
        assertEquals(150, StubServer.users.get(0).points);
        assertEquals(12, StubServer.commodity(ROSE_RING).stock);
    }

    @Test
    public void withoutAnAddressNothingIsSentAndAnotherAddressIsChosenThroughManageAddressPage() {
        logIn("13800000000", "abc123"); // a past login: no address known yet
        // A second address for the same phone gives ManageAddressPAge a row to pick besides the
        // default one.
        StubServer.Address office = new StubServer.Address();
        office.addid = "7";
        office.phone = "13800000000";
        office.addname = "小明同事";
        office.addtel = "13800000001";
        office.addcity = "新疆喀什市";
        office.addzarea = "人民路1号";
        StubServer.addresses.add(office);
        CommodityContextPage detail = openCommodity(RING);
        chooseStyle(detail, 1);
        tap(detail.findViewById(R.id.commodity_goumai));
        // A controller is built here so that the test can pause, stop and restart the confirm page
        // around the address page, as the system does when another activity covers it.
        ActivityController<QueRendingdan> controller = Robolectric.buildActivity(QueRendingdan.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        QueRendingdan order = controller.get();
        // The rose gold style is shown, but the price stays at the ring's 120 points.
        assertTrue(texts(order).contains("清新锆石镶嵌戒指\n款式:清新锆石镶嵌戒指玫瑰金\n积分:120"));

        tap(order.findViewById(R.id.queren_tijiao));
        // Without an address, confirming only shows this toast and starts no activity.
        assertEquals("请先选择收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());

        tap(order.findViewById(R.id.queren_dizhi));
        // Mirrors the lifecycle the confirm page goes through while ManageAddressPAge is on top of
        // it.
        controller.pause().stop();
        ManageAddressPAge addresses = next(order, ManageAddressPAge.class);
        RecyclerView list = addresses.findViewById(R.id.srl_recycler);
        waitFor(() -> list.getAdapter() != null);
        texts(list);
        // Row 1 holds the office address added above, and its click closes the address page.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.addresss_xianshi).performClick();
        assertTrue(addresses.isFinishing());
        // Bringing the confirm page back must show the chosen office contact and address in place
        // of the default one.
        controller.restart().resume();
        assertTrue(texts(order).contains("小明同事  13800000001\n新疆喀什市人民路1号\n"));

        tap(order.findViewById(R.id.queren_tijiao));
        waitFor(order::isFinishing);
        assertTrue(texts(next(order, StateShow.class)).contains("原有积分:150  剩余积分:30")); // the 120 shown, not the style's 130
        StubServer.Order placed = StubServer.orders.get(0);
        // The order is stored under the rose ring's id and carries the chosen address's name,
        // phone and place.
        assertEquals(ROSE_RING + " 小明同事 13800000001 新疆喀什市人民路1号",
                placed.prid + " " + placed.ydshr + " " + placed.ydtel + " " + placed.ydshdz);
        // This is one less than the 12 that the refused-purchase test finds untouched.
        assertEquals(11, StubServer.commodity(ROSE_RING).stock);
    }
}
