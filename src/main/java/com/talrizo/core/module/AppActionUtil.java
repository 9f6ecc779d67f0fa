/*
 * Static app-level actions: wiping cached and user files, measuring cache size, logging out,
 * restarting, and launching outside activities for SMS, sharing, camera, cropping, image picking,
 * links and the app store. The cleanup methods pair file deletion through deleteRecursively and
 * FileUtil with release calls on the app's singleton managers and caches. logout chains
 * clearUserData and clearCacheFiles between two NotificationCenter posts. Most launchers swallow
 * any exception from building or starting the Intent, so a missing handler results in no action
 * rather than a crash. Several launchers call clearAppCaches first to drop in-memory image data
 * before another app takes over.
 */
package com.talrizo.core.module;

import com.valnovio.yoga.R;
import com.valnovio.yoga.module.util.CropPhotoActivity;
import app.cache.Callback;
import app.cache.SimpleCache;
import app.cache.StoneCache;
import app.contextinfo.ContextInfoCache;
import app.feed.FeedCache;
import app.group.GroupManager;
import app.info.InfoCache2;
import app.message.MessageManager;
import app.train.program.ProgramManager;
import app.purchase.PurchaseManager;
import app.shop.api.ShopManager;
import app.syllabus.SyllabusManager;
import app.training.cache.TrainingCache;
import app.training.syllabus.TrainingManager;
import app.config.UserManager;
import app.user.cache.UserCache2;
import app.video.cache.VideoManager;
import app.network.core.CacheStoreHolder;
import app.concurrent.ExecutorUtil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.DeviceNetworkUtils;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.FileUtil2;
import com.talrizo.core.util.PermissionUtil;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * App级别的操作。
 *
 */
public class AppActionUtil {

    /**
     * Starts false, and the only write in this class, in onAppDeactive, also sets it to false.
     */
    public static boolean appActive = false;

