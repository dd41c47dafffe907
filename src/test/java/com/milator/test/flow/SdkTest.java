package com.milator.test.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.milator.comms.ap.YySdk;
import com.milator.comms.ap.csj.TTAdManagerHolder;
import com.milator.comms.util.UtilFile;
import com.milator.test.flow.act.MainActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class SdkTest extends AppTest {

    /** Starts the SDK against the stand-in config server, as the launcher does, and waits for initBack. */
    private static boolean startSdk() throws Exception {
        startStandIn();
        // lreqt is reset to "0" before every start, because SDK values carry over from earlier
        // tests in the same sandbox.
        YySdk.instance().set("lreqt", "0");
        // The reference stays null until initBack runs, so null means no answer yet, and it hands
        // the flag safely from whatever thread calls back.
        AtomicReference<Boolean> back = new AtomicReference<>();
        YySdk.instance().start(RuntimeEnvironment.getApplication(), back::set);
        // idleUntil keeps running the main looper, so callbacks posted there can arrive while the
        // request runs in the background.
        idleUntil("initBack", () -> back.get() != null);
        return back.get();
    }

    @Test
    public void startFetchesAndSavesTheConfigAndTurnsAdsOn() throws Exception {
        assertTrue(startSdk());
        YySdk sdk = YySdk.instance();
        assertEquals("945000001", sdk.gother("bann_code"));
        assertEquals(30, sdk.gint("ins_sj", 0));
        assertEquals("", sdk.gother("entime"));
        assertEquals("t", sdk.gother("umstatus"));
        // A non-null manager shows that InitBean.init ran during start.
        assertNotNull(TTAdManagerHolder.one().get());
        Application app = RuntimeEnvironment.getApplication();
        // Reads back the file start wrote, decoding it as UTF-8 before parsing.
        JSONObject saved = new JSONObject(new String(UtilFile.read(app, "yysdk.data"), "utf-8"));
        assertEquals("945000002", saved.getString("ins_code"));
        assertEquals("testflow", saved.getString("sdkyy_key"));
    }

    @Test
    public void adsOnShowBannerAndOneInterstitialOnTheFirstVisit() throws Exception {
        assertTrue(startSdk());
        // home_ins is cleared so this visit counts as the first; the visit sets it to "1".
        YySdk.instance().set("home_ins", "");
        MainActivity main = startMain();
        ViewGroup banner = main.findViewById(R.id.frag_ad_banner);
        idleUntil("the banner", () -> banner.getChildCount() == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Exactly one dialog, the interstitial, has been shown at this point.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("1", YySdk.instance().gother("home_ins"));

        // Tapping the last child of the banner view hides the banner container and empties it.
        ViewGroup ad = (ViewGroup) banner.getChildAt(0);
        ad.getChildAt(ad.getChildCount() - 1).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(0, banner.getChildCount());

        // A second MainActivity gets a new banner while the count of shown dialogs stays at 1, so
        // a repeat visit shows no second interstitial.
        MainActivity again = startMain();
        ViewGroup againBanner = again.findViewById(R.id.frag_ad_banner);
        idleUntil("the second banner", () -> againBanner.getChildCount() == 1);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void adsOffShowNoBannerOrInterstitial() throws Exception {
        // startSdk is not called here, so is_ad stays "0" from AppTest.adsOff while codes,
        // home_ins and ins_sj are set as if ads could show.
        startStandIn();
        YySdk.instance().set("bann_code", "945000001");
        YySdk.instance().set("ins_code", "945000002");
        YySdk.instance().set("home_ins", "");
        YySdk.instance().set("ins_sj", "100");
        MainActivity main = startMain();
        Button start = main.findViewById(R.id.start_btn);
        start.performClick();
        // Waiting until the speed test ends makes the checks cover any ad the run might have
        // shown.
        idleUntil("the speed test to end", start::isEnabled);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.frag_ad_banner)).getChildCount());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
