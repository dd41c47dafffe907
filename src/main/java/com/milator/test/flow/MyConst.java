/*
 * Names the activity opened after the splash screen for each ad outcome; all three constants point
 * to MainActivity.
 */
package com.milator.test.flow;

import com.milator.test.flow.act.MainActivity;

public class MyConst {
    public static final Class MY_SPLASH_NEXT_ACTIVITY = MainActivity.class;  //  sdk跳转页
    public static final Class MY_SPLASH_NO_AD_NEXT_ACTIVITY = MainActivity.class;  //  无广告跳转页
    public static final Class GDT_SPLASH_NEXT_ACTIVITY = MainActivity.class;    // 广点通跳转页
}