    /**
     * Deletes the contents of the cache directories, the TalriZo folders on external storage and
     * the keyed FileUtil files, then resets the in-memory stores that would otherwise still hold
     * the deleted data.
     */
    public static void clearCacheFiles(Context context) {

        // From here on, every call uses the application context, whatever kind of context the
        // caller passed in.
        context = context.getApplicationContext();

        deleteRecursively(context.getCacheDir());

        // getExternalCacheDir can return null when external storage is unavailable;
        // deleteRecursively ignores null, so this step is simply skipped.
        deleteRecursively(context.getExternalCacheDir());

        // Stops the cache store and clears Picasso memory after the cache directories are emptied,
        // but before the store itself is destroyed further down.
        clearAppCaches(context);

        deleteRecursively(new File(Environment.getExternalStorageDirectory(), "TalriZo/storage"));
        deleteRecursively(new File(Environment.getExternalStorageDirectory(), "TalriZo/webCache"));
        deleteRecursively(new File(Environment.getExternalStorageDirectory(), "TalriZo/download"));
        deleteRecursively(new File(Environment.getExternalStorageDirectory(), "TalriZo/cache"));

        // Keys are passed to FileUtil.deleteFilesIn in several separate calls; splitting them
        // across calls leaves the set of keys deleted unchanged.
        FileUtil.deleteFilesIn(context,
                "KEY_FILE_VIDEOS_3",
                "KEY_FILE_INFO_FAVS_2",
                "KEY_FILE_INFO_FAVS_ADDED",
                "KEY_FILE_INFO_FAVS_REMOVED",
                "KEY_FILE_PRAISE_INFO",
                "KEY_FILE_INFOS",
                "KEY_FILE_RECOMMENDS2",
                "KEY_FILE_ENCOURAGE",
                "KEY_FILE_RECOMMEND_USERS",
                "KEY_FILE_INFO_FEED", "KEY_FILE_INFO_HOT_KEYS",
                "KEY_FILE_FEED", "KEY_FILE_FEED_CONTENT_TITLE", "KEY_FILE_FEED_HOT_KEYS",
                "KEY_FILE_FEED_TAG_USER", "KEY_FILE_FEED_HOT_KEYS",
                "KEY_FILE_GROUP_USER_JOIN", "KEY_FILE_GROUPS", "KEY_FILE_GROUPS_HOT", "KEY_FILE_GROUP_USERS", "KEY_FILE_GROUP_TOPIC_CACHE",
                "KEY_FILE_TOPIC_HOT", "KEY_FILE_ALL_PARTAKE_TOPICS", "KEY_FILE_TIPS_TOPICS"
        );

        FileUtil.deleteFilesIn(context,
                "KEY_FILE_NEW_CONTACT_USERS"
        );
        FileUtil.deleteFilesIn(context,
                "KEY_FILE_ALL_CONTACT_USERS"
        );

        FileUtil.deleteFilesIn(context,
                "KEY_FILE_FOLLOWS"
        );
        FileUtil.deleteFilesIn(context, "KEY_FILE_MESSAGE_ALL", "KEY_FILE_MESSAGE_AT_AND_COMMENT", "KEY_FILE_MESSAGE_AT_AND_COMMENT_NEW",
                "KEY_FILE_MESSAGE_PRAISE_AND_THANK", "KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW", "KEY_FILE_MESSAGE_NOTIFICATION",
                "KEY_FILE_MESSAGE_NOTIFICATION_NEW"
        );

        FileUtil.deleteFilesIn(context,
                "KEY_FILE_MESSAGE_ALL2",
                "KEY_FILE_MESSAGE_AT2",
                "KEY_FILE_MESSAGE_AT_NEW2",
                "KEY_FILE_MESSAGE_PRAISE_AND_THANK2",
                "KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW2",
                "KEY_FILE_MESSAGE_SYSTEM2",
                "KEY_FILE_MESSAGE_SYSTEM_NEW2"
        );
        FileUtil.deleteFilesIn(context,
                "KEY_FILE_REWARD_ITEMS"
        );
        FileUtil.deleteFilesIn(context,
                "KEY_FILE_MOVEMENTS_RECOMMEND_TRAINS"
        );

        FileUtil.deleteFilesIn(context,
                "KEY_FILE_DOWNLOAD_INFO_IMAGE"
        );

        FileUtil.deleteFilesIn(context,
                "KEY_FILE_SYLLABUS_TEMPLATES_ALL_IDS"
        );
        FileUtil.deleteFilesIn(context,
                "KEY_FILE_SYLLABUS_TEMPLATES_NEW_IDS"
        );
        FileUtil.deleteFilesIn(context,
                "KEY_FILE_TRAIN_RECOMMEND_NEW_IDS"
        );

        FileUtil.deleteFilesIn(context,
                "KEY_FILE_HIDDEN_RECOMMENDS_MAIN"
        );
        FileUtil.deleteFilesIn(context,
                "KEY_FILE_HIDDEN_RECOMMENDS_TRAIN"
        );


        FileUtil.deleteFilesIn(context,
                "KEY_FILE_ALL_MEDAlS"
        );
        FileUtil.deleteFilesIn(context,
                "KEY_FILE_MY_MEDAlS"
        );
        // Destroy comes before release, so the store is torn down first and the holder then gives
        // up its reference to it.
        CacheStoreHolder.getInstance().destroyStore();
        CacheStoreHolder.getInstance().releaseStore();

        VideoManager.getInstance().release();
        InfoCache2.getInstance().release();
        FeedCache.getInstance().release();
        GroupManager.getInstance().release();
        // Only the "new" markers are cleared here; the full MessageManager.release is reserved for
        // clearUserData.
        MessageManager.getInstance().clearNew();

        // Runs after every deletion above, so whatever StoneCache writes is not removed by them.
        StoneCache.getInstance().save();

    }

    public static void clearAppCaches(Context context) {
        CacheStoreHolder.getInstance().stop();
        PhotoUtil.clearPicassoMemory(context);
    }

    /**
     * Deletes the parents of the internal and external cache directories, which are the app's data
     * folders, plus FileUtil2's storage directory. It then clears or releases each user-related
     * singleton. Because deleteRecursively skips .so files and anything under shared_prefs, native
     * libraries and preferences survive this wipe.
     */
    public static void clearUserData(Context context) {

        try {
            // Each cache directory is checked for null before getParentFile, since calling
            // getParentFile on a null result would throw.
            if (context.getCacheDir() != null) {
                File f = context.getCacheDir();
                f = f.getParentFile();
                deleteRecursively(f);
            }
            if (context.getExternalCacheDir() != null) {
                File f = context.getExternalCacheDir();
                f = f.getParentFile();
                deleteRecursively(f);
            }
            deleteRecursively(FileUtil2.getStorageDir(context));
        } catch (Exception e) {

        }

        SimpleCache.getInstance().clear();

        UserManager.getInstance().release();
        ProgramManager.getInstance().release();

        InfoCache2.getInstance().release();
        FeedCache.getInstance().release();
        MessageManager.getInstance().release();

        GroupManager.getInstance().release();
        PurchaseManager.getInstance().release();
        UserCache2.getInstance().clear();
        ShopManager.getInstance().release();
        SyllabusManager.getInstance().release();
        ContextInfoCache.getInstance().release();
        TrainingManager.getInstance().release();
        TrainingCache.getInstance().release();
    }

