package com.milator.test.flow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.milator.comms.ap.YySdk;
import com.milator.test.flow.act.MainActivity;
import com.milator.test.flow.db.SqlManager;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Shared set-up: the app's singletons outlive a test in Robolectric's sandbox, so each test starts
 * with ads off and its own database, as a fresh start of the app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void adsOff() {
        YySdk.instance().set("is_ad", "0");
    }

    @After
    public void closeDatabase() {
        SqlManager.get().destroy();
    }

    protected static void startStandIn() throws Exception {
        StandInServer.start(Integer.getInteger("standin.port"), 53, Path.of("stubs/server"));
    }

    /** Opens MainActivity as the launcher leaves the app: database ready. */
    protected static MainActivity startMain() {
        MyApplication.initSdk();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a tab button and waits until a view of its fragment is there. */
    protected static void openTab(MainActivity main, int tabId, int viewId) throws InterruptedException {
        main.findViewById(tabId).performClick();
        idleUntil("the tab's fragment", () -> main.findViewById(viewId) != null);
    }

    /** Runs the main looper until the condition holds, while background threads do their work. */
    protected static void idleUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }
}
