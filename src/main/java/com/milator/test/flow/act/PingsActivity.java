/*
 * Pings a user-entered IP address or domain name and appends each line of output to a text box,
 * with ads loaded around it. onCreate makes the status bar transparent, caches the views and calls
 * loadAd. onClickTest checks the input with isIP and isYm, then starts a PingsAsyncTask whose
 * CallBack appends messages through setAddText and re-enables the button through setBtnStatus when
 * the task finishes.
 */
package com.milator.test.flow.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.milator.comms.ap.YySdk;
import com.milator.comms.ap.YySdkConst;
import com.milator.comms.ap.csj.BlsBean;
import com.milator.comms.ap.csj.ShowInsAd;
import com.milator.comms.util.YySdkLog;
import com.milator.test.flow.R;
import com.milator.test.flow.task.PingsAsyncTask;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingsActivity extends Activity {
    private Button tools_ping_ip_btn;
    private EditText tools_ping_ip_etxt;
    private EditText tools_ping_info_etxt;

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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.activity_pings);
        tools_ping_ip_btn = findViewById(R.id.tools_ping_ip_btn);
        tools_ping_ip_etxt = findViewById(R.id.tools_ping_ip_etxt);
        tools_ping_info_etxt = findViewById(R.id.tools_ping_info_etxt);
        //聚合广告
        loadAd();
    }

    /**
     * Bad input is reported and the button enabled again at once; otherwise it stays disabled
     * until the task calls result.
     */
    public void onClickTest(View view) {
        try {
            setBtnStatus(false);
            tools_ping_info_etxt.setText("");
            String ips = tools_ping_ip_etxt.getText().toString();
            // Empty input is rejected before either format check runs.
            if (ips == null || ips.equals("")) {
                setAddText("请输入正确的IP..." + ips, true);
                setBtnStatus(true);
                return;
            } else if (!isIP(ips) && !isYm(ips)) {
                setAddText("请输入正确的IP或域名..." + ips, true);
                setBtnStatus(true);
                return;
            }
            setAddText("开始ping:" + ips, true);
            new PingsAsyncTask(ips, new PingsAsyncTask.CallBack() {
                @Override
                public void showMsg(String txt) {
                    setAddText(txt, true);
                }

                @Override
                public void result() {
                    setBtnStatus(true);
                }
            }).execute();
        } catch (Exception e) {
            YySdkLog.d("错误:" + e.getMessage());
        }
    }

    /**
     * Label and enabled state change together, so a disabled button always reads as busy.
     */
    private void setBtnStatus(boolean enabled) {
        if (enabled) {
            tools_ping_ip_btn.setText("测 试");
        } else {
            tools_ping_ip_btn.setText("测 试 中...");
        }
        tools_ping_ip_btn.setEnabled(enabled);
    }

    /**
     * With add true txt becomes a new line below the existing text; with add false it replaces it.
     */
    private void setAddText(String txt, boolean add) {
        YySdkLog.d(">>>[Add>>" + txt + "]");
        try {
            String dataStr;
            if (add) {
                dataStr = tools_ping_info_etxt.getText().toString() + "\n" + txt;
                tools_ping_info_etxt.setText(dataStr);
            } else {
                tools_ping_info_etxt.setText(txt);
            }
        } catch (Exception e) {
            YySdkLog.d("错误:" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    //判斷域名
    private boolean isYm(String ym) {
        // The whole text, spaces around it aside, must be labels of letters, digits or hyphens
        // joined by dots, for example "a.b".
        String util = "(([a-zA-Z0-9]|-){1,}\\.){1,}[a-zA-Z0-9]{1,}-*";
        Pattern p = Pattern.compile(util);
        Matcher m = p.matcher(ym.trim());
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }

    //說 明: 验证IP格式
    public boolean isIP(String ip) {
        int len = ip.length();
        if (len < 7 || len > 15 || "".equals(ip)) {
            return false;
        }
        String ipRex = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
        Pattern p = Pattern.compile(ipRex);
        Matcher m = p.matcher(ip);
        if (m.find()) {
            String[] ips = ip.split("\\.");
            if (ips.length == 4) {
                try {
                    for (String str : ips) {
                        int ipInt = Integer.parseInt(str);
                        if (ipInt < 0 || ipInt > 255) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    //加載广告
    private void loadAd() {
        // Any exception, from the SDK checks or the banner, ends the method silently and skips the
        // interstitial.
        try {
            if (!YySdk.instance().isad()) {
                return;
            }
            //刷新广告位是否关闭,否执行广告
            String ggWz = YySdk.instance().gother(YySdkConst.YY_SDK_BANN_CODE);
            BlsBean blsBean1 = new BlsBean();
            blsBean1.loadAd(this, findViewById(R.id.act_pings_bls_ll), ggWz, 600, 120);
            boolean showIns = false;
            // The first visit, with pingtest_ins not yet 1, always shows the interstitial and sets
            // the flag; later visits draw 0 to 99 and show it when the draw is at most INS_SJ, so
            // with 30 the draws 0 to 30 pass, a 31 in 100 chance.
            if (!YySdk.instance().gother("pingtest_ins").equals("1")) {
                showIns = true;
                YySdk.instance().set("pingtest_ins", "1");
            } else {
                int ins_sj = YySdk.instance().gint(YySdkConst.INS_SJ, 30);
                int sjShowBln = (int) (Math.random() * 100);//是0-99随机整数
                if (sjShowBln <= ins_sj) {
                    showIns = true;
                }
            }
            //插屏
            if (showIns) {
                new ShowInsAd().start(this, YySdk.instance().gother(YySdkConst.YY_SDK_INS_CODE), 300, 300);
            }
        } catch (Exception e) {
        }
    }

}
