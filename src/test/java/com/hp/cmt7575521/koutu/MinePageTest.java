/*
 * Covers MinePage and the account pages it leads to: login, registration, password change, name
 * and address editing, purse, orders, merchant point transfers, the support call, the about page
 * and logout. Login state travels through shared preferences (phone, password, shop), read back by
 * pref. It also travels through CustTools.LOGINALREADY, which the assertions show as 0 when logged
 * in and 1 after logout. MinePage logs in by itself when an account is saved. Helpers seed
 * StubServer with orders, transfers and addresses and keep the user's spent or earned totals in
 * step. Each test then taps and types, and waits on screen text, toasts or server state.
 */
package com.hp.cmt7575521.koutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.huiyuan.AddNewAddress;
import com.hp.cmt7575521.koutu.huiyuan.ChangeNamePage;
import com.hp.cmt7575521.koutu.huiyuan.JFShowPage;
import com.hp.cmt7575521.koutu.huiyuan.LoginPage;
import com.hp.cmt7575521.koutu.huiyuan.ManageAddressPAge;
import com.hp.cmt7575521.koutu.huiyuan.PasswordPage;
import com.hp.cmt7575521.koutu.huiyuan.PersonalInformationPage;
import com.hp.cmt7575521.koutu.huiyuan.PursePage;
import com.hp.cmt7575521.koutu.huiyuan.RegisterPage;
import com.hp.cmt7575521.koutu.huiyuan.ShopManagePage;
import com.hp.cmt7575521.koutu.main_page.MinePage;
import com.hp.cmt7575521.koutu.show_page.AboutUs;
import com.hp.cmt7575521.koutu.show_page.ActionActivity;
import com.hp.cmt7575521.koutu.show_page.FunctionPage;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.zxing.android.CaptureActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** 我的 (MinePage) and the pages it opens, against the stand-in server. */
public class MinePageTest extends AppTestBase {
    /**
     * A member account and a merchant account that StubServer knows.
     */
    private static final String MEMBER = "13800000000", MERCHANT = "13900000001";

    /**
     * setup takes the page through create, start and resume. Tests keep the controller so they can
     * pause and resume MinePage to make it reread its state.
     */
    private static ActivityController<MinePage> mine() {
        return Robolectric.buildActivity(MinePage.class).setup();
    }

    /** MinePage once the saved account's automatic login has answered. */
    private static MinePage mineLoggedIn(String phone, String password, String name) {
        logIn(phone, password);
        MinePage mine = mine().get();
        // Seeing the display name shows that the automatic login's response has been applied.
        waitFor(() -> texts(mine).contains(name));
        return mine;
    }

    private static String pref(String key) {
        return GetSharedPreference.readPreferenceFile(RuntimeEnvironment.getApplication(), key);
    }

    private static LoginPage loginFromMine() {
        MinePage mine = mine().get();
        tap(mine.findViewById(R.id.mine_img_custom));
        return next(mine, LoginPage.class);
    }

    private static void logInOn(LoginPage login, String phone, String password) {
        type(login, R.id.edittext_phone, phone);
        type(login, R.id.edittext_password, password);
        tap(login.findViewById(R.id.login));
    }

    /** 注册 or 修改密码 on LoginPage, the phone on RegisterPage, then the password twice on PasswordPage. */
    private static PasswordPage password(LoginPage login, int button, String phone, String password) {
        tap(login.findViewById(button));
        RegisterPage register = next(login, RegisterPage.class);
        type(register, R.id.register_phone, phone);
        tap(register.findViewById(R.id.register_next));
        // RegisterPage finishing shows the phone passed its checks. The password is typed twice
        // alike so the match check passes. Callers wait for the server's answer themselves.
        assertTrue(register.isFinishing());
        PasswordPage page = next(register, PasswordPage.class);
        type(page, R.id.register_password, password);
        type(page, R.id.register_password_check, password);
        tap(page.findViewById(R.id.register_password_ok));
        return page;
    }

