package com.talrizo.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import app.cache.Callback;
import app.cache.config.AppConfigManager;
import app.concurrent.ExecutorUtil;
import app.concurrent.MainThreadUtil;
import app.model.UploadMedia;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ControllerHost;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Photos: local ones live in the media folder (MediaFileUtil) under their file name; on the image
 * host they sit at userImagePath(name). Uploads are blocking and must run off the main thread.
 */
public class PhotoUtil {

    public static String stripFolder(String path) {
        // A path without '/' is returned whole, and "a/b/c.jpg" gives "c.jpg".
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    private static boolean isRemote(String s) {
        // Case-sensitive, so only lowercase schemes count as remote.
        return s.startsWith("http://") || s.startsWith("https://");
    }

    /**
     * The path on the image host of a photo saved under this name, e.g. "user/a.jpg".
     */
    public static String userImagePath(String name) {
        if (name == null || name.length() == 0 || isRemote(name)) {
            return name;
        }
        // Any folders are dropped, so "/sdcard/x/a.jpg" gives "user/a.jpg".
        return "user/" + stripFolder(name);
    }

    /**
     * The value sent for a picked photo (saved in the media folder); the photo itself is uploaded
     * by uploadImageGroup before the request.
     */
    public static String encodePhoto(String path) {
        return userImagePath(path);
    }

    /**
     * Urls and local paths are returned as they are; a photo id becomes a url on the image host,
     * with the size spec ("small2", "320", ...) as a parameter when not empty.
     */
    public static String buildImageUrl(String photoId, String spec) {
        if (photoId == null || photoId.length() == 0 || isRemote(photoId) || photoId.startsWith("/") || photoId.startsWith("file")) {
            return photoId;
        }
        String host = AppConfigManager.getInstance().getServerConfig().getImageHost();
        if (!host.contains("://")) {
            host = "http://" + host;
        }
        // photoId "user/a.jpg" with spec "320" gives host + "/user/a.jpg?spec=320".
        return host + "/" + photoId + (spec != null && spec.length() > 0 ? "?spec=" + spec : "");
    }

    /**
     * Puts the file to the image host at userImagePath(name).
     */
    public static boolean uploadImage(String name, String localPath) {
        HttpURLConnection conn = null;
        try {
            byte[] data = FileUtil.readFileBytesByPath(localPath);
            if (data == null) {
                return false;
            }
            conn = (HttpURLConnection) new URL(buildImageUrl(userImagePath(name), "")).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "image/jpeg");
            // A fixed length lets the body be streamed without being buffered again.
            conn.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
            // Any 2xx status counts as success. getResponseCode blocks until the server replies.
            return conn.getResponseCode() / 100 == 2;
        } catch (Exception e) {
            ViewUtils.logError("uploadImage", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Uploads each local photo of a comma separated list; urls and empty entries are skipped, a
     * photo missing from the media folder fails.
     */
    public static boolean uploadImageGroup(Context context, String images) {
        // A null list counts as success.
        return images == null || uploadPhotos(context, Arrays.asList(images.split(",")));
    }

    public static boolean uploadPhotos(Context context, List<String> photos) {
        if (photos != null) {
            for (String photo : photos) {
                // Stops at the first failure. Photos already uploaded stay on the host.
                if (photo == null || photo.trim().length() == 0 || isRemote(photo.trim())) {
                    continue;
                }
                String fileName = stripFolder(photo.trim());
                if (!MediaFileUtil.mediaFileExists(context, fileName)
                        || !uploadImage(fileName, MediaFileUtil.getMediaFilePath(context, fileName))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean uploadEffects(Context context, UploadMedia... medias) {
        for (UploadMedia m : medias) {
            // A media named only (feedback photos) is the file of that name in the media folder.
            if (m != null && !uploadImage(m.getName(), m.getEffectPath() != null ? m.getEffectPath() : MediaFileUtil.getMediaFilePath(context, m.getName()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Blocking: a photo of the media folder, a local file or a download; null on failure.
     */
    public static Bitmap loadBitmap(Context context, String image) {
        try {
            if (image == null || image.length() == 0) {
                return null;
            }
            // The media folder is checked first, by bare file name, before any path or url.
            if (MediaFileUtil.mediaFileExists(context, stripFolder(image))) {
                return MediaFileUtil.loadBitmap(context, stripFolder(image));
            }
            String url = buildImageUrl(image, "");
            // buildImageUrl returns absolute paths unchanged, so these are decoded straight from
            // disk.
            if (url.startsWith("/")) {
                return BitmapFactory.decodeFile(url);
            }
            // Picasso's get blocks, and Picasso refuses it on the main thread.
            return Picasso.with(context).load(url).get();
        } catch (Exception e) {
            ViewUtils.logError("loadBitmap", e);
            return null;
        }
    }

    /**
     * Loads in the background and hands the bitmap (null on failure) to callback on the main
     * thread.
     */
    public static void downloadPhoto(final Context context, final String image, final Callback<Bitmap> callback) {
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(context, image);
                MainThreadUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still pays for the load.
                        if (callback != null) {
                            callback.callback(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches into Picasso's cache, nothing reported.
     */
    public static void downloadPhotoQuiet(final Context context, final String image) {
        // Posted to the main thread, where fetch starts Picasso's own background load.
        MainThreadUtil.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Picasso.with(context).load(buildImageUrl(image, "")).fetch();
            }
        });
    }

    /**
     * Saves to DCIM/TalriZo as JPEG and tells the media scanner; the file, or null on failure.
     */
    public static File savePhotoToDcim(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "TalriZo");
        // Named by the current millisecond, so two saves in the same millisecond write to the same
        // file.
        File f = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        // A null bitmap makes saveBitmap return false, so this method returns null.
        if (!BitmapUtil.saveBitmap(bitmap, f.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100)) {
            return null;
        }
        try {
            // A failed scan is ignored, and the saved file is still returned.
            MediaScannerConnection.scanFile(AppManager.getInstance().getAppContext(), new String[]{f.getAbsolutePath()}, null, null);
        } catch (Exception e) {
        }
        return f;
    }

    /**
     * Loads the photo in the background, saves it to DCIM and shows the outcome.
     */
    public static void savePhoto(final ControllerHost host, final String image) {
        final Context context = host.getContext();
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                File f = savePhotoToDcim(loadBitmap(context, image));
                ViewUtils.showToast(context, f != null ? "已保存到相册" : "保存失败");
            }
        });
    }

    public static void clearPicassoMemory(Context context) {
        try {
            // Picasso 2.5 has no public call to empty its memory cache
            Field f = Picasso.class.getDeclaredField("cache");
            // Depends on the private field name "cache". Any reflection failure leaves the cache
            // as it is.
            f.setAccessible(true);
            ((Cache) f.get(Picasso.with(context))).clear();
        } catch (Exception e) {
        }
    }
}
