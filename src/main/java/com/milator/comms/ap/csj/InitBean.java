/*
 * Starts the ad SDK with the app id and app name that YySdk holds under the YySdkConst keys, then
 * stores the SDK's ad manager in TTAdManagerHolder.
 */
package com.milator.comms.ap.csj;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.milator.comms.ap.YySdk;
import com.milator.comms.ap.YySdkConst;
import com.milator.comms.ap.inter.InterAdInit;

/**
 * 穿山甲初始化,YySdk.initAd 按类名加载
 */
public class InitBean implements InterAdInit {
    @Override
    public void init(Context context) {
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(YySdk.instance().gother(YySdkConst.APP_ID))
                .appName(YySdk.instance().gother(YySdkConst.APP_NAME))
                .build());
        // Runs after TTAdSdk.init; until this line runs, the holder returns null and ShowInsAd
        // returns without loading anything.
        TTAdManagerHolder.one().set(TTAdSdk.getAdManager());
    }
}
