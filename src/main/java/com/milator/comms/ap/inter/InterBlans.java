/*
 * Contract for a banner ad: loadAd places it into a container at a size in dp, and the other
 * methods reload, destroy, reshow and report its end time and state.
 */
package com.milator.comms.ap.inter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * banner广告
 */
public interface InterBlans {
    void loadAd(Activity activity, ViewGroup containerObj, String adcode, int widthDp, int heightDp);

    void reload();

    void destroyed();

    void reShowView();

    long getEndTime();

    boolean isEnds();

    boolean isShowAd();
}
