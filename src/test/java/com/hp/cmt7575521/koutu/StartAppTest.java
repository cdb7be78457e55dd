/*
 * Starts the activity named by the package manager's launch intent, waits until its shop list
 * holds items, prints the home screen's text and checks it for both tab labels, then clicks the
 * tab bar from home to the commodity, shop and mine pages, checking on the way that the mine tab
 * asks to bring its page to the front.
 */
package com.hp.cmt7575521.koutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.hp.cmt7575521.koutu.main_page.CommodityPage;
import com.hp.cmt7575521.koutu.main_page.MinePage;
import com.hp.cmt7575521.koutu.main_page.ShopPage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start as Android does it: the manifest's launcher activity, filled from the server.
 * Also the start command (README): it prints what the home screen shows.
 */
public class StartAppTest extends AppTestBase {
    @Test
    public void launcherOpensHomePageAndItsBarOpensTheOtherPages() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launch intent's component rather than being named here, so the
        // test follows whatever the manifest marks as launcher.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        final Activity home = launch(start, launcher);
        final RecyclerView shops = (RecyclerView) home.findViewById(R.id.srl_recycler);
        // The adapter must exist and hold at least one item before the screen text is read.
        waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getItemCount() > 0);
        String screen = texts(home);
        System.out.println(screen);
        assertTrue(screen, screen.contains("首页") && screen.contains("我的"));

        home.findViewById(R.id.tab_commodity).performClick();
        Activity commodity = next(home, CommodityPage.class);
        commodity.findViewById(R.id.tab_shop).performClick();
        Activity shop = next(commodity, ShopPage.class);
        shop.findViewById(R.id.tab_mine).performClick();
        Intent toMine = org.robolectric.Shadows.shadowOf(shop).peekNextStartedActivity();
        // Only the reorder-to-front bit is masked out and compared, so other flags on the intent
        // do not affect the test.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, toMine.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Activity mine = next(shop, MinePage.class);
        assertTrue(texts(mine).contains("我的钱包"));
    }
}
