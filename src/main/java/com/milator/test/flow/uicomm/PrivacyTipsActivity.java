/*
 * Shows, in a full-screen WebView, the page that MData.getYs returns for the intent's tostr extra.
 */
package com.milator.test.flow.uicomm;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.milator.test.flow.MData;

/**
 * 隐私政策(tostr=ysxy)与用户协议(tostr=fwxy)
 */
public class PrivacyTipsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(MData.getYs(getIntent().getStringExtra("tostr")));
    }
}
