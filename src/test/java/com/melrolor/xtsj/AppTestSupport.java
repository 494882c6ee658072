/*
 * Sets up every app test: before each test it starts one shared in-process BackendStandIn server
 * (created once per JVM, then reset), points Constant.SERVER_URL at it and clears the session
 * fields of MyApplication; after each test it closes dialogs, finishes tracked activities and
 * stops the Volley queue. The static helpers drive screens through Robolectric with a paused main
 * looper, so nothing posted to the UI thread runs until a helper idles the looper. Tests chain
 * them: open builds a screen, type and click act on it, waitUntil polls for a result, next follows
 * the intent the screen started, and pull fakes a finger drag on a pull-to-refresh list.
 */
package com.melrolor.xtsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.melrolor.xtsj.activity.HomeActivity;
import com.melrolor.xtsj.activity.LoginActivity;
import com.melrolor.xtsj.app.ActivtyManager;
import com.melrolor.xtsj.app.Constant;
import com.melrolor.xtsj.app.MyApplication;
import com.melrolor.xtsj.network.VolleyManager;
import com.melrolor.xtsj.standin.BackendStandIn;
import com.melrolor.xtsj.utils.Utils;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshBase;
import com.melrolor.xtsj.view.pullrefreshview.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Starts the app in its host against the backend stand-in, which runs in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestSupport {

    /**
     * Mobile and password pairs the tests sign in with: DRIVER for the driver screens, PAYEE for a
     * payee with an account, NEW_PAYEE for one without.
     */
    public static final String DRIVER = "13800000001", DRIVER_PWD = "driver123";
    public static final String PAYEE = "13800000002", PAYEE_PWD = "payee1234";
    public static final String NEW_PAYEE = "13800000003", NEW_PAYEE_PWD = "payee5678";

    /**
     * Static so a single server serves every test in the JVM; only startStandIn creates it, under
     * the class lock.
     */
    protected static BackendStandIn standIn;

    @Before
    public void startStandIn() throws IOException {
        // The class lock lets only one caller see null and create the server, so no second one is
        // bound.
        synchronized (AppTestSupport.class) {
            if (standIn == null) {
                standIn = new BackendStandIn();
                // Port 0 asks the system for any free port; url() then reports the address
                // actually bound.
                standIn.start(0);
            }
        }
        // Resets the data on every test so passwords, waybill types and bound cards changed by one
        // test do not leak into the next.
        standIn.reset();
        // Restores the address each time, because some tests point the app at a missing path or a
        // closed port.
        Constant.SERVER_URL = standIn.url();
        MyApplication app = MyApplication.getInstance();
        // Clearing the token and the cached user fields makes each test start signed out.
        app.token = null;
        app.driverInfo = null;
        app.myUserInfo = null;
        app.imageUrl = null;
    }

    @After
    public void stopApp() {
        // Dialogs are closed before the activities that own them are finished, then the queue is
        // stopped so a late response from this test cannot reach the next one.
        Utils.closeDialog();
        ActivtyManager.getInstance().finishAllActivity();
        VolleyManager.getRequestQueue().stop();
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is ten seconds from the first call; the condition is still checked once
        // more after each idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // In paused mode, posted runnables and delivered responses run only here, so the
            // condition is tested after the queue is drained.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which waitForToast catches to report a clearer
                // message.
                fail("timed out");
            }
            try {
                // Sleeping between polls gives the Volley network threads time to post their
                // responses to the main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static <T extends Activity> T open(Class<T> cls) {
        // Uses the application as context, so the intent carries no extras.
        return open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls), cls);
    }

    public static <T extends Activity> T open(Intent intent, Class<T> cls) {
        // setup drives the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the activity to start another one and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // A one-element array lets the lambda hand the found intent back out.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted(from)) != null);
        // Robolectric only records started intents, so the class is checked and the activity is
        // then built here from that same intent.
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return open(started[0], cls);
    }

    /** The next activity started, skipping the permission requests, which name no component. */
    public static Intent nextStarted(Activity from) {
        Intent intent;
        // Each call removes intents from the recorded queue; those without a component are
        // discarded and the loop stops at the first one with a component, or at null when the
        // queue is empty.
        while ((intent = shadowOf(from).getNextStartedActivity()) != null && intent.getComponent() == null) {
        }
        return intent;
    }

    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitForToast(String text) {
        try {
            // On timeout the assertEquals repeats the check so the failure shows the expected and
            // the latest toast text instead of only "timed out".
            waitUntil(() -> text.equals(toast()));
        } catch (AssertionError e) {
            assertEquals(text, toast());
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idling after the click runs whatever the click handler posted, such as a dialog or a
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in through the login screen and opens the home screen it leads to. */
    public static HomeActivity login(String mobile, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.login_account_et, mobile);
        type(login, R.id.login_pwd_et, password);
        click(login, R.id.login_btn);
        return next(login, HomeActivity.class);
    }

    /** Pulls the list down (distance > 0) or up (distance < 0) with a finger. */
    public static void pull(PullToRefreshBase<?> list, int distance) {
        // A pull up only loads more when the list sits at its end, so the last row is selected
        // first (15 rows selects position 14); a pull down selects the first row.
        if (distance < 0 && list.getRefreshableView() instanceof ListView) {
            ListView listView = (ListView) list.getRefreshableView();
            listView.setSelection(rows(listView) - 1);
        } else if (list.getRefreshableView() instanceof ListView) {
            ((ListView) list.getRefreshableView()).setSelection(0);
        }
        // A hundred milliseconds of looper time lets the new selection lay out before the touch
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        long t = android.os.SystemClock.uptimeMillis();
        // The finger starts at y 10 for a pull down and y 400 for a pull up, so a distance of -300
        // ends at y 100, still inside the view.
        float x = 10, y = distance > 0 ? 10 : 400;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Five moves of a fifth of the distance each, ten milliseconds apart: for 300 from y 10
        // they reach 70, 130, 190, 250 and 310, and the up event at 60 ms lands on 310.
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + distance * i / 5f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y + distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list inside the pull-to-refresh view with the id. */
    public static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    public static int rows(ListView list) {
        // A list with no adapter yet counts as empty, so waits on rows can poll before the first
        // response arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
