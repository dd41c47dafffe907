/*
 * Writes debug lines to the Android log under one shared tag.
 */
package com.milator.comms.util;

import android.util.Log;

/**
 * 日志
 */
public class YySdkLog {
    private static final String TAG = "YySdk";

    public static void d(String msg) {
        Log.d(TAG, "" + msg);
    }
}
