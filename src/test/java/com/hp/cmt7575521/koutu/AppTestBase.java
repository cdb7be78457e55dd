package com.hp.cmt7575521.koutu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hp.cmt7575521.koutu.been.GetSharedPreference;
import com.hp.cmt7575521.koutu.tools.CustTools;
import com.hp.cmt7575521.koutu.tools.Tools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.StubServer;

/** Runs the app's pages under Robolectric against the stand-in server (stubs/). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every non-final static of CustTools and Tools with its value before any test changed it.
     */
    private static final Map<Field, Object> STATICS = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
        // Filled only once; a later test class would otherwise record values left behind by
        // earlier tests.
        if (STATICS.isEmpty()) {
            for (Class<?> c : new Class<?>[]{CustTools.class, Tools.class}) {
                for (Field f : c.getDeclaredFields()) {
                    // Final fields are left out because set() cannot change them.
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        STATICS.put(f, f.get(null));
                    }
                }
            }
        }
    }

    /** Each test starts from the seeded data and the app's own static defaults (Robolectric keeps statics). */
    @Before
    public void resetState() throws Exception {
        StubServer.start(); // again after a test that stopped it
        StubServer.reset();
        for (Map.Entry<Field, Object> e : STATICS.entrySet()) {
            // Restores references only; an object held in a static keeps changes made to its
            // contents.
            e.getKey().set(null, e.getValue());
        }
    }

    /** Idles the main looper until the condition holds (server answers arrive on xUtils' threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // 10-second limit; the looper is idled before every check so queued callbacks have run.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails only after a check that was still false past the deadline.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until the latest toast is this text. */
    protected static void waitToast(String text) {
        // Only the latest toast counts; a matching toast followed by another one never satisfies
        // this.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Lets answers that may still be on their way arrive (about a second). */
    protected static void settle() throws InterruptedException {
        // 20 rounds of 50 ms, then a final idle.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the page's pull-to-refresh spinner has stopped. */
    protected static void spinnerStops(Activity page) {
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) page.findViewById(R.id.srl_refresh);
        // The page layout must contain R.id.srl_refresh.
        waitFor(() -> !spinner.isRefreshing());
    }

    protected static <T extends Activity> T launch(Class<T> page) {
        return launch(page, new Intent(RuntimeEnvironment.getApplication(), page));
    }

    protected static <T extends Activity> T launch(Class<T> page, Intent intent) {
        // setup() takes the page through create, start, resume and visible.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** Opens the page that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Consumes the intent, so each call takes the next started page from the queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no page was started", intent != null);
        // Compared by class name, so the intent must name an explicit component.
        assertTrue("started " + intent.getComponent(), expected.getName().equals(intent.getComponent().getClassName()));
        return launch(expected, intent);
    }

    protected static void logIn(String phone, String password) {
        GetSharedPreference.savePreferenceFile(RuntimeEnvironment.getApplication(), "phone", phone);
        GetSharedPreference.savePreferenceFile(RuntimeEnvironment.getApplication(), "password", password);
        // Only writes the preferences and the flag; no request is made here.
        CustTools.LOGINALREADY = 0;
    }

    /** What a user types into a field of the page. */
    protected static void type(Activity page, int id, String text) {
        ((TextView) page.findViewById(id)).setText(text);
    }

    /** The texts the page shows, in layout order, on a 480 x 1600 screen. */
    protected static String texts(Activity page) {
        return texts(page.getWindow().getDecorView());
    }

    /** The texts shown under v once its window is laid out on a 480 x 1600 screen (lists fill in their rows). */
    protected static String texts(View v) {
        return texts(v, 1600);
    }

    protected static String texts(View v, int height) {
        // Measures from the root so parents size their children, then collects only under v.
        View root = v.getRootView();
        // Exactly 480 wide and height tall, so lists create rows only for that much space; rows
        // beyond it are not collected.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // GONE and INVISIBLE views are skipped with everything below them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; each collected text ends with a newline.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A user's tap: xUtils drops an @Event click that comes within 300 ms of the one before. */
    protected static void tap(View v) {
        try {
            // 310 ms clears the 300 ms window even when the earlier tap came just before.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        v.performClick();
    }

    /** The permission as granted to the app, beforehand or in its dialog. */
    protected static void grant(String permission) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
    }

    /** The user's answer in the permission dialog the page has just opened (nothing started before it): granted or refused. */
    protected static void answerPermission(Activity page, String permission, boolean granted) {
        // The request must be the next queued started intent; the assertions fail otherwise.
        Intent request = shadowOf(page).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{permission}, names);
        // Granted before the result is delivered, so a check made in the callback sees it.
        if (granted) {
            grant(permission);
        }
        // Delivered as the dialog's reply; the page's onRequestPermissionsResult receives this
        // single result.
        shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED}));
    }

    /** Lets the clock run on (countdown ticks, banner auto-scroll and other delayed posts). */
    protected static void idle(long millis) {
        // Moves the clock forward and runs posts that come due; e.g. 3000 gives three TimeDownView
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
