/*
 * Starts an endless back-and-forth move of a view by x and y pixels from where it is drawn.
 */
package com.milator.comms.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 动画
 */
public class AnimUtil {

    /**
     * 图标来回平移 x,y 像素,无限重复
     */
    public static void setIconTranslate(View view, int x, int y) {
        TranslateAnimation animation = new TranslateAnimation(0, x, 0, y);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        // REVERSE makes every second run go back, so one trip out and back takes 2000 ms.
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
