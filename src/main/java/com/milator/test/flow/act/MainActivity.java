/*
 * Hosts four tab fragments in one container behind a bottom menu and shows ads around them.
 * onCreate registers with EventBus, binds views through ButterKnife, builds the fragment list and
 * adds only the first. Each menu click goes through onClickTab, which swaps the visible fragment,
 * recolors the menu in processTab, records the index and reloads the banner through loadBls.
 * onDestroy releases the last banner and unregisters from EventBus.
 */
package com.milator.test.flow.act;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milator.comms.ap.YySdk;
import com.milator.comms.ap.YySdkConst;
import com.milator.comms.ap.csj.BlsBean;
import com.milator.comms.ap.csj.ShowInsAd;
import com.milator.comms.ap.inter.InterBlans;
import com.milator.test.flow.R;
import com.milator.test.flow.actfras.HisFragment;
import com.milator.test.flow.actfras.HomeFragment;
import com.milator.test.flow.actfras.MyFragment;
import com.milator.test.flow.actfras.ToolsFragment;
import com.milator.test.flow.bean.TabEventBean;
import com.milator.test.flow.util.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {

    @BindView(R.id.main_menu_cs_img)
    ImageView main_menu_cs_img;
    @BindView(R.id.main_menu_cs_txt)
    TextView main_menu_cs_txt;
    @BindView(R.id.main_menu_his_img)
    ImageView main_menu_his_img;
    @BindView(R.id.main_menu_his_txt)
    TextView main_menu_his_txt;
    @BindView(R.id.main_menu_gj_img)
    ImageView main_menu_gj_img;
    @BindView(R.id.main_menu_gj_txt)
    TextView main_menu_gj_txt;
    @BindView(R.id.main_menu_my_img)
    ImageView main_menu_my_img;
    @BindView(R.id.main_menu_my_txt)
    TextView main_menu_my_txt;
    /**
     * Position in mFragments of the fragment now showing, 0 to 3; it is static, so it is shared by
     * every MainActivity instance and reset to 0 in each onCreate.
     */
    public static int mCurrentIndex;

    /**
     * Fixed order: 0 home, 1 history, 2 tools, 3 my; the click handlers and processTab rely on
     * these same indexes.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        try {
            mFragments.clear();
            mFragments.add(new HomeFragment());//首頁
            mFragments.add(new HisFragment());
            mFragments.add(new ToolsFragment());//工具
            mFragments.add(new MyFragment());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Only the home fragment is added now; each other one is added to the container the
            // first time its tab is chosen. commitAllowingStateLoss lets the commit proceed even
            // after the activity state is saved, though the change may then be lost on restore.
            transaction.add(R.id.main_frg_container, mFragments.get(0)).commitAllowingStateLoss();
            mCurrentIndex = 0;
        } catch (Exception e) {
            MyLog.d("初始化异常:" + e.getMessage());
        }
        loadBls();
    }

    @OnClick(R.id.main_rb_cs)
    public void clickHome() {
        // Clicking the tab already showing does nothing, which avoids hiding and re-showing the
        // same fragment and reloading the banner.
        if (mCurrentIndex == 0) {
            return;
        }
        onClickTab(0);
    }

    @OnClick(R.id.main_rb_his)
    public void clickHistory() {
        if (mCurrentIndex == 1) {
            return;
        }
        onClickTab(1);
    }

    @OnClick(R.id.main_rb_gj)
    public void clickTools() {
        if (mCurrentIndex == 2) {
            return;
        }
        onClickTab(2);
    }

    @OnClick(R.id.main_rb_my)
    public void clickMy() {
        if (mCurrentIndex == 3) {
            return;
        }
        onClickTab(3);
    }

    /**
     * Requires index 0 to 3 and mCurrentIndex pointing at an added fragment. For example, going
     * from 0 to 2 the first time adds ToolsFragment and hides HomeFragment; returning to 0 later
     * only hides 2 and shows 0, so hidden fragments keep their state.
     */
    private void onClickTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = mFragments.get(index);
        Fragment lastFragment = mFragments.get(mCurrentIndex);
        if (fragment.isAdded()) {
            transaction.hide(lastFragment).show(fragment);
        } else {
            transaction.add(R.id.main_frg_container, fragment).hide(lastFragment);
        }
        transaction.commitAllowingStateLoss();
        processTab(index);
        mCurrentIndex = index;
        loadBls();
    }

    /**
     * Resets all four icons and labels to the unselected look, then gives the one at index the
     * selected look; an index outside 0 to 3 leaves all unselected, and any resource error is
     * ignored.
     */
    private void processTab(int index) {
        try {
            main_menu_cs_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_cs_no));
            main_menu_cs_txt.setTextColor(getResources().getColor(R.color.home_button_text_no));
            main_menu_his_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_his_no));
            main_menu_his_txt.setTextColor(getResources().getColor(R.color.home_button_text_no));
            main_menu_gj_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_gj_no));
            main_menu_gj_txt.setTextColor(getResources().getColor(R.color.home_button_text_no));
            main_menu_my_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_my_no));
            main_menu_my_txt.setTextColor(getResources().getColor(R.color.home_button_text_no));
            if (index == 0) {
                main_menu_cs_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_cs));
                main_menu_cs_txt.setTextColor(getResources().getColor(R.color.home_button_text));
            } else if (index == 1) {
                main_menu_his_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_his));
                main_menu_his_txt.setTextColor(getResources().getColor(R.color.home_button_text));
            } else if (index == 2) {
                main_menu_gj_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_gj));
                main_menu_gj_txt.setTextColor(getResources().getColor(R.color.home_button_text));
            } else if (index == 3) {
                main_menu_my_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_my));
                main_menu_my_txt.setTextColor(getResources().getColor(R.color.home_button_text));
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
     * the first press always show the hint.
     */
    private long lastBackTime = 0L;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果两次按键时间间隔小于2000毫秒，则退出
            if (System.currentTimeMillis() - lastBackTime < 2000) {
                System.exit(0);
            } else {
                lastBackTime = System.currentTimeMillis();
                Toast.makeText(this, "再按一次返回键退出应用!!!!!", Toast.LENGTH_LONG).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private InterBlans blsBean = null;

    /**
     * Runs on create and on every tab switch. It stops when YySdk reports ads off, and a banner
     * failure returns before the interstitial step.
     */
    private void loadBls() {
        boolean showIns = false;
        try {
            if (!YySdk.instance().isad()) {
                return;
            }
            //刷新广告位是否关闭,否执行广告
            String ggWz = YySdk.instance().gother(YySdkConst.YY_SDK_BANN_CODE);
            // The banner of the previous tab is released before the next one loads.
            if (blsBean != null) blsBean.destroyed();
            blsBean = new BlsBean();
            blsBean.loadAd(this, findViewById(R.id.frag_ad_banner), ggWz, 600, 120);
        } catch (Exception e) {
            MyLog.d("获取banner失败:" + e.getMessage());
            return;
        }
        try {
            //插屏是否还能显示
            if (!YySdk.instance().gother("home_ins").equals("1")) {
                showIns = true;
                YySdk.instance().set("home_ins", "1");
            }
            //插屏
            if (showIns) {
                new ShowInsAd().start(this, YySdk.instance().gother(YySdkConst.YY_SDK_INS_CODE), 300, 300);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors while releasing the banner are swallowed so that hiding the container and
        // unregistering from EventBus still happen.
        try {
            //释放bls
            if (blsBean != null) {
                blsBean.destroyed();
                blsBean = null;
            }
        } catch (Exception e) {
        }
        findViewById(R.id.frag_ad_banner).setVisibility(View.GONE);
        MyLog.d("关闭ad");
        EventBus.getDefault().unregister(this); //反注册EventBus
    }

    /**
     * EventBus registration throws for a class with no Subscribe-annotated method, so this handler
     * is what lets onCreate register; it does nothing with the TabEventBean it receives.
     */
    @Subscribe
    public void onEventMainThread(TabEventBean message) {

    }
}
