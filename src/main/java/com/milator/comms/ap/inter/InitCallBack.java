/*
 * Callback given to YySdk.start; SplashActivity chooses its next screen from the isad flag.
 */
package com.milator.comms.ap.inter;

/**
 * YySdk.start 完成后回调,告知广告是否开启
 */
public interface InitCallBack {
    void initBack(boolean isad);
}
