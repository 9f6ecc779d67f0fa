/*
 * Static helpers shared across the app: styled text for mentions and #tags, splitting
 * comma-separated lists, building share payloads, package and signature queries, launching apps,
 * and TV QR-code login polling. getTextSpannable and getTextEditableSpannable both turn a string
 * plus a list of ExtraUserItem ranges into a SpannableStringBuilder. getCommonExtras turns the
 * editable form back into ExtraUserItem records. Both #tag scans consult FeedCache, so a tag is
 * styled only if that cache knows its name. toHost adapts any Context into a ControllerHost by
 * walking its wrapper chain to an Activity.
 */
package com.talrizo.core.util;

import app.fitness.model.CheckinData;
import app.fitness.model.CommentBase;
import app.fitness.model.ExtraUserItem;
import app.fitness.model.FeedTag;
import app.fitness.model.PlayCountInfo;
import app.fitness.model.Program;
import app.fitness.model.QrStatusInfo;
import app.fitness.model.ShareObject;
import app.fitness.model.UserProfile;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.r2.LoginQrResult;
import app.cache.Callback;
import app.config.SystemConfig;
import app.config.UserManager;
import app.account.login.LoginManager;
import app.feed.FeedCache;
import app.train.program.ProgramManager;
import app.user.cache.UserCache2;
import app.network.request.LoopRequest;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.tv.qrcode.TvQrCodeStatusRequest;
import app.tv.wxlogin.TvQueryQrCodeRequest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.ui.textview.spannable.EditTextForegroundColorSpan;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AppUtil {

    /**
     * Each row pairs a mail domain (index 0) with the web address to open for it (index 1).
     */
    public static final String[][] MAIL_PROVIDERS = new String[][]{
            {"qq.com", "http://mail.qq.com"},
            {"163.com", "http://mail.163.com"},
            {"sina.com", "http://mail.sina.com"},
            {"126.com", "http://mail.126.com"},
            {"sohu.com", "http://mail.sohu.com"},
            {"sina.cn", "http://mail.sina.cn"},
            {"139.com", "http://mail.139.com"},
            {"aliyun.com", "http://mail.aliyun.com"},
            {"outlook.com", "https://login.live.com"},
            {"gmail.com", "http://www.gmail.com"},
            {"189.cn", "http://mail.189.cn"},
            {"21cn.com", "http://mail.21cn.com"},
            {"yeah.net", "http://www.yeah.net"},
            {"263.net", "http://www.263.net/"},
            {"wo.cn", "http://mail.wo.cn"},
            {"sogou.com", "http://mail.sogou.com"},
            {"2980.com", "http://www.2980.com"},
            {"tom.com", "http://web.mail.tom.com"},
            {"188.com", "http://www.188.com"},
            {"hotmail.com", "http://www.hotmail.com"},
            {"vip.sina.com", "http://vip.sina.com"}
    };

    public static final long mixId(long id) {
        // Shifts, XORs with a fixed constant and multiplies by ten, then adds id % 10. For a
        // non-negative id the result's last decimal digit therefore equals the id's last digit.
        // The shift and the multiply can overflow long for large ids.
        return ((id << 7) ^ 0x29e1) * 10 + id % 10;
    }

    public static void copyToClipboard(Context context, String text) {

        // Any failure getting or writing the clipboard is logged and swallowed, so the caller gets
        // no signal.
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } catch (Exception ex) {
            ViewUtils.logError("copyToClipboard:", ex);
        }
    }

    public static final ShareObject createShareObject(Bitmap bitmap, String title, String text) {
        ShareObject shareObject = new ShareObject();
        shareObject.setTitle(title);
        // A null text is replaced by a fixed placeholder. An empty text is kept as is, but it
        // still counts as missing for the SinaDesc fallback below.
        shareObject.setContent(text != null ? text : "[图片]");

        if(text==null || text.length()==0) {
            shareObject.setSinaDesc(title);
        }

        shareObject.setNeedUploadImage(true);
        // A random UUID file name keeps each shared image from overwriting an earlier one. The
        // bitmap is saved under that name, and the share object points at the user-image path
        // built from the same name.
        String finalUrl = UUID.randomUUID().toString() + ".jpg";
        String shareFilePath = PhotoUtil.userImagePath(finalUrl);
        PhotoUtil.buildImageUrl(shareFilePath, "");
        MediaFileUtil.saveBitmap(AppManager.getInstance().getAppContext(), finalUrl, bitmap);
        shareObject.setImage(shareFilePath);
        return shareObject;
    }

    public static final ControllerHost toHost(final Context context) {
        // A context that already is a ControllerHost is returned unchanged. Otherwise an adapter
        // is built whose loading, back and view calls act only when the context unwraps to an
        // Activity or BaseActivity, and do nothing otherwise.
        if (context instanceof ControllerHost) {
            return (ControllerHost) context;
        }
        ControllerHost host = new ControllerHost() {
            @Override
            public Activity getActivity() {
                Context current = context;
                // Peels ContextWrapper layers until an Activity is found, giving null for an
                // application or service context. Stopping when getBaseContext returns the same
                // object prevents an endless loop on a self-wrapping wrapper.
                while (current instanceof ContextWrapper) {
                    if (current instanceof Activity) {
                        return (Activity) current;
                    }
                    Context c = ((ContextWrapper) current).getBaseContext();
                    if (c == current) break;
                    current = c;
                }

                return null;
            }

            @Override
            public void setLoading(boolean loading) {
                Activity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setLoading(loading);
                }
            }

            @Override
            public void hideLoading() {
                Activity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).hideLoading();
                }
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public Context getApplicationContext() {
                return context.getApplicationContext();
            }

            @Override
            public void goBack() {
                Activity activity = getActivity();
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).goBack();
                }
            }

            @Override
            public void startActivity(Intent intent) {
                context.startActivity(intent);
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                // Without an Activity there is no way to deliver a result, so the request code is
                // dropped and a plain start is used.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
            }

            @Override
            public Bundle getArguments2() {
                // Returns a fresh empty Bundle on each call, so this adapter never carries
                // arguments.
                return new Bundle();
            }

            @Override
            public View getView() {
                Activity activity = getActivity();
                // android.R.id.content is the root of the Activity's content, so a context with no
                // Activity gives null.
                return activity != null ? activity.findViewById(android.R.id.content) : null;
            }
        };
        return host;
    }

    public static final String firstNonEmptyItem(String text) {
        // Text is split only when it contains a comma. The first non-blank item is returned
        // untrimmed: " ,a ,b" gives "a ". Text without a comma comes back trimmed, and null gives
        // "". If every item is blank, the whole text is returned trimmed, so ", ," gives ", ,".
        if (!(text == null || !text.contains(","))) {
            try {
                for (String item : text.split(",")) {
                    if ((item != null) && (item.trim().length() > 0)) {
                        return item;
                    }
                }
            } catch (Exception ex) {
                return null;
            }
        }
        return text != null ? text.trim() : "";
    }

    public static final ShareObject buildDailyShare(final Program program) {
        // Starts from the program's own share JSON, and falls back to the invite share object from
        // SystemConfig when parsing yields null.
        ShareObject so = JsonUtil.fromJsonString(program.getShareObject(), ShareObject.class);
        if (so == null) {
            SystemConfig config = SystemConfig.getInstance();
            so = config.getInviteShareObject();
        }
        String playCount = "关心的";
        // A live stat from ProgramManager takes priority over the program's stored play count. A
        // fixed phrase is used when neither exists.
        PlayCountInfo stat = ProgramManager.getInstance().getProgramStat(program.getId());
        if (stat != null) {
            playCount = "" + stat.getPlayCount();
        } else if (program.getPlayCount() != null) {
            playCount = "" + program.getPlayCount();
        }
        String detailText = "和" + playCount + "个人一起来即刻运动进行" + program.getTitle() + "训练吧。";
        so.setContent(detailText);
        so.setWeixinTimelineDesc(detailText);
        so.setSinaDesc(detailText);
        so.setTag("daily");
        String title = "你的好友喊你一起健身啦";
        // Logged-in users get their username inserted into the title. Otherwise a generic title is
        // kept.
        if (UserManager.getInstance().isLoggedIn()) {
            title = "你的好友" + UserManager.getInstance().getCurrentUserOrFake().getUsername() + "喊你一起健身啦";
        }
        so.setTitle(title);

        // The mini-program fields reuse the same description text and point at the program's
        // detail path keyed by its id.
        so.setWxMiniProgramUrl(program.getPreviewUrl());
        so.setWxMiniProgramId("YOUR_WX_MINI_PROGRAM_ID");
        so.setWxMiniProgramPath("/pages/program/programDetail?id=" + program.getId());
        so.setWxMiniProgramTitle(program.getTitle());
        so.setWxMiniProgramDesc(detailText);
        so.setWxMiniProgramImage(program.getPhoto());
        return so;
    }

    public static final String getResourceUri(Context context, int resId) {
        return "android.resource://" + context.getPackageName() + "/" + resId;
    }

    public static final List<String> getAppSignsSha1(final Context context) {
        return getAppSignsSha1(context, context.getPackageName());
    }

    public static final List<String> getAppSignsSha1(Context context, String packageName) {
        // First asks for package info with signatures. If that throws, it retries with no flags,
        // which does not request signatures; the outer catch then ends the method with an empty
        // list. Each signature that hashes successfully adds one entry.
        List<String> list = new ArrayList<>();
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES
            );
        } catch (Throwable ex) {
        }
        if (info == null) {
            try {
                info = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            Signature[] signs = info.signatures;
            for (Signature sign : signs) {
                byte[] bSign = sign.toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                    byte[] digest = messageDigest.digest(bSign);
                    StringBuilder hexString = new StringBuilder();
                    for (byte b : digest) {
                        // OR-ing in 0x100 forces three hex digits, so substring(1,3) always yields
                        // exactly two and keeps leading zeros. Byte 0x0a gives "10a", then "0a". A
                        // 20-byte SHA-1 digest thus becomes a 40-character lowercase string.
                        hexString.append(Integer.toHexString(0xFF & b | 0x100).substring(1, 3));
                    }
                    list.add(hexString.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return list;
    }

    public static SpannableStringBuilder getCommentContentText(CommentBase base, Callback<ExtraUserItem> callback) {
        // A null base or comment gives an empty builder. The comment is trimmed before spanning,
        // so the extra item offsets are applied to the trimmed text.
        if (base == null || base.getComment() == null) {
            return new SpannableStringBuilder("");
        }
        return getTextSpannable(base.getComment().trim(), base.getExtraObj(), callback);
    }

    public static List<ExtraUserItem> getCommonExtras(EditText editText) {
        // Rebuilds ExtraUserItem records from the EditTextForegroundColorSpan bounds in the field,
        // with loc as the start and len as end minus start.
        List<ExtraUserItem> itemList = new ArrayList<ExtraUserItem>();
        Editable editable = editText.getText();

        EditTextForegroundColorSpan spans[] = editable.getSpans(0, editable.length(), EditTextForegroundColorSpan.class);
        if (spans != null) {
            for (EditTextForegroundColorSpan span : spans) {
                try {
                    int start = editable.getSpanStart(span);
                    int end = editable.getSpanEnd(span);
                    ExtraUserItem item = new ExtraUserItem();
                    item.setLoc(start);
                    item.setLen(end - start);
                    // A UserProfile tag gives type 1 with the user id, and a FeedTag tag gives
                    // type 2. Any other tag leaves the type unset but still adds the item.
                    if (span.getTag() instanceof UserProfile) {
                        item.setType(1);
                        item.setUserId(((UserProfile) span.getTag()).getId());
                    } else if (span.getTag() instanceof FeedTag) {
                        item.setType(2);
                    }
                    itemList.add(item);
                } catch (Exception ex) {
                }
            }
        }
        return itemList;
    }

    /**
     * 获取Feed内容文字
     */
    public static SpannableStringBuilder getFeedContentText(CheckinData base, Callback<ExtraUserItem> callback) {
        // Same pattern as the comment text: null input gives an empty builder, and spans apply to
        // the trimmed content.
        if (base == null || base.getContent() == null) {
            return new SpannableStringBuilder("");
        }
        return getTextSpannable(base.getContent().trim(), base.getExtraObj(), callback);
    }

    /**
     * 获取FeedTag的描述文字
     */
    public static SpannableStringBuilder getFeedTagDescText(FeedTag base, Callback<ExtraUserItem> callback) {
        if (base == null || base.getDesc() == null) {
            return new SpannableStringBuilder("");
        }
        return getTextSpannable(base.getDesc().trim(), base.getExtraObj(), callback);
    }

    /**
     * 获取图片描述List
     */
    public static final List<String> getImageDesc(String imageDesc) {
        // Splits on commas and drops blank entries, keeping the rest untrimmed. "a,,b " gives
        // ["a", "b "]. Null or empty input gives an empty list.
        List<String> images = new ArrayList<String>();
        if (imageDesc != null && imageDesc.length() > 0) {
            try {
                String[] ids = imageDesc.split(",");
                for (String id : ids) {
                    if (id != null && id.trim().length() > 0) {
                        images.add(id);
                    }
                }
            } catch (Exception ex) {
            }
        }
        return images;
    }

    /**
     * 获取图片地址List
     */
    public static final List<String> getImages(String imageUrls) {
        // Same splitting rule as getImageDesc: commas separate entries, blank ones are dropped,
        // and kept ones are not trimmed.
        List<String> images = new ArrayList<String>();
        if (imageUrls != null && imageUrls.length() > 0) {
            try {
                String[] ids = imageUrls.split(",");
                for (String id : ids) {
                    if (id != null && id.trim().length() > 0) {
                        images.add(id);
                    }
                }
            } catch (Exception ex) {
            }
        }
        return images;
    }

    /**
     * 获取文本生成器 生成editText文本
     * &#x7ec4;&#x88c5;EditableSpannable&#x5bf9;&#x8c61;
     */
    public static SpannableStringBuilder getTextEditableSpannable(String s, List<ExtraUserItem> itemList, final int colorAt, final int colorTag, boolean tagChecked) {
        // Only mentions of type 1 are spanned from the list. Each becomes an
        // EditTextForegroundColorSpan tagged with the cached UserProfile, or with a bare profile
        // holding only the id when none is cached. An item whose range falls outside s throws
        // inside the try and is skipped.
        if (s == null) return new SpannableStringBuilder();
        SpannableStringBuilder n = new SpannableStringBuilder(s);
        if (itemList != null) {
            for (ExtraUserItem item : itemList) {
                if (item.getType() == 1) {
                    try {
                        EditTextForegroundColorSpan span = new EditTextForegroundColorSpan(s.substring(item.getLoc(), item.getLoc() + item.getLen()), colorAt);
                        UserProfile profile = UserCache2.getInstance().getCachedUser(item.getUserId());
                        if (profile == null) {
                            profile = new UserProfile();
                            profile.setId(item.getUserId());
                        }
                        span.setTag(profile);
                        n.setSpan(span,
                                item.getLoc(), item.getLoc() + item.getLen(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Throwable ex) {
                    }
                }
            }
        }
        if (tagChecked) {
            // Each # is paired with the next #, and loc = loc2 makes the closing # the opening one
            // of the next candidate. "#a#b#" tests "#a#" and then "#b#". The loop ends when no
            // further # exists or the # is the last character.
            int loc = s.indexOf("#");
            while (loc >= 0 && loc < s.length() - 1) {
                try {
                    int loc2 = s.indexOf("#", loc + 1);
                    if (loc2 < 0 || loc2 >= s.length()) {
                        break;
                    }
                    String text = s.substring(loc, loc2 + 1);
                    FeedTag tag = FeedCache.getInstance().getFeedTagByName(text);
                    if (tag != null) {
                        EditTextForegroundColorSpan span = new EditTextForegroundColorSpan(text, colorTag);
                        span.setTag(tag);
                        n.setSpan(span,
                                loc, loc2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    loc = loc2;
                } catch (Throwable ex) {
                    break;
                }
            }
        }

        return n;
    }

    public static SpannableStringBuilder getTextEditableSpannable(String s, List<ExtraUserItem> itemList, boolean tagChecked) {
        // Convenience overload that uses the default mention and tag colours from ExtraUserItem.
        return getTextEditableSpannable(s, itemList, ExtraUserItem.COLOR_AT, ExtraUserItem.COLOR_TAG, tagChecked);
    }

    /**
     * 获取文本生成器 生成textView文本
     * &#x7ec4;&#x88c5;ForegroundSpannable&#x5bf9;&#x8c61;
     */
    public static SpannableStringBuilder getTextSpannable(String s, List<ExtraUserItem> itemList, final Callback<ExtraUserItem> callback) {
        // List items of types 1 and 3 get their own colour without underline. The span is
        // clickable and passes the item to the callback when a callback is given, or is a plain
        // foreground colour otherwise. Other types, including 2, get nothing from the list. An
        // item range outside the text throws from setSpan and is skipped.
        if (s == null) return new SpannableStringBuilder();
        SpannableStringBuilder n = new SpannableStringBuilder(s);
        if (itemList != null) {
            for (ExtraUserItem item : itemList) {
                final ExtraUserItem feedee = item;
                try {
                    switch (item.getType()) {
                        case 1 :
                        case 3 :
                            {
                                CharacterStyle sa = null;
                                if(callback!=null){
                                    sa = new ClickableSpan() {
                                        @Override
                                        public void onClick(View widget) {
                                            callback.callback(feedee);
                                        }
                                        @Override
                                        public void updateDrawState(TextPaint ds) {
                                            ds.setColor(feedee.getColor());
                                            // 去掉下划线
                                            ds.setUnderlineText(false);
                                        }
                                    };
                                } else {
                                    sa = new ForegroundColorSpan(feedee.getColor());
                                }
                                n.setSpan(sa,
                                        feedee.getLoc(), feedee.getLoc() + feedee.getLen(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                    }
                } catch (Throwable ex) {
                }
            }
        }
        {
            // This #tag scan always runs, using the same pairing as getTextEditableSpannable. A
            // clicked tag reports a new type 2 item holding the text with both # signs, so "#run#"
            // at index 4 gives loc 4 and len 5.
            int loc = s.indexOf("#");
            while (loc >= 0 && loc < s.length() - 1) {
                try {
                    int loc2 = s.indexOf("#", loc + 1);
                    if (loc2 < 0 || loc2 >= s.length()) {
                        break;
                    }
                    final String text = s.substring(loc, loc2 + 1);
                    final int finalLoc = loc;
                    final int finalLoc2 = loc2;
                    FeedTag tag = FeedCache.getInstance().getFeedTagByName(text);
                    if (tag != null) {
                        CharacterStyle sa = null;
                        if(callback != null) {

                            sa = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    ExtraUserItem item = new ExtraUserItem();
                                    item.setType(2);
                                    item.setLoc(finalLoc);
                                    item.setLen(finalLoc2 - finalLoc + 1);
                                    item.setTag(text);
                                    callback.callback(item);
                                }
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setColor(ExtraUserItem.COLOR_TAG);
                                    // 去掉下划线
                                    ds.setUnderlineText(false);
                                }
                            };
                        } else {
                            sa = new ForegroundColorSpan(ExtraUserItem.COLOR_TAG);
                        }
                        n.setSpan(sa,
                                finalLoc, finalLoc2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    loc = loc2;
                } catch (Throwable ex) {
                    break;
                }
            }
        }
        return n;
    }

    public static final String getDailyQuote() {
        // The hour picks the list: 4 to 11 early, 12 to 17 mid, and all other hours night.
        String[] earlyQuotes = new String[]{"醒觉的憩息可以让心灵复苏", "吸气让生命充满全身", "呼吸的存在就是生命的天赋", "气之所以特殊是因为它承载意念"};
        String[] midQuotes = new String[]{"身体的平衡是生活平衡的基础", "瑜伽于外是锻炼于内是修炼", "为了保持稳定，练习必须持续", "人生中，练习瑜珈永远不嫌太迟"};
        String[] nightQuotes = new String[]{"屏息让意识从欲望中解脱", "在瑜伽中，你的身心同在当下", "你要爱你的身体，感怀它的给予", "体式修习是进入内心的重要途径", "瑜伽让我们从内向外看自己"};
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        if (hour >= 4 && hour < 12) {
            // Seeding Random with the day of the year makes the choice repeat within a day and
            // change on the next day.
            Random random = new Random(now.get(Calendar.DAY_OF_YEAR));
            return earlyQuotes[random.nextInt(earlyQuotes.length)];
        } else if (hour >= 12 && hour < 18) {
            Random random = new Random(now.get(Calendar.DAY_OF_YEAR));
            return midQuotes[random.nextInt(midQuotes.length)];
        } else {
            Random random = new Random(now.get(Calendar.DAY_OF_YEAR));
            return nightQuotes[random.nextInt(nightQuotes.length)];
        }
    }

    public static final void scanMediaFile(String path) {
        AppManager.getInstance().getAppContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

    public static final boolean isApkUrl(String url) {
        // True when ".apk" appears anywhere in the url, including inside a query, not only at the
        // end.
        return (url != null && (url.contains(".apk") || url.contains(".apk?")));
    }

    public static final boolean isAnyAppInstalled(Context context, String... packages) {
        // Returns true at the first package that has a launch intent, so an installed package with
        // no launcher activity counts as absent. An empty array or any error gives false, and the
        // error is logged.
        try {
            android.content.pm.PackageManager packageManager = context.getPackageManager();

            for(String packageName: packages) {
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                if(intent != null) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ViewUtils.logError("isAppInstalled:", ex);
        }
        return false;
    }
    public static void startApp(Context context, String packageName) {
        // Any failure to look up or launch the package is logged and swallowed.
        try {
            android.content.pm.PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception ex) {
            ViewUtils.logError("startApp:", ex);
        }
    }

    @SuppressLint("WrongConstant")
    public static void startCurrentActivity(Context context) {
        // Rebuilds the app's own launcher intent and starts it from the application context.
        // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context, and
        // RESET_TASK_IF_NEEDED brings an existing task forward the way the launcher does.
        Intent intent = new Intent();
        intent.setComponent(
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.getApplicationContext().startActivity(intent);
    }

    public static final LoopRequest tvQueryQrCodeRequest(final Context context, String token, final LoopRequest.LoopResultCallback<LoginQrResult> callback){
        // The request is built with the negation of the current login state as its third argument.
        boolean login = UserManager.getInstance().isLoggedIn();
        return LoopRequest.start(new TvQueryQrCodeRequest(context, token, !login), LoginQrResult.class, new LoopRequest.LoopResultCallback<LoginQrResult>() {
            @Override
            public boolean onLoopRequestFinish(AbstractRequest loopRequest, Response response, LoginQrResult object) {
                    boolean result = BaseResponse2.isSuccess(object);
                    if(result && object.getUser() != null) {
                        LoginManager.getInstance().onLoginSuccess(context.getApplicationContext(), object.getUser(), object.getUser().getToken());
                    }
                    if(callback != null) {
                        return callback.onLoopRequestFinish(loopRequest, response, object);
                    }
                    return result;
            }
        });
    }

    public static final void tvUpdateQrStatus(Context context, String qrToken, int status, final ApiClient.ActionCallback<QrStatusInfo> actionCallback){
        // A single request that reports a status value for the QR token. Its result is delivered
        // as QrStatusInfo through actionCallback.
        ApiClient.execute(new TvQrCodeStatusRequest(context, qrToken, status), QrStatusInfo.class, actionCallback);
    }

}
