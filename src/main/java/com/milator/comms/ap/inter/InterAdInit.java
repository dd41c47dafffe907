/*
 * Start-up hook for an ad platform, implemented by InitBean for the ad SDK.
 */
package com.milator.comms.ap.inter;

import android.content.Context;

/**
 * 广告平台初始化
 */
public interface InterAdInit {
    void init(Context context);
}
