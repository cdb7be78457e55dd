/*
 * Runs HomePage and the pages its controls open: banner, category grid, promotion and theme lists,
 * shop lists, flash-sale countdown, search, jackpot entry, QR scanning and the user's own QR code,
 * and the back key. home() launches the page and waits for its main list adapter, which marks the
 * first load as handled. shown and row lay the page out or wait before reading, so tests never
 * read half-built lists. Tests change StubServer data (a shop name, a user's totals, stopping the
 * server) before acting, then assert on texts, started intents, toasts and server state. frame
 * builds camera preview bytes that carry a QR code, so CaptureActivity can be fed through its
 * preview callback.
 */
package com.hp.cmt7575521.koutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hp.cmt7575521.koutu.details.CommodityContextPage;
import com.hp.cmt7575521.koutu.details.ShopContextPage;
import com.hp.cmt7575521.koutu.huiyuan.LoginPage;
import com.hp.cmt7575521.koutu.main_page.HomePage;
import com.hp.cmt7575521.koutu.show_page.HomeShopPage;
import com.hp.cmt7575521.koutu.show_page.MiaoShaPage;
import com.hp.cmt7575521.koutu.show_page.SearchPage;
import com.hp.cmt7575521.koutu.show_page.ShopRenMore;
import com.hp.cmt7575521.koutu.show_page.ShowPage;
import com.hp.cmt7575521.koutu.show_page.SuperJackpot;
import com.hp.cmt7575521.koutu.show_page.iMagePage;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.zxing.android.CaptureActivity;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** 首页: the home screen, run from HomePage against the stand-in server. */
public class HomePageTest extends AppTestBase {
    static final String RING = "8192e23c-e412-46c6-b119-5e5ba5d4165e";

    /**
     * The main list gets its adapter only when the first response is handled, so every test starts
     * after the initial load.
     */
    private static HomePage home() {
        HomePage home = launch(HomePage.class);
        waitFor(() -> list(home, R.id.srl_recycler).getAdapter() != null);
        return home;
    }

    static RecyclerView list(Activity page, int id) {
        return (RecyclerView) page.findViewById(id);
    }

    /** Waits for the page's list and returns what the page then shows. */
    static String shown(Activity page) {
        waitFor(() -> list(page, R.id.srl_recycler).getAdapter() != null);
        return texts(page);
    }

    /**
     * texts lays the page out first; before that, findViewHolderForAdapterPosition has no bound
     * rows to return.
     */
    static View row(Activity page, int listId, int position) {
        texts(page);
        return list(page, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The positions of the banner dots that are lit. */
    static String lit(LinearLayout dots) {
        String lit = "";
        for (int i = 0; i < dots.getChildCount(); i++) {
            lit += dots.getChildAt(i).isEnabled() ? i : "";
        }
        return lit;
    }

    @Test
    public void firstLoadAndRefreshFillBannerHotShopsAndShopList() {
        HomePage home = home();
        ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.index_point);
        // One dot per banner image, four entries in each hot-shop list and seven shops in the main
        // list, as StubServer supplies them.
        assertEquals(3, dots.getChildCount());
        assertEquals(4, list(home, R.id.srl_recycler1).getAdapter().getItemCount());
        assertEquals(4, list(home, R.id.srl_recycler2).getAdapter().getItemCount());
        assertEquals(7, list(home, R.id.srl_recycler).getAdapter().getItemCount());
        String screen = texts(home);
        assertTrue(screen, screen.contains("驰骋汽车美容") && screen.contains("丝路摄影工作室") && screen.contains("靓衣橱服装店"));
        int page = banner.getCurrentItem();
        // The lit dot follows the banner's current item modulo its three images: at item 7, dot 1
        // is lit.
        assertEquals("" + page % 3, lit(dots));
        // After 2.1 s of idle clock the banner has advanced exactly one page by itself.
        idle(2100);
        assertEquals(page + 1, banner.getCurrentItem());
        // Setting the current item without animation is the second dot check: the dot must follow
        // a page change the timer did not make.
        banner.setCurrentItem(page + 2, false); // a swipe on to the next image
        assertEquals("" + (page + 2) % 3, lit(dots));

        // Renaming a shop and calling onRefresh proves the list is reloaded. The dot count staying
        // at 3 shows the dots are rebuilt on refresh, not appended.
        StubServer.shops.get(8).name = "靓衣橱二店";
        home.onRefresh();
        waitFor(() -> texts(home).contains("靓衣橱二店"));
        assertEquals(3, dots.getChildCount());
    }

    @Test
    public void bannerTapOpensTheCommodityListOrShopItNames() throws Exception {
        HomePage home = home();
        ViewPager banner = (ViewPager) home.findViewById(R.id.viewpager);
        // For each banner item: the target activity, the extra key and its expected value. Items
        // 1501, 1502 and 1503 map to a list, a shop and a commodity.
        String[][] expected = {{ShowPage.class.getName(), "int", "1"}, {ShopContextPage.class.getName(), "shop", "s1"},
                {CommodityContextPage.class.getName(), "commodity_id", RING}};
        Intent jump = null;
        for (int i = 0; i < 3; i++) {
            texts(home);
            banner.setCurrentItem(1501 + i, false);
            // A down and up 1 px apart and 1 ms long is read as a tap, not a swipe, so the
            // banner's click handling fires.
            banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
            banner.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 21, 20, 0));
            Intent opened = shadowOf(home).peekNextStartedActivity();
            assertEquals(expected[i][0], opened.getComponent().getClassName());
            assertEquals(expected[i][2], opened.getStringExtra(expected[i][1]));
            // tiaozhuanxinxi is set by the list and shop jumps but not by the commodity jump.
            assertEquals(i < 2, CustTools.tiaozhuanxinxi);
            if (i == 0) {
                jump = opened;
            }
            // For the first two items the started intent is consumed and the flag cleared, so the
            // next pass sees only its own intent and state. The third intent is left for next to
            // launch.
            if (i < 2) {
                shadowOf(home).getNextStartedActivity();
                CustTools.tiaozhuanxinxi = false;
            }
        }
        CommodityContextPage ring = next(home, CommodityContextPage.class);
        waitFor(() -> texts(ring).contains("清新锆石镶嵌戒指"));