    /**
     * 计算缓存文件的大小。
     */
    public static void calculateCacheSize(final Context context, final Callback<Long> callback) {
        // With no callback there is nowhere to report a result, so no scan is scheduled at all.
        if (callback == null) {
            return;
        }

        // The directory walks run inside the task given to ExecutorUtil.runScheduled, and the sum
        // is delivered only through callback from inside that task.
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                long total = 0l;
                // The StoneCache directory is excluded from the storage total, which matches
                // clearCacheFiles saving StoneCache again after its wipe.
                total += FileUtil.sizeExcluding(new File(Environment.getExternalStorageDirectory(), "TalriZo/storage"), StoneCache.getInstance().getDirectory().getAbsolutePath());
                total += FileUtil.sizeExcluding(new File(Environment.getExternalStorageDirectory(), "TalriZo/webCache"));
                total += FileUtil.sizeExcluding(new File(Environment.getExternalStorageDirectory(), "TalriZo/download"));
                total += FileUtil.sizeExcluding(new File(Environment.getExternalStorageDirectory(), "TalriZo/cache"));
                // The WebView and OpenGL shader cache subfolders are left out of the internal
                // cache total.
                total += FileUtil.sizeExcluding(context.getCacheDir(),
                        new File(context.getCacheDir(), "org.chromium.android_webview").getAbsolutePath(),
                        new File(context.getCacheDir(), "com.android.opengl.shaders.cache").getAbsolutePath());
                total += FileUtil.sizeExcluding(context.getExternalCacheDir(), new File(context.getExternalCacheDir(), "TalriZo/cache").getAbsolutePath());

                // Adds the sizes of the keyed FileUtil files, largely the same keys that
                // clearCacheFiles deletes.
                total += FileUtil.getTotalSize("KEY_FILE_VIDEOS_3");
                total += FileUtil.getTotalSize("KEY_FILE_INFO_FAVS_2");
                total += FileUtil.getTotalSize("KEY_FILE_INFO_FAVS_ADDED");
                total += FileUtil.getTotalSize("KEY_FILE_INFO_FAVS_REMOVED");
                total += FileUtil.getTotalSize("KEY_FILE_PRAISE_INFO");
                total += FileUtil.getTotalSize("KEY_FILE_INFOS");
                total += FileUtil.getTotalSize("KEY_FILE_RECOMMENDS2");
                total += FileUtil.getTotalSize("KEY_FILE_ENCOURAGE");
                total += FileUtil.getTotalSize("KEY_FILE_RECOMMEND_USERS");

                total += FileUtil.getTotalSize("KEY_FILE_INFO_FEED");
                total += FileUtil.getTotalSize("KEY_FILE_INFO_HOT_KEYS");
                total += FileUtil.getTotalSize("KEY_FILE_FEED");
                total += FileUtil.getTotalSize("KEY_FILE_FEED_CONTENT_TITLE");
                total += FileUtil.getTotalSize("KEY_FILE_FEED_HOT_KEYS");
                total += FileUtil.getTotalSize("KEY_FILE_FEED_TAG_USER");
                total += FileUtil.getTotalSize("KEY_FILE_FEED_HOT_KEYS");

                total += FileUtil.getTotalSize("KEY_FILE_GROUP_USER_JOIN");
                total += FileUtil.getTotalSize("KEY_FILE_GROUPS");
                total += FileUtil.getTotalSize("KEY_FILE_GROUPS_HOT");
                total += FileUtil.getTotalSize("KEY_FILE_GROUP_USERS");
                total += FileUtil.getTotalSize("KEY_FILE_GROUP_TOPIC_CACHE");

                total += FileUtil.getTotalSize("KEY_FILE_TOPIC_HOT");
                total += FileUtil.getTotalSize("KEY_FILE_ALL_PARTAKE_TOPICS");
                total += FileUtil.getTotalSize("KEY_FILE_TIPS_TOPICS");

                total += FileUtil.getTotalSize("KEY_FILE_NEW_CONTACT_USERS");
                total += FileUtil.getTotalSize("KEY_FILE_ALL_CONTACT_USERS");
                total += FileUtil.getTotalSize("KEY_FILE_FOLLOWS");

                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_ALL");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_AT_AND_COMMENT");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_AT_AND_COMMENT_NEW");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_PRAISE_AND_THANK");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_NOTIFICATION");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_NOTIFICATION_NEW");

                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_ALL2");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_AT2");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_AT_NEW2");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_PRAISE_AND_THANK2");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW2");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_SYSTEM2");
                total += FileUtil.getTotalSize("KEY_FILE_MESSAGE_SYSTEM_NEW2");

                total += FileUtil.getTotalSize("KEY_FILE_REWARD_ITEMS");
                total += FileUtil.getTotalSize("KEY_FILE_MOVEMENTS_RECOMMEND_TRAINS");
                total += FileUtil.getTotalSize("KEY_FILE_SYLLABUS_TEMPLATES_ALL_IDS");
                total += FileUtil.getTotalSize("KEY_FILE_SYLLABUS_TEMPLATES_NEW_IDS");
                total += FileUtil.getTotalSize("KEY_FILE_TRAIN_RECOMMEND_NEW_IDS");
                total += FileUtil.getTotalSize("KEY_FILE_HIDDEN_RECOMMENDS_MAIN");
                total += FileUtil.getTotalSize("KEY_FILE_HIDDEN_RECOMMENDS_TRAIN");


                total += FileUtil.getTotalSize("KEY_FILE_ALL_MEDAlS");
                total += FileUtil.getTotalSize("KEY_FILE_MY_MEDAlS");

                callback.callback(total);
            }
        });
    }

    // 递归删除文件（目录本身保留，跳过 .so 文件和 shared_prefs 下的文件）
    public static void deleteRecursively(File file) {
        // Recursion empties directories depth-first but never removes a directory node. For
        // example, cache/a/b.txt ends as an empty cache/a.
        if (file != null) {
            if (file.isDirectory()) {
                File[] files = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // The filter is applied per listed directory. In data/shared_prefs,
                        // dir.getPath() + "/" ends with "/shared_prefs/", so every child is
                        // rejected. Also any name ending in ".so" is rejected in any directory,
                        // while the shared_prefs folder itself is still accepted when its parent
                        // is listed.
                        return name == null || !name.endsWith(".so") && !(dir.getPath() + "/").contains("/shared_prefs/");
                    }
                });
                // listFiles returns null on an I/O error or when the directory cannot be read;
                // that directory is then left untouched.
                if (files != null) {
                    for (File child : files) {
                        deleteRecursively(child);
                    }
                }
            } else {
                try {
                    file.delete();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The order matters here: listeners get the precheck notification while user data still
     * exists. The current user is reset and saved only after both wipes, so the saved state is not
     * deleted by them. NOTIFICATION_LOGOUT is posted last, once everything is cleared.
     */
    public static void logout(Context context) {

        NotificationCenter.getInstance().postNotification("NOTIFICATION_LOGOUT_PRECHECK", null);

        AppActionUtil.clearUserData(context);
        AppActionUtil.clearCacheFiles(context);

        UserManager.getInstance().resetCurrentUser();
        UserManager.getInstance().saveCurrentUser(context);

        NotificationCenter.getInstance().postNotification("NOTIFICATION_LOGOUT", null);
    }

    /**
     * Finishes every tracked activity first, then relaunches this package's launcher entry.
     */
    public static void restartApp(Context context) {
        AppManager.getInstance().finishActivities();
        AppUtil.startApp(context, context.getPackageName());
    }

    public static void sendSms(final ControllerHost controller, final String phone, final String body) {
        // The SENDTO intent is built and started only inside the Runnable handed to
        // PermissionUtil.requestSendSms.
        PermissionUtil.requestSendSms(controller, new Runnable() {
            @Override
            public void run() {
                // An "smsto:" URI targets SMS apps with the number prefilled, and the "sms_body"
                // extra prefills the message text.
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                sendIntent.putExtra("sms_body", body);
                controller.startActivity(sendIntent);
            }
        }, null);
    }

    /**
     * Replaces the pending window animation with a fade, so it must be called right after
     * startActivity or finish on that activity.
     */
    public final static void applyFadeTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void shareContent(final ControllerHost controller, final String pkg, final String cls, final String subject, final String text, final String imageFile) {
        // When external storage is not emulated, the user gets a toast and nothing is shared.
        if (!Environment.isExternalStorageEmulated()) {
            ViewUtils.showToast(controller.getContext(), "未安装SD卡");
            return;
        }
        // The share intent is created only inside the storage-permission Runnable, so the image
        // file is checked for existence at that moment.
        PermissionUtil.requestStorage(controller, new Runnable() {
            @Override
            public void run() {
                controller.startActivity(createShareIntent(pkg, cls, subject, text, imageFile));
            }
        }, null);
    }

    // 创建一个分享的内容
    public static Intent createShareIntent(String pkg, String cls, String subject, String text, String imageFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // An explicit component is set only when both package and class are given; otherwise the
        // system shows a chooser of matching apps.
        if (pkg != null && cls != null) {
            intent.setClassName(pkg, cls);
        }
        // With an image path that does not exist, no stream is set and the type is plain text, so
        // the intent carries only subject and text.
        if (imageFile!=null && imageFile.trim().length()!=0) {
            File imageFile2 = new File(imageFile);
            if (imageFile2.exists()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(imageFile2): FileUtil.getFileUri(AppManager.getInstance().getAppContext(),imageFile2)
                );
            } else {
                intent.setType("text/plain");
            }
        }else{
            intent.setType("text/plain");
        }
        // Blank or whitespace-only subject and text are left out rather than sent as empty extras.
        if (subject != null && subject.trim().length() > 0) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null && text.trim().length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }

        // setFlags replaces all flags; the read grant lets the receiving app open the shared
        // content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Shows a toast when no SD card is mounted; otherwise it asks a camera app to write the photo
     * to mediaFile and returns the result under requestCode.
     */
    public static void startCamera(ControllerHost controller, int requestCode, boolean front, Uri mediaFile) {
        if (!DeviceNetworkUtils.isSdCardMounted()) {
            ViewUtils.showToast(controller.getContext(), R.string.sdcard_not_exist);

        } else {
            clearAppCaches(AppManager.getInstance().getAppContext());
            try {
                // 照相前回收图片数据
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // On N and later, mediaFile is converted by FileUtil.getFileUriFromUri before it
                // is handed to the camera app.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)?FileUtil.getFileUriFromUri(controller.getContext(), mediaFile):mediaFile);
                if (front) {
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
                // The read grant applies to the URI carried by the intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Any exception, such as no camera app being available, is swallowed, so the
                // caller may receive no result at all.
                controller.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Launches the in-app CropPhotoActivity rather than an external cropper, after the same SD
     * card check and memory release as startCamera.
     */
    public static void startImageCrop(ControllerHost controller, int requestCode, Uri from, Uri mediaFile, int maxWidth, int maxHeight, int outputX, int outputY) {
        if (!DeviceNetworkUtils.isSdCardMounted()) {
            ViewUtils.showToast(controller.getContext(), R.string.sdcard_not_exist);
        } else {
            clearAppCaches(AppManager.getInstance().getAppContext());
            try {
                // Only the input URI is converted on N and later; mediaFile goes into the "output"
                // extra unchanged.
                Uri inputUri = (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)?FileUtil.getFileUriFromUri(controller.getContext(),from):from;
                Intent intent = new Intent(controller.getContext(), CropPhotoActivity.class);
                intent.setDataAndType(inputUri, "image/*");
                intent.putExtra("crop", true);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);

                // Aspect and output extras are set to fixed values here, not taken from the
                // method's size parameters.
                intent.putExtra("aspectX", 640);
                intent.putExtra("aspectY", 640);
                intent.putExtra("outputX", 640);
                intent.putExtra("outputY", 640);
                intent.putExtra("output", mediaFile);
                intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                controller.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens a picker over the internal media image collection; the chosen image returns to the
     * activity's onActivityResult under requestCode.
     */
    public static void pickImage(Activity activity, int requestCode) {
        clearAppCaches(AppManager.getInstance().getAppContext());
        try {
            Uri uri = Uri.parse("content://media/internal/images/media");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(uri, "image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {}
    }

    /**
     * Same as pickImage, but the result is routed to the fragment's own onActivityResult.
     */
    public static void pickImageFromFragment(Fragment fragment, int requestCode) {
        clearAppCaches(AppManager.getInstance().getAppContext());
        try {
            Uri uri = Uri.parse("content://media/internal/images/media");
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(uri, "image/*");
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {}
    }

    public final static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK, so
            // the flag is added in that case only.
            if (context instanceof Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            intent.setData(Uri.parse(url));
            // A malformed URL or a missing browser throws, and the throw is swallowed, so the call
            // then does nothing.
            context.startActivity(intent);
        } catch (Throwable e) {
        }
    }

    @Deprecated
    public static void onAppActive(Context context) {
    }

    public static void openAppMarket(Context context) {
        try {
            Uri uri = Uri.parse(
                    "market://details?id=" + context.getPackageName());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no store app installed, the ActivityNotFoundException is caught and nothing
            // happens.
            context.startActivity(it);
        } catch (Exception e) {
        }

    }

    @Deprecated
    public static void onAppDeactive(Context context) {
        // Clears the appActive flag; onAppActive above has no body, so only this method changes
        // the flag after class load.
        AppActionUtil.appActive = false;

    }
}
