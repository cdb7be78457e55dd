/*
 * Robolectric tests for the shop pages: ShopPage listed by area and by category, locating through
 * LocationActivity and its Location_Map use in AddNewAddress, shop details with calling and map,
 * booking on YudingPage, and shop search. Static CustTools fields act as state shared between test
 * and app: the area name weizhi, the position jingdu and weidu, and the flag tiaozhuanxinxi are
 * set before a page opens and read after it acts. The private helpers at the end open a shop from
 * the list, pick a category from the popup, accept the time picker, and fake a GPS fix together
 * with its geocoder name, idling the main looper so that callbacks run before assertions.
 */
package com.hp.cmt7575521.koutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.details.ShopContextPage;
import com.hp.cmt7575521.koutu.details.YudingPage;
import com.hp.cmt7575521.koutu.huiyuan.AddNewAddress;
import com.hp.cmt7575521.koutu.huiyuan.ManageAddressPAge;
import com.hp.cmt7575521.koutu.imgshow.Location_Map;
import com.hp.cmt7575521.koutu.main_page.HomePage;
import com.hp.cmt7575521.koutu.main_page.ShopPage;
import com.hp.cmt7575521.koutu.map.LocationActivity;
import com.hp.cmt7575521.koutu.show_page.ShopMiaoshuPage;
import com.hp.cmt7575521.koutu.show_page.ShopSearchPage;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.MapLocationPage;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** 商铺 (ShopPage) and the pages it opens, and 定位选择 of AddNewAddress, which shares LocationActivity's code. */
public class ShopPageTest extends AppTestBase {
    /**
     * The toast text expected whenever no position or no place name is found.
     */
    private static final String FAILED = "定位失败，请稍后再试";

    @Test
    public void areaListsItsShopsAndPullToRefreshReloads() {
        // ShopPage lists only the shops whose area matches CustTools.weizhi.
        CustTools.weizhi = "天山区";
        ShopPage shop = launch(ShopPage.class);
        RecyclerView list = shop.findViewById(R.id.srl_recycler);
        waitFor(() -> list.getAdapter() != null);
        String screen = texts(shop);
        assertTrue(screen, screen.contains("天山区\n") && screen.contains("老王火锅") && screen.contains("天山养生馆")
                && screen.contains("靓衣橱服装店") && !screen.contains("丝路摄影工作室"));
        // The three seeded shops of 天山区, plus the list's footer row.
        assertEquals(3 + 1, list.getAdapter().getItemCount()); // and the footer
        assertEquals("", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.shop_item_juli)); // no position yet

