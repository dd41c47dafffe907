/*
 * Opens each tool from the tools tab of MainActivity and checks what it shows, with Robolectric
 * shadows supplying Wi-Fi state, logs and permissions. openRow taps a row and hands back the
 * intent it started, and each test builds the tool's activity from that intent. The ping test
 * feeds bad and good input. The Wi-Fi tests set the scan results and grant location before or
 * after the screen opens. The device scan test sets the connection address and reads the result
 * text and the YySdk log.
 */
package com.milator.test.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.milator.test.flow.act.GetWifySbActivity;
import com.milator.test.flow.act.MainActivity;
import com.milator.test.flow.act.PingsActivity;
import com.milator.test.flow.act.WifytestActivity;

import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

public class ToolsTest extends AppTest {

    /** Opens the tools tab of the real MainActivity, taps a row and returns the intent it starts. */
    private static Intent openRow(int rowId) throws Exception {
        MainActivity main = startMain();
        openTab(main, R.id.main_rb_gj, rowId);
        main.findViewById(rowId).performClick();
        // getNextStartedActivity takes the intent off the shadow's queue and gives null when the
        // tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * ScanResult's fields are public, so they are set directly; level is the signal in dBm, where
     * a less negative value is stronger.
     */
    private static ScanResult scanResult(String ssid, String bssid, String capabilities, int level) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        return result;
    }

    @Test
    public void pingRejectsBadInputAndShowsRealPingLines() throws Exception {
        PingsActivity pings = Robolectric.buildActivity(PingsActivity.class, openRow(R.id.tools_ping_line)).setup().get();
        EditText ip = pings.findViewById(R.id.tools_ping_ip_etxt);
        EditText info = pings.findViewById(R.id.tools_ping_info_etxt);
        Button btn = pings.findViewById(R.id.tools_ping_ip_btn);

        // An empty field and a non-address both leave the button enabled and replace the info text
        // with an error line; the second error also echoes the input.
        btn.performClick();
        assertEquals("\n请输入正确的IP...", info.getText().toString());
        assertTrue(btn.isEnabled());
        ip.setText("not an address");
        btn.performClick();
        assertEquals("\n请输入正确的IP或域名...not an address", info.getText().toString());
        assertTrue(btn.isEnabled());

        ip.setText("127.0.0.1");
        btn.performClick();
        assertFalse(btn.isEnabled());
        idleUntil("ping to end", btn::isEnabled);
        // The start message must be the second piece (lines[1]) and the text must split into
        // exactly eight pieces. lines[2] and lines[3] must match the header and a reply line as
        // the ping command prints them, and each is passed as the assertion message so a failure
        // shows it.
        String[] lines = info.getText().toString().split("\n");
        assertEquals("开始ping:127.0.0.1", lines[1]);
        assertEquals(8, lines.length);
        assertTrue(lines[2], lines[2].startsWith("PING 127.0.0.1"));
        assertTrue(lines[3], lines[3].contains("from 127.0.0.1"));
        assertEquals("测 试", btn.getText().toString());
    }

