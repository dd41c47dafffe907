/*
 * Checks the My tab. After the tab opens it shows the version text, each agreement row starts
 * PrivacyTipsActivity with its key, and that activity loads the URL MData gives for the key. The
 * feedback row shows a toast and then starts a mailto intent.
 */
package com.milator.test.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.milator.test.flow.act.MainActivity;
import com.milator.test.flow.uicomm.PrivacyTipsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MyTabTest extends AppTest {

    @Test
    public void myTabShowsVersionAgreementsAndFeedbackMail() throws Exception {
        MainActivity main = startMain();
        openTab(main, R.id.main_rb_my, R.id.my_ver_show);
        assertEquals("版本:V21.10.08", ((TextView) main.findViewById(R.id.my_ver_show)).getText().toString());

        // rows[i] pairs with keys[i]: the privacy row with ysxy and the user agreement row with
        // fwxy.
        int[] rows = {R.id.ui_comms_yszc_txt, R.id.ui_comms_yhxy_txt};
        String[] keys = {"ysxy", "fwxy"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the intent from its own click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(PrivacyTipsActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(keys[i], intent.getStringExtra("tostr"));
            // Robolectric does not launch an activity from startActivity, so the test builds it
            // from the captured intent.
            PrivacyTipsActivity tips = Robolectric.buildActivity(PrivacyTipsActivity.class, intent).setup().get();
            // The WebView is the only child of the content frame because PrivacyTipsActivity sets
            // it as the whole content view.
            WebView web = (WebView) ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(MData.getYs(keys[i]), shadowOf(web).getLastLoadedUrl());
        }

        main.findViewById(R.id.ui_comms_yjfk_txt).performClick();
        // The toast is checked first, then the mail intent started by the same click.
        assertEquals("请稍后......", ShadowToast.getTextOfLatestToast());
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + main.getString(R.string.about_contact_value), mail.getDataString());
    }
}
