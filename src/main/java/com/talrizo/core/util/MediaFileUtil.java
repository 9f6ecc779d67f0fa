/*
 * Manages files in a media folder under the app's files directory: resolving names to paths,
 * checking, reading, deleting, decoding bitmaps, saving JPEGs and scaling images into it through
 * BitmapUtil. getMediaDir creates the folder whenever a lookup finds it missing, so most methods
 * work before anything has been saved. deleteMediaFiles lists the folder directly instead.
 */
package com.talrizo.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class MediaFileUtil {
    private MediaFileUtil() {
    }

    /**
     * A null name or a missing file does nothing, and any exception is swallowed.
     */
    public static void deleteMediaFile(Context context, String fileName) {
        try {
            File mediaFile = getMediaFile(context, fileName);
            if (mediaFile != null && mediaFile.exists()) {
                mediaFile.delete();
            }
        } catch (Exception ignore) {
        }
    }

    public static final String toHashedName(String str) {
        return PhotoUtil.stripFolder(str);
    }

    public static String getMediaDirPath(Context context) {
        return getMediaDir(context).getAbsolutePath();
    }

    private static File getMediaFile(Context context, String str) {
        if (str == null) {
            return null;
        }
        return new File(getMediaDir(context), str);
    }

    /**
     * Keeps only files whose names appear in list and deletes every other entry, walking from the
     * end of the listing. A null list deletes nothing, while an empty list deletes everything. A
     * folder that does not exist lists as null, and nothing happens.
     */
    public static void deleteMediaFiles(Context context, List<String> list) {
        File[] listFiles = new File(context.getFilesDir(), "media").listFiles();
        if (listFiles != null) {
            for (int length = listFiles.length - 1; length >= 0; length--) {
                boolean z = false;
                if (list != null) {
                    String name = listFiles[length].getName();
                    Iterator<String> it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        } else if (name.equals(it.next())) {
                            z = true;
                            break;
                        }
                    }
                    if (!z) {
                        listFiles[length].delete();
                    }
                }
            }
        }
    }

    public static String getMediaFilePath(Context context, String str) {
        return getMediaDirPath(context) + File.separator + str;
    }

    /**
     * mkdirs runs whenever the folder is missing, so resolving a path also creates the folder.
     */
    private static final File getMediaDir(Context context) {
        File file = new File(context.getFilesDir(), "media");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static boolean mediaFileExists(Context context, String str) {
        File mediaFile = getMediaFile(context, str);
        return mediaFile != null && mediaFile.exists();
    }

    /**
     * Returns null when the file is missing or unreadable, when BitmapFactory cannot decode the
     * bytes, or when decoding throws, OutOfMemoryError included.
     */
    public static Bitmap loadBitmap(Context context, String str) {
        try {
            byte[] readMediaBytes = readMediaBytes(context, str);
            if (readMediaBytes != null) {
                return BitmapFactory.decodeByteArray(readMediaBytes, 0, readMediaBytes.length);
            }
            return null;
        } catch (Throwable th) {
            return null;
        }
    }

    public static byte[] readMediaBytes(Context context, String str) {
        return FileUtil.readFileBytes(getMediaFile(context, str));
    }

    /**
     * Always saves as JPEG at quality 100, whatever the name's extension.
     */
    public static void saveBitmap(Context context, String str, Bitmap bitmap) {
        BitmapUtil.saveBitmap(bitmap, getMediaFile(context, str).getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Scales the image at path str into the media file named str2 and returns the two-element
     * array passed to scaleImageToFile. An all-zero array comes back when reading display metrics
     * or scaling fails.
     */
    public static int[] getImageSize(Context context, String str, String str2) {
        int max;
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } catch (Exception e) {
            return new int[2];
        }
        double d = (double) max;
        Double.isNaN(d);
        // Longest edge is 1.5 times the screen's, capped at 1024
        int i = (int) (d * 1.5d);
        // Example: a 1080 by 2340 screen gives 2340 times 1.5, which is 3510, capped to 1024; a
        // 480 by 640 screen gives 960.
        if (i > 1024) {
            i = 1024;
        }
        try {
            int[] iArr = new int[2];
            BitmapUtil.scaleImageToFile(str, getMediaFilePath(context, str2), i, 0, iArr);
            return iArr;
        } catch (Exception e) {
        }
        return new int[2];
    }
}
