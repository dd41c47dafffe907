/*
 * Wraps JSONObject reads and writes so callers never handle JSONException: setObj logs a failed
 * put, and each getter returns the caller's default when the key is missing or its value cannot be
 * converted.
 */
package com.milator.comms.util;

import org.json.JSONObject;

/**
 * JSONObject 读写,出错时返回默认值
 */
public class JsonUtil {

    public static void setObj(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (Exception e) {
            YySdkLog.d("JsonSet:" + e.getMessage());
        }
    }

    public static String getString(JSONObject obj, String key, String defs) {
        try {
            return obj.has(key) ? obj.getString(key) : defs;
        } catch (Exception e) {
            return defs;
        }
    }

    public static int getInt(JSONObject obj, String key, int defs) {
        try {
            // A string value such as "30" is converted to 30, while "abc" makes getInt throw and
            // defs is returned.
            return obj.has(key) ? obj.getInt(key) : defs;
        } catch (Exception e) {
            return defs;
        }
    }

    public static long getLong(JSONObject obj, String key, long defs) {
        try {
            return obj.has(key) ? obj.getLong(key) : defs;
        } catch (Exception e) {
            return defs;
        }
    }
}
