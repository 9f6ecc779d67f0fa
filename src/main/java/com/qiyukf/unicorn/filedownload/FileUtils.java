/*
 * Formats byte counts, builds the local download directory path, and splits file names into name,
 * extension and MIME type for display and storage.
 */
package com.qiyukf.unicorn.filedownload;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

public class FileUtils {
    public enum SizeUnit {
        Byte,
        KB,
        MB,
        GB,
        TB,
        Auto,
    }

    public static String formatSize(long size) {
        return formatSize(size, SizeUnit.Auto);
    }

    /**
     * 格式化文件大小
     */
    public static String formatSize(long size, SizeUnit unit) {
        // Auto chooses the largest unit the size reaches: 5000 bytes is below 1024*1024, so it
        // becomes KB.
        if (unit == SizeUnit.Auto) {
            if (size < 1024) {
                unit = SizeUnit.Byte;
            } else if (size < (1024L * 1024)) {
                unit = SizeUnit.KB;
            } else if (size < (1024L * 1024 * 1024)) {
                unit = SizeUnit.MB;
            } else if (size < (1024L * 1024 * 1024 * 1024)) {
                unit = SizeUnit.GB;
            } else {
                unit = SizeUnit.TB;
            }
        }

        switch (unit) {
            case KB:
                // KB truncates to a whole number (1536 gives "1 KB"), while MB and larger keep one
                // decimal (1572864 gives "1.5 MB").
                return String.format(Locale.US, "%d KB", (int) (size / 1024.0));
            case MB:
                return String.format(Locale.US, "%.1f MB", (size / (1024.0 * 1024)));
            case GB:
                return String.format(Locale.US, "%.1f GB", (size / (1024.0 * 1024 * 1024)));
            case TB:
                return String.format(Locale.US, "%.1f TB", (size / (1024.0 * 1024 * 1024 * 1024)));
        }

        // Reached only for Byte, since Auto has already been replaced above.
        return size + " B";
    }

    /**
     * Returns the app-specific external files path plus a fixed package folder, ending in a slash.
     * When that path is unavailable, it returns the shared external storage root plus the package
     * name, with no trailing slash.
     */
    public static String getDownloadDir(Context context) {
        if (context.getExternalFilesDir(null) != null) {
            File file = context.getExternalFilesDir(null);
            if (file == null) {
                return Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
            } else {
                return file.getAbsolutePath()
                        .concat("/")
                        .concat("com.qiyukf.unicorn")
                        .concat("/");
            }
        } else {
            return Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }
    }

    public static String getExtension(String fileName) {
        String response = "";
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('.');
            // The dot must exist and must not be the last character: "a.tar.gz" gives "gz",
            // "name." gives "", and ".rc" gives "rc".
            if (i > -1 && i < fileName.length() - 1) {
                response = fileName.substring(i + 1);
            }
        }

        return response;
    }

    public static String getFileName(String fileName) {
        // Keeps the text after the last slash; a string ending in a slash, or null or empty input,
        // is returned unchanged.
        String response = fileName;
        if (fileName != null && fileName.length() > 0) {
            int i = fileName.lastIndexOf('/');
            if (i > -1 && i < fileName.length() - 1) {
                response = fileName.substring(i + 1);
            }
        }
        return response;
    }

    public static String getMimeType(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return "";
        }
        String extension = getExtension(filename);
        String type = null;
        if (!TextUtils.isEmpty(extension)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        // fix unknown mimeType
        if (TextUtils.isEmpty(type)) {
            if (TextUtils.equals(extension, "aac")) {
                type = "audio/aac";
            }
        }
        Log.i("FileUtil", "fileName:" + filename + " type:" + type);
        // Can return null when the extension is empty or unknown to the platform map and is not
        // aac; only empty input yields "".
        return type;
    }
}