    @Test
    public void wifiListsScanResultsStrongestFirstWithTags() throws Exception {
        // Granting fine location before the screen opens lets it scan at once; without the grant a
        // dialog comes up first, as the next test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // ShadowWifiManager computes signal levels from this percentage instead of each result's
        // rssi, so 0.5 is expected to give net_icon_1 and 1 to give net_icon_3 below.
        ShadowWifiManager.setSignalLevelInPercent(0.5f);
        // The weaker result is listed first and the stronger one has an empty SSID, so the adapter
        // has to order by level and name the nameless network.
        shadowOf(wifiManager()).setScanResults(Arrays.asList(
                scanResult("weak", "aa:aa:aa:aa:aa:aa", "[WPA2-PSK-CCMP][ESS]", -80),
                scanResult("", "bb:bb:bb:bb:bb:bb", "[ESS]", -40)));
        WifytestActivity wifi = Robolectric.buildActivity(WifytestActivity.class, openRow(R.id.tools_wifytest_line)).setup().get();
        ListView list = wifi.findViewById(R.id.tools_wify_line);
        idleUntil("the scan results", () -> list.getAdapter() != null);
        assertEquals(View.GONE, wifi.findViewById(R.id.tools_wify_test_img_show).getVisibility());
        assertEquals(2, list.getAdapter().getCount());

        View strong = list.getAdapter().getView(0, null, list);
        // An empty SSID shows as *隐藏* with the BSSID in brackets. The capabilities string becomes
        // one tag view per bracketed part, in order, so [ESS] gives one tag and
        // [WPA2-PSK-CCMP][ESS] gives two.
        assertEquals("*隐藏*(bb:bb:bb:bb:bb:bb)", ((TextView) strong.findViewById(R.id.act_wify_test_item_name_txt)).getText().toString());
        LinearLayout tags = strong.findViewById(R.id.act_wify_test_item_aq_line);
        assertEquals(1, tags.getChildCount());
        assertEquals("ESS", ((TextView) tags.getChildAt(0)).getText().toString());

        View weak = list.getAdapter().getView(1, null, list);
        assertEquals("weak(aa:aa:aa:aa:aa:aa)", ((TextView) weak.findViewById(R.id.act_wify_test_item_name_txt)).getText().toString());
        tags = weak.findViewById(R.id.act_wify_test_item_aq_line);
        assertEquals("WPA2-PSK-CCMP", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("ESS", ((TextView) tags.getChildAt(1)).getText().toString());
        ImageView level = weak.findViewById(R.id.act_wify_test_item_img);
        assertEquals(R.drawable.net_icon_1, shadowOf(level.getDrawable()).getCreatedFromResId());
        ShadowWifiManager.setSignalLevelInPercent(1f);
        // Passing the weak row as convertView for position 0 checks that a reused row gets its
        // icon set again, now at the raised level.
        level = list.getAdapter().getView(0, weak, list).findViewById(R.id.act_wify_test_item_img);
        assertEquals(R.drawable.net_icon_3, shadowOf(level.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wifiWithoutPermissionAsksFirst() throws Exception {
        WifytestActivity refused = Robolectric.buildActivity(WifytestActivity.class).setup().get();
        shadowOf(refused).setIsTaskRoot(false);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil("the refusal to close the screen", refused::isFinishing);

        ActivityController<WifytestActivity> left = Robolectric.buildActivity(WifytestActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        left.destroy();
        // Waits until no thread has a frame from WifytestActivity or its inner classes, whose
        // names share its prefix. Whatever loop the allowed screen started must therefore stop
        // once that screen is destroyed.
        idleUntil("the permission polling to end with the screen", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(WifytestActivity.class.getName()))));

        shadowOf(wifiManager()).setScanResults(Arrays.asList(scanResult("net", "cc:cc:cc:cc:cc:cc", "[ESS]", -50)));
        WifytestActivity agreed = Robolectric.buildActivity(WifytestActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the permission request is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(agreed).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is made without delivering a permission result, so the list filling with the
        // single result shows that the screen notices the grant by itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ListView list = agreed.findViewById(R.id.tools_wify_line);
        idleUntil("the scan once granted", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
    }

    @Test
    public void deviceScanSweepsTheSubnetAndReportsTheMacTable() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifiManager()).setConnectionInfo(info);
        GetWifySbActivity scan = Robolectric.buildActivity(GetWifySbActivity.class, openRow(R.id.tools_fcw_line)).setup().get();
        Button btn = scan.findViewById(R.id.tools_ping_ip_btn);
        btn.performClick();
        assertEquals("测 试 中...", btn.getText().toString());
        idleUntil("the scan to end", btn::isEnabled);
        assertEquals("测 试", btn.getText().toString());
        assertTrue(((EditText) scan.findViewById(R.id.tools_ping_info_etxt)).getText().toString().startsWith("{"));
        // ShadowLog keeps Log calls per tag, so the prefix line and the final End line can be
        // looked up after the scan.
        assertTrue(ShadowLog.getLogsForTag("YySdk").stream().anyMatch(l -> l.msg.equals("prefix: 127.0.0.")));
        assertTrue(ShadowLog.getLogsForTag("YySdk").stream().anyMatch(l -> l.msg.equals("End")));
    }
}