        StubServer.Shop s = new StubServer.Shop();
        s.id = "s10"; s.name = "新开小馆"; s.area = "天山区"; s.address = "乌鲁木齐市天山区光明路1号"; s.xyaddress = "87.6,43.8";
        StubServer.shops.add(s);
        // Calls the refresh handler directly, so the shop added to the server only appears if the
        // list is fetched again.
        shop.onRefresh(); // what the pull calls
        waitFor(() -> list.getAdapter().getItemCount() == 4 + 1);
        assertTrue(texts(shop).contains("新开小馆"));
    }

    @Test
    public void areaWithoutShopsShowsTheHint() {
        // No seeded shop lies in this area, so the hint replaces the list.
        CustTools.weizhi = "和田市";
        ShopPage shop = launch(ShopPage.class);
        waitFor(() -> shop.findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shop.findViewById(R.id.srl_recycler).getVisibility());
        assertTrue(texts(shop).contains("该地区暂无商铺"));
        pickCategory(shop, 2); // 餐饮住宿 lists its shops in place of the hint
        waitFor(() -> shop.findViewById(R.id.srl_recycler).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shop.findViewById(R.id.tishi).getVisibility());
        assertTrue(texts(shop).contains("老王火锅"));
    }

    @Test
    public void categoryPopupListsACategoryAndAllReloads() {
        ShopPage shop = launch(ShopPage.class);
        RecyclerView list = shop.findViewById(R.id.srl_recycler);
        // With no area set, all nine seeded shops are listed, plus the footer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9 + 1);
        pickCategory(shop, 2); // 餐饮住宿
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 1);
        String screen = texts(shop);
        assertTrue(screen, screen.contains("老王火锅") && screen.contains("西域美食城") && !screen.contains("天山养生馆"));
        pickCategory(shop, 5); // 五金百货: none in the seed
        // An empty category leaves only the footer row, so the count is 1.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        pickCategory(shop, 0); // 全部分类
        waitFor(() -> list.getAdapter().getItemCount() == 9 + 1);
    }

    @Test
    public void mapLocationSetsTheAreaAndTheListReloadsWithDistances() throws Exception {
        // Granting the permission up front lets LocationActivity start looking for a position
        // without asking.
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ShopPage> controller = Robolectric.buildActivity(ShopPage.class).setup();
        ShopPage shop = controller.get();
        RecyclerView list = shop.findViewById(R.id.srl_recycler);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 9 + 1);
        tap(shop.findViewById(R.id.shop__map_text));
        // Pausing ShopPage mirrors it being covered; the later resume is what reloads the list for
        // the new area.
        controller.pause();
        LocationActivity location = next(shop, LocationActivity.class);
        assertFalse(location.isFinishing()); // waits for a position
        locate(location, place("新疆维吾尔自治区", "乌鲁木齐市", "天山区"), 87.62, 43.79);
        assertTrue(location.isFinishing());
        // The location page stores the district as the area and keeps the longitude and latitude
        // for distance display.
        assertEquals("天山区", CustTools.weizhi);
        assertEquals(87.62, CustTools.jingdu, 1e-9);
        assertEquals(43.79, CustTools.weidu, 1e-9);

        controller.resume();
        // After resuming, the list holds the three 天山区 shops in place of all nine.
        waitFor(() -> list.getAdapter().getItemCount() == 3 + 1);
        String screen = texts(shop);
        assertTrue(screen, screen.startsWith("天山区\n") && screen.contains("老王火锅"));
        assertEquals("0m", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.shop_item_juli)); // s1 is here
        // The second row is 1.3 km away from the found position.
        assertEquals("1.3km", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.shop_item_juli));
    }

    @Test
    public void locationAsksForThePermissionAndNamesAPlaceWithoutDistrictByItsCity() throws Exception {
        LocationActivity location = launch(LocationActivity.class);
        // Without an earlier grant, the page asks for the permission and proceeds once it is
        // answered yes.
        answerPermission(location, Manifest.permission.ACCESS_FINE_LOCATION, true);
        // With no district in the geocoder result, the city name becomes the area.
        locate(location, place("新疆维吾尔自治区", "喀什市", null), 75.99, 39.47);
        assertEquals("喀什市", CustTools.weizhi);
        assertTrue(location.isFinishing());
    }

    @Test
    public void noPositionOrNoNameIsToldAndChangesNothing() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers disabled, the page shows the failure toast and closes straight away.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationActivity location = launch(LocationActivity.class);
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(location.isFinishing());

        ShadowToast.reset();
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A last known network fix exists this time, but the geocoder is given no result, so
        // naming fails.
        shadowOf(manager).simulateLocation(position(LocationManager.NETWORK_PROVIDER, 87.62, 43.79)); // last known
        location = launch(LocationActivity.class); // the geocoder has no name for it
        assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
        assertTrue(location.isFinishing());
        // A failed lookup keeps the area unset and the longitude at -1.
        assertNull(CustTools.weizhi);
        assertEquals(-1, CustTools.jingdu, 0);
    }

    @Test
    public void shopFromTheListWithMoreCallAndPosition() {
        ShopContextPage detail = openShop(0);
        String screen = texts(detail);
        for (String t : new String[]{"老王火锅", "正宗川味火锅，食材新鲜", "乌鲁木齐市天山区解放南路12号", "联系电话:0991-2301001",
                "麻辣鲜香", "停车方便", "免费WiFi", "营业时间 10:00-23:00", "人均 80 元"}) {
            assertTrue(t, screen.contains(t));
        }
        // Only the first look-more entry is shown for this shop; it opens ShopMiaoshuPage with the
        // room types.
        assertEquals(View.GONE, detail.findViewById(R.id.look_more2).getVisibility());

        detail.findViewById(R.id.look_more1).performClick();
        screen = texts(next(detail, ShopMiaoshuPage.class));
        assertTrue(screen, screen.contains("大厅") && screen.contains("包间"));

        // The call button opens a choice dialog holding the shop phone; choosing it closes the
        // dialog, and once CALL_PHONE is granted an ACTION_CALL to tel: with that number is
        // started.
        tap(detail.findViewById(R.id.call_phone));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("0991-2301001", text(dialog.getWindow().getDecorView(), R.id.prompt_choice1_text));
        dialog.findViewById(R.id.prompt_choice1_layout).performClick();
        assertFalse(dialog.isShowing());
        answerPermission(detail, Manifest.permission.CALL_PHONE, true);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0991-2301001", call.getDataString());

        tap(detail.findViewById(R.id.location));
        screen = texts(next(detail, MapLocationPage.class));
        assertTrue(screen, screen.contains("老王火锅") && screen.contains("乌鲁木齐市天山区解放南路12号") && screen.contains("87.62,43.79"));
        assertFalse(screen, screen.contains("距离")); // no position yet
    }

    @Test
    public void hotShopOpensByItsIdAndItsPositionShowsTheDistance() {
        // With a stored position, the map page for s3 at 87.61,43.78 shows 1.3km.
        CustTools.jingdu = 87.6; // a position found before
        CustTools.weidu = 43.79;
        HomePage home = launch(HomePage.class);
        RecyclerView hot = home.findViewById(R.id.srl_recycler1);
        waitFor(() -> hot.getAdapter() != null);
        texts(home);
        hot.findViewHolderForAdapterPosition(1).itemView.performClick(); // 天山养生馆 (s3)
        ShopContextPage detail = next(home, ShopContextPage.class);
        waitFor(() -> "天山养生馆".equals(text(detail.getWindow().getDecorView(), R.id.shopcontext_name)));
        // Opening the shop from the hot list leaves the flag false.
        assertFalse(CustTools.tiaozhuanxinxi);
        assertTrue(texts(detail).contains("联系电话:0991-2301003"));

        tap(detail.findViewById(R.id.location));
        String screen = texts(next(detail, MapLocationPage.class));
        assertTrue(screen, screen.contains("天山养生馆") && screen.contains("87.61,43.78") && screen.contains("距离：1.3km"));
    }

    @Test
    public void bookingIsStoredByTheServer() {
        ShopContextPage detail = openShop(0);
        tap(detail.findViewById(R.id.tiqianyuding));
        YudingPage book = next(detail, YudingPage.class);
        assertTrue(texts(book).contains("老王火锅"));
        type(book, R.id.yuding_renshu, "4");
        // pickTime returns the time text shown on the page, which the server must store with 分
        // appended.
        String time = pickTime(book);
        type(book, R.id.yudingdianhua, "13800000000");
        tap(book.findViewById(R.id.queren_yuding));
        waitFor(book::isFinishing);
        assertEquals("预定信息已提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.bookings.size());
        StubServer.Booking b = StubServer.bookings.get(0);
        assertEquals("0991-2301001", b.phone);
        assertEquals("4", b.num);
        assertEquals("13800000000", b.phones);
        assertEquals(time + "分", b.time);
    }

    @Test
    public void bookingTellsEachEmptyOrShortField() {
        YudingPage book = launch(YudingPage.class, new Intent(RuntimeEnvironment.getApplication(), YudingPage.class)
                .putExtra("dianpuname", "老王火锅").putExtra("dianpuphone", "0991-2301001"));
        View ok = book.findViewById(R.id.queren_yuding);
        tap(ok);
        assertEquals("请输入预定的人数", ShadowToast.getTextOfLatestToast());
        type(book, R.id.yuding_renshu, "2");
        tap(ok);
        assertEquals("请选择预定的时间", ShadowToast.getTextOfLatestToast());
        assertTrue(pickTime(book).matches("\\d+:\\d+"));
        tap(ok);
        assertEquals("你输入的手机号错误或者为空", ShadowToast.getTextOfLatestToast());
        // A ten-digit number is rejected like an empty one; the fourth toast shows that this tap
        // was checked again.
        type(book, R.id.yudingdianhua, "1380000000");
        tap(ok);
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("你输入的手机号错误或者为空", ShadowToast.getTextOfLatestToast());
        // Idles the looper so any posted work runs before the page state and stored bookings are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(book.isFinishing());
        assertTrue(StubServer.bookings.isEmpty());

        StubServer.stop(); // no network: the user is not told it was booked
        type(book, R.id.yudingdianhua, "13800000000");
        tap(ok);
        waitToast("预定信息提交失败");
        assertFalse(book.isFinishing());
    }

    @Test
    public void aShopTheServerNoLongerHasLeavesCallAndBookingIdle() {
        CustTools.tiaozhuanxinxi = true; // as a banner opens it
        ShopContextPage detail = launch(ShopContextPage.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopContextPage.class).putExtra("shop", "s99"));
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        tap(detail.findViewById(R.id.call_phone));
        tap(detail.findViewById(R.id.tiqianyuding));
        assertEquals(loading, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void shopSearchListsMatchesOrShowsTheHint() {
        ShopPage shop = launch(ShopPage.class);
        tap(shop.findViewById(R.id.shop__search_img));
        ShopSearchPage search = next(shop, ShopSearchPage.class);
        RecyclerView list = search.findViewById(R.id.srl_recycler);
        type(search, R.id.editext_search, "火锅");
        tap(search.findViewById(R.id.search));
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(search).contains("老王火锅"));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(texts(next(search, ShopContextPage.class)).contains("正宗川味火锅，食材新鲜"));

        type(search, R.id.editext_search, "游乐场");
        tap(search.findViewById(R.id.search));
        waitFor(() -> search.findViewById(R.id.tishi).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(texts(search).contains("暂无相关商铺"));
    }

    @Test
    public void locationChoiceNamesThePlaceOfANewAddress() throws Exception {
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        logIn("13800000000", "abc123");
        ManageAddressPAge manage = launch(ManageAddressPAge.class);
        tap(manage.findViewById(R.id.add_address));
        Intent toAdd = shadowOf(manage).getNextStartedActivity();
        assertEquals(AddNewAddress.class.getName(), toAdd.getComponent().getClassName());
        ActivityController<AddNewAddress> controller = Robolectric.buildActivity(AddNewAddress.class, toAdd).setup();
        AddNewAddress add = controller.get();
        tap(add.findViewById(R.id.location_choice));
        controller.pause();
        Location_Map map = next(add, Location_Map.class);
        locate(map, place("新疆维吾尔自治区", "乌鲁木齐市", "沙依巴克区"), 87.58, 43.8);
        assertTrue(map.isFinishing());
        // Unlike LocationActivity opened from ShopPage, this lookup does not set the shared area.
        assertNull(CustTools.weizhi);
        controller.resume();
        String city = "新疆维吾尔自治区乌鲁木齐市沙依巴克区";
        assertEquals(city, text(add.getWindow().getDecorView(), R.id.address_city));

        type(add, R.id.addname, "小红");
        type(add, R.id.addtel, "13911112222");
        type(add, R.id.addzarea, "友好北路1号");
        tap(add.findViewById(R.id.add_address_ok));
        waitFor(add::isFinishing);
        StubServer.Address a = StubServer.addresses.get(StubServer.addresses.size() - 1);
        // One address existed before, so the new one is the second, saved under the logged-in
        // phone.
        assertEquals(2, StubServer.addresses.size());
        assertEquals("13800000000", a.phone);
        assertEquals(city, a.addcity);
        assertEquals("小红", a.addname);
        assertEquals("友好北路1号", a.addzarea);
    }

    // ---- helpers ----

    private static ShopContextPage openShop(int row) {
        // The area is fixed to 天山区 so that row indexes refer to the same three shops in every
        // test.
        CustTools.weizhi = "天山区";
        ShopPage shop = launch(ShopPage.class);
        RecyclerView list = shop.findViewById(R.id.srl_recycler);
        waitFor(() -> list.getAdapter() != null);
        texts(shop);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return next(shop, ShopContextPage.class);
    }

    /**
     * Opens the category popup from the shop_text1 view, checks it holds 8 categories, clicks the
     * given row, and expects the popup to close.
     */
    private static void pickCategory(ShopPage shop, int row) {
        tap(shop.findViewById(R.id.shop_text1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView categories = popup.getContentView().findViewById(R.id.rootcategory);
        assertEquals(8, categories.getAdapter().getCount());
        categories.performItemClick(null, row, row);
        assertFalse(popup.isShowing());
    }

    /**
     * Accepts the time picker's preselected time with its positive button, idles so that the page
     * shows it, and returns that text.
     */
    private static String pickTime(YudingPage book) {
        tap(book.findViewById(R.id.yuding_layout));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(book.getWindow().getDecorView(), R.id.yuding_shijian);
    }

    /** The device finds the position and the page's geocoder names it so. */
    private static void locate(LocationActivity page, Address place, double lon, double lat) throws Exception {
        // Reads the page's private geocoder field so that its shadow returns the given place for
        // the next lookup.
        Field f = LocationActivity.class.getDeclaredField("geocoder");
        f.setAccessible(true);
        shadowOf((Geocoder) f.get(page)).setFromLocation(Collections.singletonList(place));
        LocationManager manager = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix at the given coordinates; idling afterwards delivers it and runs the page's
        // handling before the caller asserts.
        shadowOf(manager).simulateLocation(position(LocationManager.GPS_PROVIDER, lon, lat));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location position(String provider, double lon, double lat) {
        Location l = new Location(provider);
        l.setLongitude(lon);
        l.setLatitude(lat);
        // Stamps the fix with the current time.
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private static Address place(String province, String city, String district) {
        // The province, city and district go into the admin area, locality and sub-locality
        // fields.
        Address a = new Address(Locale.CHINA);
        a.setAdminArea(province);
        a.setLocality(city);
        a.setSubLocality(district);
        return a;
    }

    /**
     * The view under id must be a TextView, otherwise the cast throws.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
