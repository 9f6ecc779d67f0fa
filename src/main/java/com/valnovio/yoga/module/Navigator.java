/*
 * Static entry points that start the app's screens and set up its services at launch. Most open
 * methods build an explicit Intent, put named extras on it (lists and models as JSON strings), and
 * start it through a ControllerHost. Some also pick a screen transition from the current
 * activity's type. initSdks installs the ApiRequestInterceptor and the login listener, and initApp
 * initialises the feature singletons and, for a logged-in user, calls loadUserData; the
 * LoginNotifier calls it again after login or registration. showUpdateDialog works with
 * UpdateDismissListener and UpdateRetryTask to keep a forced update dialog on screen.
 */
package com.valnovio.yoga.module;

import app.config.SystemConfig;
import app.config.UserManager;
import app.cache.config.AppConfigManager;
import app.info.InfoCache2;
import app.message.MessageManager;
import app.feed.FeedCache;
import app.group.GroupManager;
import app.shop.api.ShopManager;
import app.train.program.ProgramManager;
import app.training.cache.TrainingCache;
import lib.sdk.core.bean.Product;
import app.fitness.model.Poster;
import app.fitness.model.UserProfile;
import app.network.core.ApiClient;
import app.concurrent.ExecutorUtil;
import app.concurrent.MainThreadUtil;
import app.model.WorkoutItem;
import app.share.ShareHelper;
import app.account.login.LoginManager;
import app.purchase.PurchaseManager;
import app.training.syllabus.TrainingManager;
import app.syllabus.SyllabusManager;
import app.action.AdvertManager;
import app.download.movement.DownloadManager;
import app.video.cache.VideoManager;
import app.user.cache.UserCache2;
import app.contextinfo.ContextInfoCache;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.module.AppActionUtil;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.DeviceNetworkUtils;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PermissionUtil;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.PinyinUtil;
import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.ViewUtils;
import com.talrizo.customservices.ConsultSourceInfo;
import com.talrizo.customservices.CustomServiceManager;
import com.talrizo.customservices.UserInfoBuilder;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.account.AccountManageActivity;
import com.valnovio.yoga.module.account.BindMobileActivity;
import com.valnovio.yoga.module.exchangecode.ExchangeCodeActivity;
import com.valnovio.yoga.module.feedback.FeedbackActivity;
import com.valnovio.yoga.module.history.TrainHistoryActivity;
import com.valnovio.yoga.module.home.HomeActivity;
import com.valnovio.yoga.module.login.ForgotPasswordActivity;
import com.valnovio.yoga.module.login.LoginActivity;
import com.valnovio.yoga.module.login.regist.RegistActivity;
import com.valnovio.yoga.module.login.regist.RegistFillInfoActivity;
import com.valnovio.yoga.module.login.tv.ScanQrCodeActivity;
import com.valnovio.yoga.module.meditation.MeditationInfoActivity;
import com.valnovio.yoga.module.meditation.MeditationPlayActivity;
import com.valnovio.yoga.module.message.MessageActivity;
import com.valnovio.yoga.module.pay.PayWayActivity;
import com.valnovio.yoga.module.pay.VipPayActivity;
import com.valnovio.yoga.module.profile.ProfileSettingActivity;
import com.valnovio.yoga.module.program.ProgramPreviewActivity;
import com.valnovio.yoga.module.program.detail.ProgramDetailActivity;
import com.valnovio.yoga.module.share.SharePosterActivity;
import com.valnovio.yoga.module.share.TrainFinishActivity;
import com.valnovio.yoga.module.share.WxGuideActivity;
import com.valnovio.yoga.module.splash.SplashActivity;
import com.valnovio.yoga.module.tv.TVInfoActivity;
import com.valnovio.yoga.module.util.CropPhotoActivity;
import com.valnovio.yoga.module.util.PhotoActivity;
import com.valnovio.yoga.module.util.PhotosActivity;
import com.valnovio.yoga.module.webview.WebViewActivity;

