/*
 * Keeps one process-wide holder for the ad manager: InitBean sets it and ShowInsAd reads it, and
 * get() returns null until set has been called.
 */
package com.milator.comms.ap.csj;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * 持有初始化后的穿山甲 TTAdManager
 */
public class TTAdManagerHolder {
    private static TTAdManagerHolder oneThis = new TTAdManagerHolder();
    private TTAdManager ttAdManager = null;

    public static TTAdManagerHolder one() {
        return oneThis;
    }

    public void set(TTAdManager ttAdManager) {
        this.ttAdManager = ttAdManager;
    }

    public TTAdManager get() {
        return ttAdManager;
    }
}
