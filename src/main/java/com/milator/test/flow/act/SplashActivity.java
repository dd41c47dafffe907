/*
 * Launch screen that prepares the app, starts YySdk and, when its callback reports whether ads are
 * on, opens the matching next activity from MyConst and closes itself.
 */
package com.milator.test.flow.act;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.milator.comms.ap.YySdk;
import com.milator.comms.ap.inter.InitCallBack;
import com.milator.test.flow.MyApplication;
import com.milator.test.flow.MyConst;

/**
 * 启动页: 初始化后进入 MyConst 指定的页面
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.initSdk();
        YySdk.instance().start(this, new InitCallBack() {
            @Override
            public void initBack(final boolean isad) {
                // initBack may be called off the main thread, so starting the next activity is
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Class next = isad ? MyConst.MY_SPLASH_NEXT_ACTIVITY : MyConst.MY_SPLASH_NO_AD_NEXT_ACTIVITY;
                        startActivity(new Intent(SplashActivity.this, next));
                        // finish removes the splash screen so Back does not return to it.
                        finish();
                    }
                });
            }
        });
    }
}