    private static void clickRow(Activity page, int row, int id) {
        texts(page.findViewById(R.id.srl_recycler));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.srl_recycler);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    private static void addOrder(String name, int jifen, String time) {
        StubServer.Order o = new StubServer.Order();
        o.phone = MEMBER; o.name = name; o.pimg = "p/x.jpg"; o.jifen = jifen; o.time = time;
        StubServer.orders.add(o);
        // The order's points are added to the member's spent total, so the balance the server
        // reports drops by jifen.
        StubServer.user(MEMBER).spent += jifen;
    }

    @Test
    public void savedAccountLogsInByItselfAndLoggedOutShowsLogin() {
        // With no saved account, MinePage shows the login prompt.
        assertTrue(texts(mine().get()).contains("登录"));
        GetSharedPreference.savePreferenceFile(RuntimeEnvironment.getApplication(), "phone", MERCHANT);
        GetSharedPreference.savePreferenceFile(RuntimeEnvironment.getApplication(), "password", "shop888");
        MinePage mine = mine().get();
        // The saved merchant account logs in by itself. The shop preference becomes "1" from the
        // merchant flag.
        waitFor(() -> "王老板".equals(((TextView) mine.findViewById(R.id.mine_menu_text)).getText().toString()));
        assertEquals(0, CustTools.LOGINALREADY);
        assertEquals("1", pref("shop"));
    }

    @Test
    public void loginRefusesEachBadEntryAndSavesTheAccountOnSuccess() throws Exception {
        ActivityController<MinePage> mine = mine();
        tap(mine.get().findViewById(R.id.mine_img_custom));
        LoginPage login = next(mine.get(), LoginPage.class);
        // These checks run before any request: empty phone, empty password, then a phone that
        // fails the format check, each with its own toast.
        logInOn(login, "", "abc123");
        assertEquals("帐号不能为空，请重新输入", ShadowToast.getTextOfLatestToast());
        logInOn(login, MEMBER, "");
        assertEquals("密码不能为空，请输入密码", ShadowToast.getTextOfLatestToast());
        logInOn(login, "23800000000", "abc123");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The server refuses a wrong password and nothing is saved.
        logInOn(login, MEMBER, "wrong");
        waitToast("帐号或密码有误，请重新输入");
        assertNull(pref("phone"));
        StubServer.stop(); // no network: the loading dialog closes all the same
        logInOn(login, MEMBER, "abc123");
        // The failed request still closes the loading dialog; the page stays and nothing is saved.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        assertNull(pref("phone"));
        StubServer.start();

        logInOn(login, MEMBER, "abc123");
        waitFor(login::isFinishing);
        assertEquals(MEMBER, pref("phone"));
        assertEquals("abc123", pref("password"));
        assertEquals("0", pref("shop"));
        // Pausing and resuming makes MinePage read the saved account again and show the member's
        // name.
        mine.pause().resume();
        assertTrue(texts(mine.get()).contains("小明"));
    }

    @Test
    public void registeringANewPhoneThenLoggingInWithIt() {
        LoginPage login = loginFromMine();
        tap(login.findViewById(R.id.login_zhuce));
        RegisterPage register = next(login, RegisterPage.class);
        assertTrue(texts(register).contains("注册"));
        // A phone that is too short is refused on the page itself, and RegisterPage stays open.
        type(register, R.id.register_phone, "1370000");
        tap(register.findViewById(R.id.register_next));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());

