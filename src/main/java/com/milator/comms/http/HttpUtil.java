/*
 * Sends one HTTP request through a single shared instance and returns the whole response body as
 * bytes, or null after logging when any exception occurs. Request headers are set first, then the
 * form body is sent for POST only, then the response is read fully into memory.
 */
package com.milator.comms.http;

import com.milator.comms.util.YySdkLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 网络请求
 */
public class HttpUtil {
    private static HttpUtil oneThis = new HttpUtil();

    public static HttpUtil get() {
        return oneThis;
    }

    /**
     * 发送请求,返回应答内容;失败返回null
     * @param params POST 时作为表单内容发送
     */
    public byte[] getNetBytes(String url, String method, String params, Map<String, String> headers, int timeoutSeconds) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // timeoutSeconds applies separately to connecting and to reading, so 10 gives 10000 ms
            // each, and 0 means no timeout for HttpURLConnection.
            conn.setConnectTimeout(timeoutSeconds * 1000);
            conn.setReadTimeout(timeoutSeconds * 1000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            // Only the exact method "POST" with non-null params sends a body; the Content-Type set
            // here replaces one passed in headers, and setDoOutput has to come before
            // getOutputStream.
            if ("POST".equals(method) && params != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(params.getBytes("utf-8"));
                os.close();
            }
            // getInputStream throws for HTTP error statuses such as 404, so those return null just
            // like network failures.
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
            is.close();
            return bos.toByteArray();
        } catch (Exception e) {
            YySdkLog.d("HttpError:" + e.getMessage());
        } finally {
            // The connection is released in finally after both success and failure.
            if (conn != null) conn.disconnect();
        }
        return null;
    }
}
