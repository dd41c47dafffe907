package com.milator.test.flow.util;

import android.content.Context;

/**
 * Reads the installed app's version name from the package manager, returning an empty string and
 * logging a message when the lookup fails.
 */
public class AppUtil {

    /**
     * 清单中的版本名,失败时返回空串
     */
    public static String getAppVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            MyLog.d("版本获取失败:" + e.getMessage());
            return "";
        }
    }
}