        PasswordPage page = password(login, R.id.login_zhuce, "13700000007", "pw7777");
        // Registration finishes the password page and stores the password on the server, so the
        // new phone can log in right away.
        waitFor(page::isFinishing);
        assertEquals("注册帐号成功", ShadowToast.getTextOfLatestToast());
        assertEquals("pw7777", StubServer.user("13700000007").password);
        logInOn(login, "13700000007", "pw7777");
        waitFor(login::isFinishing);
        assertEquals("13700000007", pref("phone"));
    }

    @Test
    public void aRegisteredPhoneIsToldAndANewPasswordWorks() {
        LoginPage login = loginFromMine();
        // Registering a phone that already exists is refused: the page stays open and the stored
        // password is unchanged.
        PasswordPage again = password(login, R.id.login_zhuce, MEMBER, "other1");
        waitToast("该帐号已经注册过");
        assertFalse(again.isFinishing());
        assertEquals("abc123", StubServer.user(MEMBER).password);

        // The same flow started from the password-change button replaces the password, so the old
        // one fails and the new one works.
        PasswordPage change = password(login, R.id.xiugaimima, MEMBER, "newpw1");
        assertTrue(texts(change).contains("修改密码"));
        waitFor(change::isFinishing);
        assertEquals("修改密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        logInOn(login, MEMBER, "abc123");
        waitToast("帐号或密码有误，请重新输入");
        logInOn(login, MEMBER, "newpw1");
        waitFor(login::isFinishing);
    }

    @Test
    public void nameChangeShowsOnMinePageAndAddressesAreEditedMadeDefaultAndDeleted() throws Exception {
        logIn(MEMBER, "abc123");
        ActivityController<MinePage> mine = mine();
        waitFor(() -> texts(mine.get()).contains("小明"));
        tap(mine.get().findViewById(R.id.mine_img_custom));
        ActivityController<PersonalInformationPage> info = Robolectric.buildActivity(PersonalInformationPage.class,
                shadowOf(mine.get()).getNextStartedActivity()).setup();
        assertTrue(texts(info.get()).contains("小明\n手机号\n" + MEMBER));
        tap(info.get().findViewById(R.id.personal_name_layout));
        ChangeNamePage change = next(info.get(), ChangeNamePage.class);
        type(change, R.id.change_name_edit, "\"大明\""); // quotes are part of the name
        tap(change.findViewById(R.id.change_name_ok));
        waitFor(change::isFinishing);
        assertEquals("\"大明\"", StubServer.user(MEMBER).name);
        // Both pages show the new name only after a pause and resume makes them reread it.
        info.pause().resume();
        assertTrue(texts(info.get()).contains("大明"));
        mine.pause().resume();
        assertTrue(texts(mine.get()).contains("大明"));

        // A second address for the member is added on the server. first is the member's existing
        // address, which the edit changes in place.
        StubServer.Address second = new StubServer.Address();
        second.addid = "2"; second.phone = MEMBER; second.addname = "小红"; second.addtel = "13800000009";
        second.addcity = "新疆喀什市"; second.addzarea = "人民东路1号";
        StubServer.addresses.add(second);
        StubServer.Address first = StubServer.addresses.get(0);
        tap(info.get().findViewById(R.id.personal_address));
        ActivityController<ManageAddressPAge> manage = Robolectric.buildActivity(ManageAddressPAge.class,
                shadowOf(info.get()).getNextStartedActivity()).setup();
        waitFor(() -> texts(manage.get().findViewById(R.id.srl_recycler)).contains("人民东路1号"));

        // Row 0 is the first address; its edit button opens AddNewAddress in edit mode.
        clickRow(manage.get(), 0, R.id.bianji_address);
        AddNewAddress edit = next(manage.get(), AddNewAddress.class);
        assertTrue(texts(edit).contains("编辑收货地址"));
        type(edit, R.id.addzarea, "解放南路99号");
        tap(edit.findViewById(R.id.add_address_ok));
        waitFor(edit::isFinishing);
        assertEquals("解放南路99号", first.addzarea);
        // The city was not retyped, so the form sends this stored value back unchanged.
        assertEquals("新疆乌鲁木齐市天山区", first.addcity);
        // A full stop and restart cycle makes the address page reload its list.
        manage.pause().stop().restart().start().resume();
        waitFor(() -> texts(manage.get().findViewById(R.id.srl_recycler)).contains("新疆乌鲁木齐市天山区解放南路99号"));

        // Making row 1 the default sets its addis to 1 and clears the first address's, so one
        // address is the default.
        clickRow(manage.get(), 1, R.id.shifumoren);
        waitToast("设定默认地址成功");
        assertEquals("1", second.addis);
        assertEquals("0", first.addis);
        // The default change starts a refresh. Waiting for it to end keeps the delete tap off a
        // list being rebuilt.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) manage.get().findViewById(R.id.srl_refresh);
        waitFor(() -> !refresh.isRefreshing());
        clickRow(manage.get(), 0, R.id.delete_address);
        waitToast("删除地址成功");
        waitFor(() -> !texts(manage.get().findViewById(R.id.srl_recycler)).contains("解放南路99号"));
        // After settling, no later toast has replaced the delete message.
        settle();
        assertEquals("删除地址成功", ShadowToast.getTextOfLatestToast());
        // Deleting the first address leaves only the second, still the default.
        assertEquals(1, StubServer.addresses.size());
        assertEquals("1", second.addis);
    }

    @Test
    public void purseShowsTheBalanceAndThePointsReceivedAndSpent() {
        // The member gets 30 from the merchant and spends 20 on an order, so the purse shows 150 +
        // 30 - 20 = 160.
        StubServer.Transfer t = new StubServer.Transfer();
        t.from = MERCHANT; t.to = MEMBER; t.jifen = 30; t.date = "2024-05-01 10:00:00.0";
        StubServer.transfers.add(t);
        StubServer.user(MEMBER).earned += 30;
        addOrder("戒指", 20, "2024-05-02 11:00:00.0");
        MinePage mine = mineLoggedIn(MEMBER, "abc123", "小明");
        tap(mine.findViewById(R.id.mine_purse));
        PursePage purse = next(mine, PursePage.class);
        // both lists arrive, each from its own request
        waitFor(() -> texts(purse).contains("160\n收入积分\n+30\n2024-05-01 10:00:00\n支出积分\n-20\n2024-05-02 11:00:00"));
    }

    @Test
    public void ordersListOtherGridItemsAndLoggedOut() {
        addOrder("清新锆石镶嵌戒指", 120, "2024-05-03 09:00:00.0");
        MinePage mine = mineLoggedIn(MEMBER, "abc123", "小明");
        texts(mine);
        GridView grid = (GridView) mine.findViewById(R.id.mine_gv_type);
        // Grid cell 2 opens the orders page. Cells 0, 1 and 3 only toast that the feature is
        // absent.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        FunctionPage orders = next(mine, FunctionPage.class);
        // -120 is the seeded order's points shown as spent.
        waitFor(() -> texts(orders.findViewById(R.id.recycler)).contains("-120"));
        assertTrue(texts(orders).contains("我的订单"));
        assertTrue(texts(orders.findViewById(R.id.recycler)).contains("清新锆石镶嵌戒指"));
        StubServer.stop(); // a pull with no network stops the spinner and keeps the orders
        ((SwipeRefreshLayout) orders.findViewById(R.id.srl_refresh)).setRefreshing(true);
        // The spinner is switched on by hand as a pull would do it, so spinnerStops proves
        // onRefresh turns it off after the failed request.
        orders.onRefresh();
        spinnerStops(orders);
        assertTrue(texts(orders.findViewById(R.id.recycler)).contains("清新锆石镶嵌戒指"));
        for (int i : new int[]{0, 1, 3}) {
            ShadowToast.reset();
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals("暂无此功能", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(mine).getNextStartedActivity());
        // LOGINALREADY set to 1 marks the user logged out, so the orders cell asks for login.
        CustTools.LOGINALREADY = 1;
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        next(mine, LoginPage.class);
    }

    @Test
    public void merchantGivesPointsToAScannedMemberAndSeesTheRecord() {
        MinePage mine = mineLoggedIn(MERCHANT, "shop888", "王老板");
        tap(mine.findViewById(R.id.mine_shop));
        ShopManagePage shop = next(mine, ShopManagePage.class);
        // The merchant starts with 500 points to give and none given.
        waitFor(() -> texts(shop).contains("可赠送积分：500\n已赠送积分：0"));
        type(shop, R.id.shopmanage_number, "50");
        tap(shop.findViewById(R.id.shopmanage_send));
        // Sending first opens CaptureActivity. The scanned member phone is returned by hand in the
        // codedContent extra.
        Intent scan = shadowOf(shop).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(shop).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", MEMBER));
        // 500 - 50 leaves 450 to give, and the member goes from 150 to 200 points.
        waitFor(() -> texts(shop).contains("可赠送积分：450\n已赠送积分：50"));
        assertEquals("赠送积分成功", ShadowToast.getTextOfLatestToast());
        assertEquals(200, StubServer.user(MEMBER).points);

        tap(shop.findViewById(R.id.shopmanage_record));
        JFShowPage record = next(shop, JFShowPage.class);
        waitFor(() -> texts(record.findViewById(R.id.recycler)).contains("送出积分：50"));
    }

    @Test
    public void badAmountRefusalAndNonMerchantAreTold() {
        MinePage mine = mineLoggedIn(MERCHANT, "shop888", "王老板");
        tap(mine.findViewById(R.id.mine_shop));
        ShopManagePage shop = next(mine, ShopManagePage.class);
        waitFor(() -> texts(shop).contains("可赠送积分：500"));
        // Empty, zero and non-numeric amounts are refused before any scan starts.
        for (String bad : new String[]{"", "0", "abc"}) {
            type(shop, R.id.shopmanage_number, bad);
            tap(shop.findViewById(R.id.shopmanage_send));
            assertEquals("请输入正确的积分数量", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(shop).getNextStartedActivity());
        }
        // 600 is more than the 500 available. The server refuses, the member keeps 150 and no
        // transfer is recorded.
        type(shop, R.id.shopmanage_number, "600");
        tap(shop.findViewById(R.id.shopmanage_send));
        shadowOf(shop).receiveResult(shadowOf(shop).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("codedContent", MEMBER));
        waitToast("赠送积分失败");
        assertEquals(150, StubServer.user(MEMBER).points);
        assertTrue(StubServer.transfers.isEmpty());

        MinePage member = mineLoggedIn(MEMBER, "abc123", "小明");
        tap(member.findViewById(R.id.mine_shop));
        // A member who is not a merchant gets a toast and no page opens.
        assertEquals("亲，你不是商家", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(member).getNextStartedActivity());
    }

    @Test
    public void callAboutUsPageAndLogout() {
        MinePage mine = mineLoggedIn(MEMBER, "abc123", "小明");
        tap(mine.findViewById(R.id.wode_kefu));
        // Choosing call in the dialog asks for CALL_PHONE; a refused permission starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_choice1_layout).performClick();
        answerPermission(mine, Manifest.permission.CALL_PHONE, false);
        assertNull(shadowOf(mine).getNextStartedActivity()); // refused: no call
        tap(mine.findViewById(R.id.wode_kefu));
        ShadowDialog.getLatestDialog().findViewById(R.id.prompt_choice1_layout).performClick();
        answerPermission(mine, Manifest.permission.CALL_PHONE, true);
        // Once granted, an ACTION_CALL intent dials the support number.
        Intent call = shadowOf(mine).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        tap(mine.findViewById(R.id.main_layout2));
        // The version entry only toasts that the app is current.
        assertEquals("该版本已是最新版本", ShadowToast.getTextOfLatestToast());
        tap(mine.findViewById(R.id.main_layout3));
        AboutUs about = next(mine, AboutUs.class);
        tap(about.findViewById(R.id.gongsijianjie));
        // The about page's profile entry opens ActionActivity, whose WebView loads a fixed
        // address.
        ActionActivity web = next(about, ActionActivity.class);
        assertEquals("http://www.shop-host.example/",
                shadowOf((WebView) web.findViewById(R.id.action_webview)).getLastLoadedUrl());

        // Logout sets LOGINALREADY to 1, clears the saved phone and name, and opens LoginPage.
        tap(mine.findViewById(R.id.main_layout4));
        assertEquals(1, CustTools.LOGINALREADY);
        assertNull(pref("phone"));
        assertNull(pref("name"));
        next(mine, LoginPage.class);
    }

    @Test
    public void firstBackShowsTheHintAndThePageStays() {
        MinePage mine = mine().get();
        // The first back press returns false and only shows the hint, so MinePage stays open.
        assertFalse(mine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(mine.isFinishing());
    }
}
