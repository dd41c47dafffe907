/*
 * Reads and writes whole files by name in the app's private files folder. read returns every byte
 * or an empty array on any error, so a missing file and an empty file look the same to callers;
 * save replaces the file and returns false after logging a failure.
 */
package com.milator.comms.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 应用私有目录下的文件读写
 */
public class UtilFile {

    /**
     * 读取文件,不存在或失败时返回空数组
     */
    public static byte[] read(Context context, String name) {
        try (FileInputStream is = context.openFileInput(name)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = is.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    public static boolean save(Context context, String name, byte[] data) {
        // MODE_PRIVATE replaces the previous content rather than appending to it.
        try (FileOutputStream os = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            os.write(data);
            return true;
        } catch (Exception e) {
            YySdkLog.d("SaveError:" + e.getMessage());
            return false;
        }
    }
}