        CustTools.tiaozhuanxinxi = true; // as the first tap left it
        ShowPage show = launch(ShowPage.class, jump); // the jumped-to list comes whole: its end loads no more
        RecyclerView items = list(show, R.id.srl_recycler);
        // The jumped-to list arrives with all 17 items in one response.
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 17);
        // Laying the whole window out gives the list a size, so scrolling to the end reaches the
        // footer.
        texts(show.getWindow().getDecorView(), 800);
        items.smoothScrollToPosition(16);
        idle(3000);
        settle();
        // Still 17 after scrolling to the end, while the category list below grows to 19 the same
        // way.
        assertEquals(17, items.getAdapter().getItemCount());
    }

    @Test
    public void categoryShowsItsCommoditiesAndMoreAtTheEnd() {
        HomePage home = home();
        GridView grid = (GridView) home.findViewById(R.id.gv_type);
        texts(home);
        // Category 0 of the home grid opens ShowPage for that category.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShowPage show = next(home, ShowPage.class);
        RecyclerView items = list(show, R.id.srl_recycler);
        String first = shown(show);
        assertEquals(17, items.getAdapter().getItemCount());
        assertTrue(first.contains("小清新公主范女童鞋") && !first.contains("女士真皮短靴"));

        texts(show.getWindow().getDecorView(), 800);
        items.smoothScrollToPosition(16);
        idle(3000);
        // Reaching the last item triggers a load-more request. The two added items include one
        // that was not on the first page.
        waitFor(() -> items.getAdapter().getItemCount() == 19);
        items.scrollToPosition(17);
        assertTrue(texts(show.getWindow().getDecorView(), 800).contains("女士真皮短靴"));
    }

    @Test
    public void themeAndDoubleElevenListsAndTheGalleryAfterLeavingByBack() {
        HomePage home = home();
        tap(home.findViewById(R.id.shaung11));
        HomeShopPage promotion = next(home, HomeShopPage.class);
        String sale = shown(promotion);
        assertTrue(sale, sale.contains("雪莲大酒店") && sale.contains("贝贝母婴生活馆") && !sale.contains("天山养生馆"));
        // Back returns to HomePage, so its gallery can be tapped and next finds the theme page it
        // starts.
        promotion.onBackPressed();

        ((ViewGroup) home.findViewById(R.id.id_gallery)).getChildAt(0).performClick();
        String theme = shown(next(home, HomeShopPage.class));
        assertTrue(theme, theme.contains("天山养生馆") && !theme.contains("雪莲大酒店"));

        StubServer.stop(); // with no network both lists stop their spinners
        tap(home.findViewById(R.id.shaung11));
        HomeShopPage offline = next(home, HomeShopPage.class);
        // spinnerStops checks that the failed load turns the refresh indicator off.
        spinnerStops(offline);
        offline.onBackPressed();
        ((ViewGroup) home.findViewById(R.id.id_gallery)).getChildAt(0).performClick();
        spinnerStops(next(home, HomeShopPage.class));
    }

    @Test
    public void moreOpensTheBestAndTheHottestShops() {
        HomePage home = home();
        tap(home.findViewById(R.id.home_more0));
        String best = shown(next(home, ShopRenMore.class));
        // Both More buttons open ShopRenMore with different lists, best environment and hottest
        // this week. Each list must leave out the other's lead shop.
        assertTrue(best, best.contains("环境最佳") && best.contains("驰骋汽车美容") && !best.contains("丝路摄影工作室"));
        tap(home.findViewById(R.id.home_more1));
        String hottest = shown(next(home, ShopRenMore.class));
        assertTrue(hottest, hottest.contains("本周最热") && hottest.contains("丝路摄影工作室") && !hottest.contains("驰骋汽车美容"));
    }

    @Test
    public void aShopInTheListOrTheGridOpensThatShop() {
        HomePage home = home();
        row(home, R.id.srl_recycler, 1).performClick();
        assertTrue(texts(next(home, ShopContextPage.class)).contains("丝路摄影工作室"));
        // Row 1 of the first hot-shop list; the click target is its inner layout_hhh, not the row
        // view.
        row(home, R.id.srl_recycler1, 1).findViewById(R.id.layout_hhh).performClick();
        ShopContextPage shop = next(home, ShopContextPage.class);
        waitFor(() -> texts(shop).contains("天山养生馆"));
    }

    /** Seconds from now (GMT+8) to the next of 9:00, 13:00, 21:00. */
    static int toNextSale() {
        // Seconds since midnight in GMT+8. The loop visits 21, 13, then 9, so the smallest hour
        // still ahead wins. If no hour is ahead, the default 33 h means 9:00 the next day. At
        // 10:15:20 (36920 s) the target is 13:00 (46800 s), leaving 9880 s.
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("GMT+08"));
        int second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        int target = 33 * 3600;
        for (int hour : new int[]{21, 13, 9}) {
            target = second < hour * 3600 ? hour * 3600 : target;
        }
        return target - second;
    }

    @Test
    public void countdownToTheNextSaleHourTicksEachSecond() {
        // The countdown is read between two computations, and time moves on, so its value must lie
        // between after and before.
        int before = toNextSale();
        HomePage home = home();
        int after = toNextSale();
        TextView countdown = (TextView) home.findViewById(R.id.timedownview);
        int left = HomeRulesTest.seconds(countdown);
        assertTrue(countdown.getText() + " not in " + after + ".." + before, after <= left && left <= before);
        idle(3000);
        // Three seconds of idle clock take exactly three seconds off the display.
        assertEquals(left - 3, HomeRulesTest.seconds(countdown));
    }

    @Test
    public void searchListsMatchesOfAKeywordOrTellsThereAreNone() {
        HomePage home = home();
        tap(home.findViewById(R.id.head_sousuo));
        SearchPage search = next(home, SearchPage.class);
        texts(search);
        GridView hot = (GridView) search.findViewById(R.id.recent_city);
        // Hot keyword cell 4 runs a search whose results include the watch.
        hot.performItemClick(hot.getChildAt(4), 4, 4);
        waitFor(() -> texts(search).contains("石英机械手表"));
        EditText box = (EditText) search.findViewById(R.id.editext_search);
        box.setText("戒指");
        tap(search.findViewById(R.id.search));
        waitFor(() -> texts(search).contains("清新锆石镶嵌戒指"));
        box.setText("帐篷");
        tap(search.findViewById(R.id.search));
        // A keyword with no match shows the empty message, and the earlier results are gone.
        waitFor(() -> texts(search).contains("暂无相关商品"));
        assertFalse(texts(search).contains("清新锆石镶嵌戒指"));
    }

    @Test
    public void flashSaleShowsEachSlotWithItsStateForTheServerHour() {
        HomePage home = home();
        tap(home.findViewById(R.id.second_grad));
        MiaoShaPage sale = next(home, MiaoShaPage.class);
        waitFor(() -> texts(sale).contains("正在抢购中...") || texts(sale).contains("当前时段暂无秒杀"));
        // Each slot's state depends on the current GMT+8 hour. A later slot is waiting and an
        // earlier one has ended. Only the slot equal to the hour is on sale, and only that one
        // shows the time left until it ends.
        int hour = Calendar.getInstance(TimeZone.getTimeZone("GMT+08")).get(Calendar.HOUR_OF_DAY);
        int[] slots = {9, 13, 21};
        int[] buttons = {R.id.dian10, R.id.dian12, R.id.dian14};
        String[] items = {"轻薄羽绒衣", "加厚连帽卫衣", "蓝牙无线耳机"};
        for (int i = 0; i < 3; i++) {
            tap(sale.findViewById(buttons[i]));
            String item = items[i];
            waitFor(() -> texts(sale).contains(item));
            String screen = texts(sale);
            String state = slots[i] > hour ? "等待抢购开始...\n待抢购" : slots[i] < hour ? "抢购已结束...\n已结束" : "正在抢购中...\n立即抢购";
            // The status text and the button label are checked separately, split at the newline in
            // state.
            assertTrue(screen, screen.contains(state.split("\n")[0]) && screen.contains(state.substring(state.indexOf('\n') + 1)));
            assertEquals(slots[i] == hour, screen.contains("距本场结束"));
        }
    }

    @Test
    public void anEntrySpendsTwentyPointsAndAShortBalanceIsRefused() {
        HomePage home = home();
        tap(home.findViewById(R.id.chaojidajiang));
        SuperJackpot jackpot = next(home, SuperJackpot.class);
        assertTrue(shown(jackpot).contains("苹果手机一部"));
        View join = row(jackpot, R.id.srl_recycler, 0).findViewById(R.id.commodity_item__jieshu);
        join.performClick();
        // Logged out, joining opens LoginPage.
        assertEquals(LoginPage.class.getName(), shadowOf(jackpot).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000000", "abc123");
        join.performClick();
        // The confirm dialog appears after a server round trip. Its positive button spends the
        // entry.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitToast("祝您好运,下次一定会中哦~");
        StubServer.User member = StubServer.user("13800000000");
        // 130 is the member's 150 less the 20-point entry.
        assertEquals(130, member.points);

        // earned is set to spent plus 19, a balance of 19, one short of an entry. The refusal must
        // come before any order is written, so the order count stays at 1.
        member.earned = member.spent + 19;
        join.performClick();
        waitToast("你的积分不足，无法参加本次活动");
        assertEquals(1, StubServer.orders.size());
    }

    @Test
    public void aScannedCodeComesBackToHomePage() throws Exception {
        // Granting the camera permission first lets CaptureActivity open the camera without a
        // prompt.
        grant(Manifest.permission.CAMERA);
        HomePage home = home();
        tap(home.findViewById(R.id.homepage_scan));
        tap(home.findViewById(R.id.saoyisao));
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        CaptureActivity capture = next(home, CaptureActivity.class);
        // The camera field is private, so reflection reaches it to read the preview size and feed
        // frames through the camera shadow.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A blank frame decodes to nothing and the page stays open. A frame holding a code
        // finishes the page with RESULT_OK.
        shadowOf(camera).invokePreviewCallback(frame(null, size.width, size.height));
        assertFalse(capture.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame("koutu 13900000001", size.width, size.height));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The result is passed back to HomePage by hand, and HomePage shows the decoded text as a
        // toast.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("koutu 13900000001", ShadowToast.getTextOfLatestToast());

        // Backing out of a fresh capture page finishes it with RESULT_CANCELED and no text.
        CaptureActivity back = launch(CaptureActivity.class);
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    /** An NV21 preview frame: its Y plane shows the QR code of text (none for null) on white. */
    static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 is a full-size Y plane followed by a half-size interleaved chroma plane, hence
        // width*height*3/2 bytes. 128 fills the chroma with neutral grey.
        byte[] nv21 = new byte[width * height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        // A null text gives an empty 300x300 matrix, so the frame is all white.
        BitMatrix qr = text == null ? new BitMatrix(300) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The 300x300 code is centred. For a 640x480 preview it covers x 170..469 and y
                // 90..389; pixels outside it stay white.
                int qx = x - (width - 300) / 2, qy = y - (height - 300) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < 300 && qy < 300 && qr.get(qx, qy);
                nv21[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return nv21;
    }

    @Test
    public void myCodeShowsTheQrOfTheLoggedInPhone() throws Exception {
        HomePage home = home();
        tap(home.findViewById(R.id.homepage_scan));
        tap(home.findViewById(R.id.erweima));
        // Logged out, the my-code entry opens LoginPage instead of the code page.
        assertEquals(LoginPage.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000000", "abc123");
        tap(home.findViewById(R.id.homepage_scan));
        tap(home.findViewById(R.id.erweima));
        iMagePage page = next(home, iMagePage.class);
        // The shown bitmap is decoded back with ZXing and must carry exactly the logged-in phone.
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.imagepage_image)).getDrawable()).getBitmap();
        int w = code.getWidth(), h = code.getHeight();
        int[] pixels = new int[w * h];
        code.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals("13800000000", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void firstBackShowsTheHintAndThePageStays() {
        HomePage home = home();
        // The first back press returns false and only shows the hint; the page must not finish.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
