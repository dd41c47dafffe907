/*
 * Holds the Application as a static Context and prepares shared services. onCreate stores it and
 * passes it to YySdk; initSdk must run after that, because it reads the stored Context to start
 * the SqlManager database and, from Android 9, to look up the current process name for WebView.
 */
package com.milator.test.flow;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.milator.comms.ap.YySdk;
import com.milator.test.flow.db.SqlManager;

import java.util.List;

public class MyApplication extends Application {

    private static Context sInstance;



    public static Context getContext() {
        return sInstance;
    }

    public static void initSdk() {
        // 初始化数据库
        SqlManager.get().init(sInstance);
        // 适配 android P webview
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(sInstance);
            // Android 9 lets one WebView data directory serve only one process, so any process not
            // named after the package gets its name as a suffix, set before that process creates a
            // WebView.
            if (!sInstance.getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        YySdk.instance().setApps(this);
    }

    private static String getProcessName(Context cxt) {
        if (cxt == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        for (RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