import java.util.Date;
import java.util.List;

public class Navigator extends AppActionUtil {
    static boolean appInitialized = false;

    /**
     * Created with the class; initSdks registers it with NotificationCenter, so it receives
     * nothing until that call.
     */
    static final LoginNotifier notifier = new LoginNotifier();

    /**
     * Same flow as openHomeAndFinish but also passes the tab index to HomeActivity. The custom
     * fade is used only when leaving the splash, registration-fill or login screen. After 500 ms,
     * AppManager.finishActivities is called with HomeActivity's class, once the start request has
     * been issued.
     */
    public static final void openHomeTab(final ControllerHost controller, final int index) {
        Intent intent = new Intent(controller.getContext(), HomeActivity.class);
        intent.putExtra("KEY_I_TAB_INDEX", index);
        controller.startActivity(intent);
        if (controller.getActivity() instanceof SplashActivity || controller.getActivity() instanceof RegistFillInfoActivity || controller.getActivity() instanceof LoginActivity) {
            controller.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.splash_finish);
        }
        MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                AppManager.getInstance().finishActivities(HomeActivity.class);
            }
        }, 500);
    }

    /**
     * Shows the photo menu by default; use openPhotoByIdWithMenu with false to hide it.
     */
    public static void openPhotoById(Activity activity, String imageId) {
        openPhotoByIdWithMenu(activity, imageId, true);
    }

    public static void openPhotoByIdWithMenu(Activity activity, String imageId, boolean backMenu) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("KEY_S_IMAGE_ID", imageId);
        intent.putExtra("KEY_B_SHOW_MENU", backMenu);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void openPhotoByUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, PhotoActivity.class);
        intent.putExtra("KEY_S_IMAGE_URL", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static final void openLogin(final ControllerHost controller) {
        controller.startActivity(new Intent(controller.getContext(), LoginActivity.class));
        if (controller.getActivity() instanceof SplashActivity) {
            controller.getActivity().overridePendingTransition(R.anim.fade_in_500ms, R.anim.fade_out_500ms);
        }
    }

    public static final void openMeditationInfo(final ControllerHost controller, final Integer id) {
        Intent intent = new Intent(controller.getContext(), MeditationInfoActivity.class);
        intent.putExtra("planId", id);
        controller.startActivity(intent);
    }

    public static final void openMeditationPlay(final ControllerHost controller, final Integer id) {
        Intent intent = new Intent(controller.getContext(), MeditationPlayActivity.class);
        intent.putExtra("meditationId", id);
        controller.startActivity(intent);
    }

    public static void openMessage(ControllerHost controller) {
        Intent intent = new Intent(controller.getContext(), MessageActivity.class);
        controller.startActivity(intent);
    }

    public static void openProfileSetting(ControllerHost controller) {
        Intent intent = new Intent(controller.getContext(), ProfileSettingActivity.class);
        controller.startActivity(intent);
    }

    /**
     * Returns users with stored history for this program to its detail screen; everyone else gets
     * the preview, e.g. an id with no history opens ProgramPreviewActivity.
     */
    public static void openProgram(final ControllerHost controller, final int programId) {
        if (ProgramManager.getInstance().hasProgramHistory(programId)) {
            openProgramDetail(controller, programId);
        } else {
            openProgramPreview(controller, programId);
        }
    }

    public static void openProgramDetail(final ControllerHost controller, final int programId) {
        Intent intent = new Intent(controller.getContext(), ProgramDetailActivity.class);
        intent.putExtra("KEY_I_PROGRAM_ID", programId);
        controller.startActivity(intent);
    }

    public static void openProgramPreview(final ControllerHost controller, final int programId) {
        Intent intent = new Intent(controller.getContext(), ProgramPreviewActivity.class);
        // The extra key comes from the preview activity's companion rather than a literal, so
        // sender and receiver share one definition.
        intent.putExtra(ProgramPreviewActivity.companion.getKeyProgramId(), programId);
        controller.startActivity(intent);
    }

    public static void openScanQrCode(final ControllerHost controller) {
        // The first runnable runs once camera permission is granted and opens the scanner; the
        // second runs when permission is refused and shows a rationale message.
        PermissionUtil.requestPermissions(controller, new String[]{"android.permission.CAMERA"}, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(controller.getActivity(), ScanQrCodeActivity.class);
                controller.startActivity(intent);
            }
        }, new Runnable() {
            @Override
            public void run() {
                PermissionUtil.showRationale(controller, "android.permission.CAMERA", "扫一扫功能需要拍照权限，去授权");
            }
        });
    }


    public static final void openExchangeCode(final ControllerHost controller) {
        controller.startActivity(new Intent(controller.getContext(), ExchangeCodeActivity.class));
        applyFadeTransition(controller.getActivity());
    }

    public static final void openRegist(final ControllerHost controller) {
        controller.startActivity(new Intent(controller.getContext(), RegistActivity.class));
    }

    public static final void openRegistFillInfo(final ControllerHost controller) {
        controller.startActivity(new Intent(controller.getContext(), RegistFillInfoActivity.class));
    }

    public static void openTrainFinish(ControllerHost controller, WorkoutItem trainContext) {
        Intent intent = new Intent(controller.getContext(), TrainFinishActivity.class);
        intent.putExtra("KEY_O_TRAIN_CONTEXT", JsonUtil.toJsonString(trainContext));
        controller.startActivity(intent);
    }

    public static void openUserLevel(ControllerHost controller) {
        Intent intent = new Intent(controller.getContext(), TrainHistoryActivity.class);
        controller.startActivity(intent);
    }

    public static void openTvInfo(ControllerHost controller) {
        Intent intent = new Intent(controller.getActivity(), TVInfoActivity.class);
        controller.startActivity(intent);
    }

    public static void openVipPay(ControllerHost controller) {
        Intent intent = new Intent(controller.getContext(), VipPayActivity.class);
        controller.startActivity(intent);
    }

    public static void openEmpty(ControllerHost controller) {

    }

    /**
     * Opens with no title, with back navigation off and without a refresh button.
     */
    public static void openWebView(ControllerHost controller, String url) {
        openWebViewWithOptions(controller, url, null, false, false);
    }

    public static void openWebViewWithOptions(ControllerHost controller, String url, String title, boolean allowBack, boolean showRefresh) {
        Intent intent = new Intent(controller.getContext(), WebViewActivity.class);
        intent.putExtra("KEY_S_URL", url);
        intent.putExtra("KEY_S_TITLE", title);
        intent.putExtra("KEY_ALLOW_BACK", allowBack);
        intent.putExtra("KEY_B_SHOW_REFRESH", showRefresh);
        controller.startActivity(intent);
    }

    public static final void openWxGuide(final ControllerHost controller) {
        controller.startActivity(new Intent(controller.getContext(), WxGuideActivity.class));
        applyFadeTransition(controller.getActivity());
    }


    /**
     * Stops with a toast when no SD card is mounted, and clears the app caches before cropping. On
     * API 24 and later, src is first turned into a file Uri. Any exception while building or
     * starting the crop intent is swallowed, so the caller may get no result for requestCode.
     */
    public static void startImageCrop(ControllerHost host, int requestCode, Uri src, Uri cropImageUri, int exX, int exY, int outputX, int outputY) {
        if (!DeviceNetworkUtils.isSdCardMounted()) {
            ViewUtils.showToast(host.getContext(), "SD不存在");
            return;
        }

        AppActionUtil.clearAppCaches(AppManager.getInstance().getAppContext());

        try {
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                src = FileUtil.getFileUriFromUri(host.getContext(), src);
            }

            Intent intent = new Intent(host.getContext(), CropPhotoActivity.class);
            intent.setDataAndType(src, "image/*");
            intent.putExtra("crop", true);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            // Aspect and output size are all set to 640, giving a square 640 by 640 crop.
            intent.putExtra("aspectX", 640);
            intent.putExtra("aspectY", 640);
            intent.putExtra("outputX", 640);
            intent.putExtra("outputY", 640);
            intent.putExtra("output", cropImageUri);

            intent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            // Lets the crop activity read the source Uri it was handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            host.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
        }
    }


    /**
     * Runs only for a signed-in user: from initApp when already logged in, and from LoginNotifier
     * after login or registration. Each call starts the profile, VIP and push-id requests again,
     * with null callbacks.
     */
    public static final void loadUserData(Context context) {
        UserManager.getInstance().startUp(context, false, null);
        UserManager.getInstance().queryMyProfile(context, null);
        UserManager.getInstance().checkVip(context, null);
        UserManager.getInstance().uploadPushClientId(context);
    }


    /**
     * Installing the interceptor before UserManager and the other services are set up means
     * requests they send after this point pass through it. The system config update is given a
     * fixed address and host name.
     */
    public static final void initSdks(Context context) {
        notifier.register(context);
        TimerManager.startTimer();
        AppConfigManager.getInstance().init(context);

        ApiClient.setInterceptor(new ApiRequestInterceptor());
        UserManager.getInstance().init(context);

        SystemConfig.getInstance().init(context);
        CustomServiceManager.getInstance().init(context);
        SystemConfig.getInstance().requestUpdateSystemConfig(context, "203.0.113.10", "api.host.example", null);
    }

    /**
     * Sets appInitialized, then initialises every cache and manager in a fixed order before any
     * user data is loaded. The follow-up queries for programs, program history and share posters
     * run only for a logged-in user, because they act on that user's data.
     */
    public static final void initApp(Context context) {
        appInitialized = true;

        ProgramManager.getInstance().init(context);
        TrainingCache.getInstance().init(context);
        InfoCache2.getInstance().init(context);
        MessageManager.getInstance().init(context);
        FeedCache.getInstance().init(context);
        GroupManager.getInstance().init(context);
        ShopManager.getInstance().init(context);
        ShareHelper.getInstance().init(context);
        LoginManager.getInstance().init(context);
        PurchaseManager.getInstance().init(context);
        TrainingManager.getInstance().init(context);
        SyllabusManager.getInstance().init(context);
        AdvertManager.getInstance().init(context);
        DownloadManager.getInstance().init(context);
        VideoManager.getInstance().init(context);
        UserCache2.getInstance().init(context);
        ContextInfoCache.getInstance().init(context);


        if (UserManager.getInstance().isLoggedIn()) {
            loadUserData(context);
            ProgramManager.getInstance().queryPrograms(context, null);
            ProgramManager.getInstance().queryProgramHistory(context, null);
            ShareHelper.getInstance().querySharePosters(context, null);
        }
    }

    public static void startFeedback(ControllerHost controller, List<String> imgUrls) {
        Intent intent = new Intent(controller.getContext(), FeedbackActivity.class);
        intent.putExtra("KEY_LIST_PING_URL", JsonUtil.toJsonString(imgUrls));
        intent.putExtra("KEY_I_TYPE", 5);
        controller.startActivity(intent);
    }

    public static void startImagePreview(ControllerHost controller, List<String> photoIdList, int clickIndex, Long feedId) {
        Intent intent = new Intent(controller.getContext(), PhotosActivity.class);
        intent.putExtra("KEY_LIST_IMAGE_IDS", JsonUtil.toJsonString(photoIdList));
        intent.putExtra("KEY_I_SELECT_INDEX", clickIndex);
        // The feed id extra is omitted when null, so the receiver sees no key rather than a null
        // value.
        if (feedId != null) {
            intent.putExtra("KEY_L_FEED_ID", feedId);
        }
        controller.startActivity(intent);
        controller.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Started for a result so the caller receives the pay outcome under requestCode; the product
     * list travels as one JSON string.
     */
    public static void startPayWay(ControllerHost controller,
                                   List<Product> productList, int requestCode) {
        Intent intent = new Intent(controller.getContext(), PayWayActivity.class);
        intent.putExtra("KEY_O_PRODUCTS", JsonUtil.toJsonString(productList));
        controller.startActivityForResult(intent, requestCode);
    }

    public static void startSharePoster(ControllerHost controller, WorkoutItem trainContext, List<Poster> posterList) {
        // Caps the posters at the first 10, e.g. 14 become indexes 0 to 9; the sublist is a view
        // over the caller's list.
        if (posterList != null && posterList.size() > 10) {
            posterList = posterList.subList(0, 10);
        }
        Intent intent = new Intent(controller.getContext(), SharePosterActivity.class);
        intent.putExtra("KEY_O_TRAIN_CONTEXT", JsonUtil.toJsonString(trainContext));
        intent.putExtra("KEY_LIST_POSTER", JsonUtil.toJsonString(posterList));
        controller.startActivity(intent);
    }

    /**
     * Runs on a background executor: finds every activity able to open this app's market page and
     * offers them in a single-choice list. Each row shows that store's icon and label. Picking a
     * row opens the page with the intent bound to that store's package and closes the dialog. The
     * dialog is built off the main thread but shown through MainThreadUtil.post, and only when at
     * least one handler exists.
     */
    public static void rateApp(final Context context) {
        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final PackageManager packageManager = context.getPackageManager();
                    final List<ResolveInfo> list = packageManager.queryIntentActivities(marketIntent,
                            131072);
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setSingleChoiceItems(new BaseAdapter() {
                        @Override
                        public int getCount() {
                            // A null query result counts as an empty list, so the adapter never
                            // dereferences it.
                            return list == null ? 0 : list.size();
                        }

                        @Override
                        public ResolveInfo getItem(int position) {
                            return list.get(position);
                        }

                        @Override
                        public long getItemId(int position) {
                            return position;
                        }

                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_app_store, parent, false);
                            }
                            ImageView imageView = convertView.findViewById(R.id.icon);
                            TextView textView = convertView.findViewById(R.id.text);

                            ResolveInfo item = getItem(position);
                            ApplicationInfo applicationInfo = item.activityInfo.applicationInfo;
                            imageView.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
                            textView.setText(packageManager.getApplicationLabel(applicationInfo));
                            return convertView;
                        }
                    }, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ResolveInfo resolveInfo = list.get(which);
                                Uri marketUri = Uri.parse("market://details?id=" + context.getPackageName());
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                marketIntent.setPackage(resolveInfo.activityInfo.packageName);
                                context.startActivity(marketIntent);
                            } catch (Exception e) {
                            }
                            dialog.dismiss();
                        }
                    });
                    if (list != null && list.size() > 0) {
                        MainThreadUtil.post(new Runnable() {
                            @Override
                            public void run() {
                                builder.create().show();
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by back or by an outside touch, and in forced mode it has no
     * negative button. Its dismiss listener re-posts the dialog after 1 s when forced, so tapping
     * update opens the url and the dialog returns. Any exception while building or showing it is
     * swallowed.
     */
    public static void showUpdateDialog(final Context context, final String message, final String url, final boolean forcedUpdate) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("更新提示");
            builder.setMessage(message);
            builder.setCancelable(false);
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openUrl(context, url);
                }
            });
            if (!forcedUpdate) {
                builder.setNegativeButton("下次再说", null);
            }
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new UpdateDismissListener(forcedUpdate, context, message, url));
            dialog.show();
        } catch (Exception e) {
        }
    }

    public static void openAccountManage(ControllerHost controller) {
        Intent intent = new Intent(controller.getContext(), AccountManageActivity.class);
        controller.startActivity(intent);
    }

    public static void openBindMobile(ControllerHost controller) {
        Intent intent = new Intent(controller.getContext(), BindMobileActivity.class);
        controller.startActivity(intent);
    }


    /**
     * Sends the current user, or the fake profile returned when no one is signed in, to the
     * customer service SDK. The avatar is set only when non-empty. The user id is passed through
     * AppUtil.mixId for the info builder, but raw to openService.
     */
    public static final void openCustomService(final ControllerHost controller, String companyName, final String url, final String title, String customData, long groupId, long staffId,
                                               String... userInfoKeyValues/* key1, value1, key2, value2, ... */) {

        UserProfile profile = UserManager.getInstance().getCurrentUserOrFake();
        if (profile.getAvatar() != null && profile.getAvatar().length() > 0) {
            CustomServiceManager.getInstance().updateAvatar(PhotoUtil.buildImageUrl(profile.getAvatar(), "medium2"));
        }

        UserInfoBuilder userInfoBuilder = new UserInfoBuilder();
        userInfoBuilder.addRealName(profile.getUsername());
        userInfoBuilder.addEmail(profile.getEmail());
        userInfoBuilder.addVip(UserManager.getInstance().isVip());
        userInfoBuilder.addMobile(profile.getMobile());
        userInfoBuilder.addRegDate(new Date(profile.getCreateTime()));
        userInfoBuilder.addSex(profile.getGender());
        userInfoBuilder.addUserId(AppUtil.mixId(profile.getId()));

        // Extra fields are read in key/value pairs and only from an even-length array; an odd
        // length adds none. Each pair needs a non-blank key and value, e.g.
        // {"Level","3","Note",""} adds only Level. The field id is the pinyin form of the key.
        if (userInfoKeyValues != null && userInfoKeyValues.length % 2 == 0) {
            for (int index = 0; index < userInfoKeyValues.length - 1; index += 2) {
                String title1 = userInfoKeyValues[index];
                String title2 = userInfoKeyValues[index + 1];
                if (title1 != null && title1.trim().length() > 0 && title2 != null && title2.trim().length() > 0) {
                    userInfoBuilder.addField(PinyinUtil.toPinyin(title1), title1, title2);
                }
            }
        }

        ConsultSourceInfo consultSourceInfo = new ConsultSourceInfo();
        consultSourceInfo.url = url;
        consultSourceInfo.title = title;
        consultSourceInfo.customData = customData;
        consultSourceInfo.groupId = groupId;
        consultSourceInfo.staffId = staffId;
        CustomServiceManager.getInstance().openService(controller.getContext(), companyName, profile.getId(), userInfoBuilder, consultSourceInfo);
    }

    public static final void openForgotPassword(final ControllerHost controller, final String mobile) {
        Intent intent = new Intent(controller.getContext(), ForgotPasswordActivity.class);
        intent.putExtra(ForgotPasswordActivity.companion.getKEY_S_MOBILE(), mobile);
        controller.startActivity(intent);
    }



    public static final void openHomeAndFinish(final ControllerHost controller) {
        controller.startActivity(new Intent(controller.getContext(), HomeActivity.class));
        if (controller.getActivity() instanceof SplashActivity || controller.getActivity() instanceof RegistFillInfoActivity || controller.getActivity() instanceof LoginActivity) {
            controller.getActivity().overridePendingTransition(R.anim.fade_in, R.anim.splash_finish);
        }
        MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                AppManager.getInstance().finishActivities(HomeActivity.class);
            }
        }, 500);
    }

    /**
     * Reloads user data whenever a login or registration notification arrives. It uses the
     * application context, because the notification carries no activity.
     */
    static class LoginNotifier implements NotificationCenter.NotificationListener {
        void register(Context context) {
            NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_LOGIN");
            NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_REGIST");
        }

        @Override
        public void onNotification(String s, Object o) {
            if ("NOTIFICATION_LOGIN".equals(s) || "NOTIFICATION_REGIST".equals(s)) {
                loadUserData(AppManager.getInstance().getAppContext());
            }
        }
    }
}
