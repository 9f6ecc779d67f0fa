/*
 * Reads, writes, sizes and deletes files, most of them named relative to the folder getAppFilesDir
 * resolves, and stores objects there as UTF-8 JSON through JsonUtil. Saving goes saveObject, then
 * writeBytes or writeFile. Loading goes from a load method to readFileString, readFileBytes and
 * readStreamBytes, and ends in a JsonUtil parser. Most failures are swallowed and reported as
 * null, false or 0 rather than thrown. It also turns content and file URIs into paths and wraps
 * files in FileProvider URIs.
 */
package com.talrizo.core.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.talrizo.core.app.AppManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileUtil {
    /**
     * Names are resolved under getAppFilesDir. A null context returns before that method's
     * fallback is tried, so nothing is deleted. A failure on one name is ignored and the loop
     * moves on.
     */
    public static void deleteFilesIn(Context context, String... strArr) {
        if (context != null) {
            if (strArr == null || strArr.length == 0) {
                return;
            }
            for (String file : strArr) {
                try {
                    new File(getAppFilesDir(context), file).delete();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Paths are used as given, either absolute or relative to the process working directory, and
     * each failure is ignored.
     */
    public static void deleteFilesByPath(String... strArr) {
        for (String file : strArr) {
            try {
                new File(file).delete();
            } catch (Exception e) {
            }
        }
    }

    public static File getFile(Context context, String str) {
        return new File(getAppFilesDir(context), str);
    }

    /**
     * Falls back from the given context to AppManager's app context, and when both are null to a
     * fixed folder under external storage, so a null context does not fail here.
     */
    public static File getAppFilesDir(Context context) {
        if (context == null) {
            context = AppManager.getInstance().getAppContext();
        }
        if (context == null) {
            return new File(Environment.getExternalStorageDirectory(), "TalriZo/error");
        }
        return context.getFilesDir();
    }

    /**
     * Walks depth first, handling children before their directory is deleted. except holds bare
     * file names and protects only files, never directories. A directory that still holds a kept
     * file stays, because File.delete fails on a non-empty directory. Example: root d holding
     * a.json and b.txt, with except [a.json], deletes b.txt and leaves d and a.json.
     */
    public static void deleteAllFilesExcept(File file, List<String> except) {
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File file2 : files) {
                        deleteAllFilesExcept(file2, except);
                    }
                }
                try {
                    file.delete();
                    return;
                } catch (Exception ignore) {
                    return;
                }
            }
            // A null except list removes every file.
            if (except == null || !except.contains(file.getName())) {
                try {
                    file.delete();
                } catch (Throwable unused) {
                }
            }
        }
    }

    /**
     * Returns the byte total of a file or tree. Any path in excluded, any unreadable file and any
     * directory that cannot be listed count as 0. excluded holds absolute paths matched
     * case-insensitively, and a match skips the whole subtree. The sum is an int, so totals past
     * Integer.MAX_VALUE wrap around.
     */
    public static final int sizeExcluding(File file, String... excluded) {
        FileInputStream stream;
        if (excluded != null && excluded.length > 0) {
            for (String str : excluded) {
                if (str != null && str.equalsIgnoreCase(file.getAbsolutePath())) {
                    return 0;
                }
            }
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null) {
                return 0;
            }
            int ret = 0;
            int length = files.length;
            int i = 0;
            while (i < length) {
                ret += sizeExcluding(files[i], excluded);
                i++;
            }
            return ret;
        } else {
            try {
                stream = new FileInputStream(file);
                try {
                    // On a fresh stream over a regular file, available() reports the bytes left to
                    // read, and that value is used as the file's size.
                    int available = stream.available();
                    try {
                        stream.close();
                    } catch (Throwable ignore) {
                    }
                    return available;
                } catch (Throwable ignore) {
                    try {
                        stream.close();
                    } catch (Throwable ignore2) {
                    }
                    return 0;
                }
            } catch (Throwable ignore) {
            }
        }
        return 0;
    }

    /**
     * Each name is resolved under the app files folder and sized with no exclusions; a null or
     * empty argument list gives 0.
     */
    public static final int getTotalSize(String... paths) {
        Context context = AppManager.getInstance().getAppContext();
        int totalSize = 0;
        if (paths != null && paths.length > 0) {
            for (String str : paths) {
                totalSize += sizeExcluding(getFile(context, str));
            }
        }
        return totalSize;
    }

    /**
     * Reads the authority declared for androidx FileProvider in this package's manifest and falls
     * back to a fixed authority when no such provider is registered. getUriForFile rejects a file
     * outside the provider's configured roots with IllegalArgumentException.
     */
    public static Uri getFileUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageManager().getProviderInfo(new ComponentName(context, FileProvider.class), 0).authority, file);
        } catch (PackageManager.NameNotFoundException e) {
            return FileProvider.getUriForFile(context, "com.talrizo.file.provider", file);
        }
    }

    /**
     * Resolves the URI to a local path with getFilePathFromUri first, then wraps that file the
     * same way getFileUri does, so only content and file URIs are accepted.
     */
    public static Uri getFileUriFromUri(Context context, Uri uri) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageManager().getProviderInfo(new ComponentName(context, FileProvider.class), 0).authority, new File(getFilePathFromUri(context, uri)));
        } catch (PackageManager.NameNotFoundException e) {
            return FileProvider.getUriForFile(context, "com.talrizo.file.provider", new File(getFilePathFromUri(context, uri)));
        }
    }

    /**
     * A null string, an empty string and a failing check all report false; a failure is also
     * passed to ViewUtils.logError.
     */
    public static final boolean fileExists(String str) {
        if (str != null && str.length() > 0) {
            try {
                return new File(str).exists();
            } catch (Exception e) {
                ViewUtils.logError("file", e);
            }
        }
        return false;
    }

    public static byte[] readBytesFromFilesDir(Context context, String str) {
        return readFileBytes(new File(getAppFilesDir(context), str));
    }

    /**
     * Returns null for a missing file, a read error or an OutOfMemoryError on a large file; the
     * finally block closes the stream on every path.
     */
    public static byte[] readFileBytes(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            return readStreamBytes(stream);
        } catch (IOException e) {
            return null;
        } catch (OutOfMemoryError e2) {
            return null;
        } catch (Exception e3) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns 0 or -1, then returns everything
     * gathered. The stream is left open for the caller to close. Any exception or OutOfMemoryError
     * yields null.
     */
    public static byte[] readStreamBytes(InputStream stream) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int n = stream.read(buffer);
                if (n <= 0) {
                    return bos.toByteArray();
                }
                bos.write(buffer, 0, n);
            }
        } catch (OutOfMemoryError | Exception e) {
            return null;
        }
    }

    /**
     * Each load method reads the named file as UTF-8 and hands the text to the matching JsonUtil
     * parser, so a missing or malformed file yields null.
     */
    public static <A, B> LinkedHashMap<A, B> loadLinkedMap(Context context, String str, Class<A> keyType, Class<B> valueType) {
        return JsonUtil.fromJsonStringToLinkedHashMap(readFileString(context, str), keyType, valueType);
    }

    public static <T> LinkedHashSet<T> loadLinkedSet(Context context, String str, Class<T> itemType) {
        return JsonUtil.fromJsonStringToLinkedSet(readFileString(context, str), itemType);
    }

    public static <T> List<T> loadList(Context context, String str, Class<T> cls) {
        return JsonUtil.fromJsonStringToList(readFileString(context, str), cls);
    }

    public static <A, B> Map<A, B> loadMap(Context context, String str, Class<A> keyType, Class<B> valueType) {
        return JsonUtil.fromJsonStringToMap(readFileString(context, str), keyType, valueType);
    }

    /**
     * Parses in two passes. Each value first comes back as a plain List of JSON-shaped objects,
     * then is written back to JSON and parsed again as a list of listValueType. Unlike the other
     * loaders it returns an empty map, not null, for a missing file. A failure partway keeps the
     * entries already converted.
     */
    public static <A, B> Map<A, List<B>> loadMapWithListValue(Context context, String str, Class<A> keyType, Class<B> listValueType) {
        Map loaded = loadMap(context, str, keyType, List.class);
        Map result = new HashMap();
        if (loaded != null) {
            try {
                for (Map.Entry me : (Set<Map.Entry>) loaded.entrySet()) {
                    result.put(me.getKey(), JsonUtil.fromJsonStringToList(JsonUtil.toJsonString(me.getValue()), listValueType));
                }
            } catch (Exception ignore) {
            }
        }
        return result;
    }

    public static <T> T loadObject(Context context, String str, Class<T> rawType) {
        return JsonUtil.fromJsonString(readFileString(context, str), rawType);
    }

    public static final <T> T loadObject(Context context, String str, Class<T> rawType, Class<?>... cls) {
        return JsonUtil.fromJsonString(readFileString(context, str), rawType, (Class<?>[]) cls);
    }

    public static <T> Set<T> loadSet(Context context, String str, Class<T> itemType) {
        return JsonUtil.fromJsonStringToSet(readFileString(context, str), itemType);
    }

    public static byte[] readFileBytesByPath(String str) {
        return readFileBytes(new File(str));
    }

    /**
     * A missing file gives null bytes, which makes the String constructor throw, and the catch
     * turns that into a null result.
     */
    public static String readFileString(Context context, String str) {
        byte[] bytes = readFileBytes(new File(getAppFilesDir(context), str));
        try {
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A content URI is resolved through the own-provider rewrite below or through the _data
     * column, and any failure returns null. A file URI returns its path. Any other scheme, or
     * none, throws InvalidParameterException.
     */
    public static final String getFilePathFromUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ("content".equalsIgnoreCase(scheme)) {
            Cursor cursor = null;
            String data;
            try {
                // Files shared through this app's own provider map back to external storage
                if (uri.getHost().contains(context.getPackageName()) && uri.getPath().contains("/external_files")) {
                    // Example: the path /external_files/Download/a.jpg becomes the external
                    // storage root followed by /Download/a.jpg.
                    return uri.getPath().replaceFirst("/external_files", Environment.getExternalStorageDirectory().getAbsolutePath());
                }
                // Asks the provider for the _data column. An empty cursor makes getString throw,
                // and the catch closes the cursor and returns null.
                String[] strArr = {"_data"};
                cursor = context.getContentResolver().query(uri, strArr, null, null, null);
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                data = cursor.getString(columnIndexOrThrow);
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            cursor.close();
            return data;
        }
        if (!"file".equalsIgnoreCase(scheme)) {
            throw new InvalidParameterException("unsupport scheme:" + scheme);
        }
        return uri.getPath();
    }

    /**
     * Strings are stored as their raw UTF-8 bytes, not as JSON. A null value, an empty collection
     * or an empty map deletes the file instead and returns delete's result, which is false when
     * the file was already absent. Anything else is serialized by JsonUtil and written whole. Any
     * failure returns false.
     */
    public static boolean saveObject(Context context, String str, Object value) {
        if (value instanceof String) {
            try {
                return writeBytes(context, str, ((String) value).getBytes("UTF-8"));
            } catch (Exception unused) {
                return false;
            }
        } else {
            File file = new File(getAppFilesDir(context), str);
            try {
                if (value == null || ((value instanceof Collection) && ((Collection) value).size() == 0)) {
                    return file.delete();
                }
                if ((value instanceof Map) && ((Map) value).size() == 0) {
                    return file.delete();
                }
                String data = JsonUtil.toJsonString(value);
                return writeFile(file, data.getBytes("UTF-8"));
            } catch (Throwable th) {
                return false;
            }
        }
    }

    public static boolean writeBytes(Context context, String str, byte[] bArr) {
        return writeFile(new File(getAppFilesDir(context), str), bArr);
    }

    /**
     * Creates missing parent folders first; a bare relative name has no parent, and the
     * NullPointerException that follows is swallowed. Returns true once the bytes are written,
     * even if close then fails. Returns false on an IOException, and rethrows anything else after
     * closing the stream.
     */
    public static boolean writeFile(File f, byte[] data) {
        try {
            File parentFile = f.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        } catch (Exception ignore) {
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(f);
            fileOutputStream.write(data);
            try {
                fileOutputStream.close();
                return true;
            } catch (IOException ignore) {
                return true;
            }
        } catch (IOException e) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                    return false;
                }
            }
            return false;
        } catch (Throwable th) {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
    }
}
