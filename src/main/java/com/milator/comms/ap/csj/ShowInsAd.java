/*
 * Loads one express interstitial ad for a code and shows it over the activity once it has
 * rendered. Control passes through SDK callbacks: the load callback hands over an ad list, the
 * first ad gets an interaction listener, render() is started, and only a successful render shows
 * the ad. Load and render errors are only logged.
 */
package com.milator.comms.ap.csj;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.milator.comms.ap.YySdk;
import com.milator.comms.util.YySdkLog;

import java.util.List;

/**
 * 穿山甲插屏: 加载并显示一个插屏广告
 */
public class ShowInsAd {

    public void start(final Activity activity, String code, int widthDp, int heightDp) {
        // With ads off in YySdk or an empty or null code, the call only writes a log line.
        if (!YySdk.instance().isad() || TextUtils.isEmpty(code)) {
            YySdkLog.d("Ins No Ad");
            return;
        }
        TTAdManager ttAdManager = TTAdManagerHolder.one().get();
        // The manager is null until InitBean.init has run.
        if (ttAdManager == null) return;
        // widthDp and heightDp are passed as the size the express view accepts, and setAdCount(1)
        // asks for a single ad.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(code)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        ttAdManager.createAdNative(activity).loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                YySdkLog.d("InsError:" + i + ";" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // A null or empty list shows nothing; from a longer list only the first ad is
                // used.
                if (list == null || list.size() == 0) {
                    return;
                }
                final TTNativeExpressAd ad = list.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        YySdkLog.d("InsErr:" + i + "," + s);
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        ad.showInteractionExpressAd(activity);
                    }
                });
                // The listener is attached before render() is called, so the render outcome
                // reaches onRenderSuccess or onRenderFail.
                ad.render();
            }
        });
    }
}
