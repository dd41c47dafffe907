// Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry here serves.
// Plain: it records nothing and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public enum PageMode { AUTO }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
