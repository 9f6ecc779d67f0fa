package com.talrizo.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

/**
 * Files kept on shared external storage under "TalriZo", beside the app's own files (FileUtil).
 */
public class FileUtil2 {

    public static File getStorageDir(Context context) {
        // context is not used. The folder sits at the root of shared external storage.
        return new File(Environment.getExternalStorageDirectory(), "TalriZo");
    }

    public static File getStorageFile(Context context, String name) {
        return new File(getStorageDir(context), name);
    }

    /**
     * Null when the file is missing or unreadable.
     */
    public static String readFileString(Context context, String name) {
        byte[] bytes = FileUtil.readFileBytes(getStorageFile(context, name));
        try {
            // Decoded as UTF-8, the same encoding saveObject writes.
            return bytes == null ? null : new String(bytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Strings are written as UTF-8, anything else as JSON.
     */
    public static boolean saveObject(Context context, String name, Object value) {
        try {
            String data = value instanceof String ? (String) value : JsonUtil.toJsonString(value);
            // Any failure in encoding or writing returns false.
            return FileUtil.writeFile(getStorageFile(context, name), data.getBytes("UTF-8"));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        return BitmapUtil.saveBitmap(bitmap, path, format, quality);
    }
}
