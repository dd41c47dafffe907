/*
 * Drives the app from its launcher on Robolectric: startApp builds SplashActivity, waits until it
 * is finishing, checks that the intent it started targets MainActivity and builds MainActivity
 * from that intent. The tests then take the first added, unhidden fragment as the shown tab and
 * check that tapping a tab button swaps it and recolours both the chosen and the left tab.
 */
package com.milator.test.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.milator.test.flow.act.MainActivity;
import com.milator.test.flow.act.SplashActivity;
import com.milator.test.flow.actfras.HisFragment;
import com.milator.test.flow.actfras.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTest {

    static MainActivity startApp() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleUntil("the splash to hand on", splash::isFinishing);
        // getNextStartedActivity gives null if the splash started nothing, and the next assertion
        // then fails with a NullPointerException rather than a plain assertion error.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * Returns the first fragment, in the manager's order, that is added and not hidden, or null if
     * there is none; a null result makes the instanceof checks fail.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void launcherOpensMainOnTheHomeTab() throws Exception {
        MainActivity main = startApp();
        assertTrue(shown(main) instanceof HomeFragment);
        for (int id : new int[]{R.id.main_rb_cs, R.id.main_rb_his, R.id.main_rb_gj, R.id.main_rb_my}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void tabTapSwitchesFragmentAndRecolours() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.main_rb_his).performClick();
        idleUntil("the history tab", () -> shown(main) instanceof HisFragment);
        int on = main.getResources().getColor(R.color.home_button_text);
        int off = main.getResources().getColor(R.color.home_button_text_no);
        assertEquals(on, ((TextView) main.findViewById(R.id.main_menu_his_txt)).getCurrentTextColor());
        assertEquals(off, ((TextView) main.findViewById(R.id.main_menu_cs_txt)).getCurrentTextColor());
        // getCreatedFromResId names the drawable resource each icon was inflated from: icon_his
        // for the chosen tab and icon_cs_no for the home tab just left.
        assertEquals(R.drawable.icon_his, shadowOf(((ImageView) main.findViewById(R.id.main_menu_his_img)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icon_cs_no, shadowOf(((ImageView) main.findViewById(R.id.main_menu_cs_img)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.main_rb_cs).performClick();
        idleUntil("the home tab again", () -> shown(main) instanceof HomeFragment);
        assertEquals(on, ((TextView) main.findViewById(R.id.main_menu_cs_txt)).getCurrentTextColor());
        // get(1) throws IndexOutOfBoundsException if fewer than two fragments were ever added.
        assertFalse(main.getSupportFragmentManager().getFragments().get(1).isVisible());
    }
}
