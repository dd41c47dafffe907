/*
 * Runs an IpScanner on demand and shows the resulting MAC table text in an edit box. onCreate
 * makes the status bar transparent, inflates the layout and caches the button and box. onClickTest
 * then drives the button's busy state and the box through setBtnStatus and setAddText, and the
 * scan listener restores the button once results arrive.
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

import com.milator.comms.util.YySdkLog;
import com.milator.test.flow.R;
import com.milator.test.flow.thread.IpScanner;

import java.util.Map;

public class GetWifySbActivity extends Activity {
    private Button tools_ping_ip_btn;
    private EditText tools_ping_info_etxt;

    /**
     * From Android 5 the window lays out beneath a fully transparent status bar that it paints
     * itself; on Android 4.4 it can only ask for the translucent system bar.
     */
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
        setContentView(R.layout.activity_get_wify_sb);
        tools_ping_ip_btn = findViewById(R.id.tools_ping_ip_btn);
        tools_ping_info_etxt = findViewById(R.id.tools_ping_info_etxt);
    }

    /**
     * The button is disabled and the box cleared before the scan; the listener puts the MAC table
     * text into the box and enables the button again.
     */
    public void onClickTest(View view) {
        try {
            setBtnStatus(false);
            tools_ping_info_etxt.setText("");
            IpScanner sk = new IpScanner();
            sk.setOnScanListener(new IpScanner.OnScanListener() {
                @Override
                public void scan(Map<String, String> macTable) {
                    setAddText(macTable.toString(), false);
                    setBtnStatus(true);
                }
            });
            sk.startScan();
        } catch (Exception e) {
            YySdkLog.d("错误:" + e.getMessage());
        }
    }

    /**
     * Label and enabled state change together, so a disabled button always reads as busy and a
     * second scan cannot be started from it while one runs.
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
     * With add true the text becomes a new line after the existing contents; otherwise it replaces
     * them, as the scan result does. Either way the cursor moves to the end of the new text.
     */
    private void setAddText(String txt, boolean add) {
        YySdkLog.d(">>>[Add>>" + txt + "]");
        try {
            String dataStr;
            if (add) {
                dataStr = tools_ping_info_etxt.getText().toString() + "\n" + txt;
                tools_ping_info_etxt.setText(dataStr);
            } else {
                dataStr = txt;
                tools_ping_info_etxt.setText(txt);
            }
            tools_ping_info_etxt.setSelection(dataStr.length());
        } catch (Exception e) {
            YySdkLog.d("错误:" + e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
