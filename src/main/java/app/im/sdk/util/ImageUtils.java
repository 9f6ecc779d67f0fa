package app.im.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * Width and height of the image file, 0 when it can't be read.
     */
    public static int[] getImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the bounds, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        // BitmapFactory leaves -1 when decoding fails, and that is raised to 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    /**
     * Writes a JPEG thumbnail of the video's first frame to thumbPath; nothing when none can be made.
     */
    public static void makeVideoThumbnail(String videoPath, String thumbPath) {
        // Null when no frame can be read from the video.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null || thumbPath == null) {
            return;
        }
        File thumb = new File(thumbPath);
        thumb.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(thumb)) {
            // JPEG at quality 80 of 100. An IOException is dropped, so callers cannot tell that
            // the write failed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException ignored) {
        }
    }
}
