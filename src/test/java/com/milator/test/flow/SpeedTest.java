package com.milator.test.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milator.test.flow.act.MainActivity;
import com.milator.test.flow.db.SqlManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

public class SpeedTest extends AppTest {

    /**
     * Looks the view up under root, so the same helper serves the decor view and history rows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void startButtonMeasuresSavesAndListsTheResult() throws Exception {
        startStandIn();
        MainActivity main = startMain();
        Button start = main.findViewById(R.id.start_btn);
        start.performClick();
        // The click disables the button at once, before any background work finishes.
        assertFalse(start.isEnabled());
        // Both must hold: the button enabled again and the DNS text already ending with its ms
        // value.
        idleUntil("the test to finish", () -> start.isEnabled() && text(main.getWindow().getDecorView(), R.id.home_dns_txt).endsWith("ms"));

        // The average must be a whole number followed by KB/S, e.g. 512KB/S.
        assertTrue(text(main.getWindow().getDecorView(), R.id.tv_ave_speed).matches("\\d+KB/S"));
        assertTrue(text(main.getWindow().getDecorView(), R.id.home_msg_text).matches("您当前的网速为:\\d+M"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_msg_line).getVisibility());
        assertTrue(text(main.getWindow().getDecorView(), R.id.home_dns_txt).matches("DNS延迟:\\d+ms"));
        // The row can be written after the texts appear, so saving is awaited separately.
        idleUntil("the row to be saved", () -> !SqlManager.get().query("select * from tbl_flow").isEmpty());
        List<JSONObject> rows = SqlManager.get().query("select * from tbl_flow");
        assertEquals(1, rows.size());
        // ws holds the saved speed; the history row must show the same value followed by KB.
        String ws = rows.get(0).getString("ws");

        openTab(main, R.id.main_rb_his, R.id.fra_his_list);
        LinearLayout list = main.findViewById(R.id.fra_his_list);
        idleUntil("the history row", () -> list.getChildCount() == 1
                && list.getChildAt(0).findViewById(R.id.fra_his_item_line_has).getVisibility() == View.VISIBLE);
        View item = list.getChildAt(0);
        assertEquals(ws + "KB", text(item, R.id.fra_his_item_sd_txt));
        // The date and time columns are two-digit pairs such as 05-12 and 09:30.
        assertTrue(text(item, R.id.fra_his_item_time_txt).matches("\\d\\d-\\d\\d"));
        assertTrue(text(item, R.id.fra_his_item_time1_txt).matches("\\d\\d:\\d\\d"));
        assertEquals(rows.get(0).getString("dnsyc"), text(item, R.id.fra_his_item_dns_txt));
    }

    @Test
    public void aFailedDownloadGivesTheButtonBackAndOneWithoutLengthIsSaved() throws Exception {
        startStandIn();
        MainActivity main = startMain();
        Button start = main.findViewById(R.id.start_btn);
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            start.performClick();
            idleUntil("the button after the failed download", start::isEnabled);
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
        assertEquals("开始测试", start.getText().toString());
        // A failed download leaves tbl_flow empty.
        assertTrue(SqlManager.get().query("select * from tbl_flow").isEmpty());

        StandInServer.gifWithoutLength = true;
        try {
            start.performClick();
            idleUntil("the row of a download without length",
                    () -> start.isEnabled() && !SqlManager.get().query("select * from tbl_flow").isEmpty());
        } finally {
            StandInServer.gifWithoutLength = false;
        }
    }

    @Test
    public void withoutNetworkTheButtonComesBackAtOnce() throws Exception {
        MainActivity main = startMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Button start = main.findViewById(R.id.start_btn);
        start.performClick();
        // Checked right after the click with no idling, so the button must come back during the
        // click itself.
        assertTrue(start.isEnabled());
        assertEquals("开始测试", start.getText().toString());
    }

    @Test
    public void emptyHistoryShowsTheNoDataLine() throws Exception {
        MainActivity main = startMain();
        openTab(main, R.id.main_rb_his, R.id.fra_his_list);
        LinearLayout list = main.findViewById(R.id.fra_his_list);
        // Even with no data the list has exactly one child, the item that shows the no-data line.
        idleUntil("the empty item", () -> list.getChildCount() == 1);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.fra_his_item_line_no).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.fra_his_item_line_has).getVisibility());
    }
}
