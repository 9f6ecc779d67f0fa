/*
 * Shares content through WeChat, Weibo, QQ and QQ Zone, and picks which share posters to offer.
 * querySharePosters fills the poster lists from the server, and getSharePoster and
 * getSharePosterWithProgram read them to order candidates for the current user. showShare builds
 * the platform picker dialog on the main thread, and each of its buttons calls the matching share
 * method. shareWithCallbacks wraps that dialog to clear loading and go back after a result, and
 * the share methods swallow exceptions and send a share log when reserve is true.
 */
package app.share;

import app.api.poster.GetCurrentShownPosterRequest;
import app.api.poster.ListSharePostersRequest;
import app.cache.Callback;
import app.cache.Matcher;
import app.cache.OnceInitializer;
import app.concurrent.MainThreadUtil;
import app.config.UserManager;
import app.fitness.model.Poster;
import app.fitness.model.Program;
import app.fitness.model.ShareObject;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.CurrentPosterResponse;
import app.fitness.model.response.PosterListResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.qq.QqManager;
import app.request.log.LogShareHistoryRequest;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.wbapi.WBShareActivity;
import com.valnovio.yoga.wbapi.WeiboShareManager;
import com.valnovio.yoga.wxapi.WeChatManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Singleton that holds poster lists in memory. sharePosters and localPosters are replaced on each
 * successful query.
 */
public class ShareHelper extends OnceInitializer {
    /**
     * The single eager instance; both poster lists below live in it and are shared by every caller
     * of getInstance.
     */
    private static final ShareHelper sInstance = new ShareHelper();

    /**
     * Server posters from the last successful querySharePosters; the list stays empty until then.
     */
    List<Poster> sharePosters = new LinkedList<Poster>();

    /**
     * Built-in posters rebuilt on each successful query; they always join the weighted random
     * pool, whatever the matcher or gender.
     */
    List<Poster> localPosters = new LinkedList<Poster>();

    /**
     * A local poster takes the given index as its id, weight 1 and an asset path as its photo, so
     * querySharePosters yields ids -1 to -6, all with equal weight.
     */
    private Poster createLocalPoster(int index, String resId){
        Poster poster = new Poster();
        poster.setLocalPoster(true);
        poster.setId(index);
        poster.setPhoto(resId);
        poster.setWeight(1);
        return poster;
    }


    public static ShareHelper getInstance() {
        return sInstance;
    }

    @Override
    protected void onInit(Context context) {
        WeiboShareManager.getInstance().release(context);
        WeChatManager.getShareInstance().ensureRegistered(context);
    }


    /**
     * Builds the poster list for the current user. Each server poster must pass the matcher, if
     * one is given, and match the user's gender. It then goes to the first bucket it fits:
     * festival today, festival match, today match or date match, and a poster that fits none is
     * dropped. Local posters skip both checks and join the random pool.
     */
    public List<Poster> getSharePoster(Matcher<Poster> matcher) {
        List<Poster> result = new LinkedList<Poster>();
        List<Poster> todayFestivalPosters = new LinkedList<Poster>();
        List<Poster> todayPosters = new LinkedList<Poster>();
        List<Poster> festivalPosters = new LinkedList<Poster>();
        List<Poster> randomPoster = new LinkedList<Poster>();
        List<Integer> randomPosterWeight = new LinkedList<Integer>();
        for (Poster sharePoster : sharePosters) {
            // A null matcher accepts every poster.
            if (matcher != null && !matcher.isMatch(sharePoster)) {
                continue;
            }
            // The gender comes from UserManager's current-or-fake user, fetched again for each
            // poster.
            if (Poster.isGenderMatch(sharePoster, UserManager.getInstance().getCurrentUserOrFake().getGender())) {// 性别必须一致
                if (Poster.isFestivalToday(sharePoster)) {
                    todayFestivalPosters.add(sharePoster);
                } else if(Poster.isFestivalMatch(sharePoster)){
                    festivalPosters.add(sharePoster);
                }else if (Poster.isTodayMatch(sharePoster)) {
                    todayPosters.add(sharePoster);
                } else if (Poster.isDateMatch(sharePoster)) {
                    randomPoster.add(sharePoster);
                    // Poster and weight are added together, so entry i of randomPosterWeight is
                    // the weight of entry i of randomPoster.
                    randomPosterWeight.add(sharePoster.getWeight());
                }

            }
        }

        for(Poster poster : localPosters){
            randomPoster.add(poster);
            randomPosterWeight.add(poster.getWeight());
        }

        // The output order differs from the bucket priority: today posters come before festival
        // posters. For example, A (festival today), B (festival match) and C (today match) come
        // out as A, C, B, followed by whatever getRandom returns for the random pool.
        result.addAll(todayFestivalPosters);
        result.addAll(todayPosters);
        result.addAll(festivalPosters);
        result.addAll(CryptoUtils.getRandom(randomPoster, randomPosterWeight, false));
        return result;
    }

    /**
     * Returns the posters for a program. First come the server posters whose id is in aprogramIds,
     * in list order. Then comes getSharePoster's result, limited to posters outside those ids that
     * match programId.
     */
    public List<Poster> getSharePosterWithProgram(final Integer programId, Integer ... aprogramIds) {
        List<Poster> result = new ArrayList<>();
        // Null or empty varargs give an empty id list, which skips the first loop and excludes
        // nothing later.
        List<Integer> programIds = aprogramIds != null && aprogramIds.length > 0 ? Arrays.asList(aprogramIds) : new ArrayList<>();
        if(programIds.size() > 0){
            for(Poster poster : sharePosters){
                if(programIds.contains(poster.getId())){
                    result.add(poster);
                }
            }
        }
        final List<Integer> finalIds = programIds;
        // This matcher filters only server posters, because local posters always enter through
        // getSharePoster's random pool. Example: with ids {5} and server posters 3, 5 and 7,
        // poster 5 comes first, and 3 and 7 are kept only if they match programId.
        List<Poster> rlist = getSharePoster(new Matcher<Poster>() {
            @Override
            public boolean isMatch(Poster poster) {
                return !finalIds.contains(poster.getId()) && Poster.isProgramMatch( poster, programId);
            }
        });
        result.addAll(rlist);
        return result;
    }

    /**
     * 分享当日训练计划
     */
    public void shareTrainingPlan(ControllerHost host, Program trainingPlan) {
        // Tagged "daily" and shared with reserve false and no extra callbacks, so no share log
        // request is sent.
        ShareObject share = AppUtil.buildDailyShare(trainingPlan);
        share.setTag("daily");
        shareWithCallbacks(host, " 将训练计划分享给好友", share, false,
                null, null);
    }

    /**
     * Wraps showShare with fixed follow-ups. On success it turns off the host's loading state,
     * schedules goBack after 5 seconds and then calls onSuccessCallback. On cancel it schedules
     * goBack after 2 seconds and then calls onCancelCallback. Both user callbacks may be null and
     * receive null.
     */
    public void shareWithCallbacks(final ControllerHost host, String title, ShareObject share,
                                   boolean reserve, final Callback onSuccessCallback,
                                   final Callback onCancelCallback) {
        showShare(host, title, share, reserve, new Callback<Void>() {

            @Override
            public void callback(Void obj) {
                host.setLoading(false);
                // goBack is queued through postDelayed, so it always fires after this callback has
                // returned, even when the callback runs on the main thread.
                MainThreadUtil.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        host.goBack();
                    }
                }, 5 * 1000);

                if (onSuccessCallback != null) {
                    onSuccessCallback.callback(null);
                }
            }
        }, new Callback<Void>() {

            @Override
            public void callback(Void obj) {
                MainThreadUtil.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        host.goBack();
                    }
                }, 2 * 1000);

                if (onCancelCallback != null) {
                    onCancelCallback.callback(null);
                }
            }
        });
    }

    /**
     * Fetches the share poster list. On success it replaces sharePosters with the response's
     * posters and rebuilds localPosters; on failure both lists stay as they were. afterCallback
     * runs in both cases with the request, the raw response and the parsed response.
     */
    public void querySharePosters(final android.content.Context context, final ApiClient.ActionCallback<PosterListResponse> afterCallback) {
        ListSharePostersRequest getProgramShareListRequest = new ListSharePostersRequest(context);
        ApiClient.execute(getProgramShareListRequest, PosterListResponse.class, new ApiClient.ActionCallback<PosterListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response rawResponse, PosterListResponse response) {
                if (BaseResponse2.isSuccess(response)) {
                    sharePosters.clear();
                    if(response != null) sharePosters.addAll(response.getPosters());
                    // Adds local posters for i = 1 to 6. This runs on every successful query and
                    // clears localPosters first, so repeated queries do not add the same entries
                    // again.
                    localPosters.clear();
                    for(int i=1;i<7;i++){
                        try {
                            //缓存本地海报
                            localPosters.add(createLocalPoster(-i, "poster/poster_common_" + i + ".jpg"));
                        }catch (Exception ex){
                            // If building one local poster throws, the loop stops and keeps only
                            // the posters made before it.
                            break;
                        }
                    }
                }
                if (afterCallback != null) {
                    afterCallback.actionFinished(request, rawResponse, response);
                }
            }
        });

    }

    /**
     * Fetches the poster currently shown and only forwards the result to actionCallback, which may
     * be null; nothing is cached.
     */
    public void queryTvCurrentShownPoster(final android.content.Context context, final ApiClient.ActionCallback<CurrentPosterResponse> actionCallback) {
        ApiClient.execute(new GetCurrentShownPosterRequest(context), CurrentPosterResponse.class, new ApiClient.ActionCallback<CurrentPosterResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response rawResponse, CurrentPosterResponse response) {
                if (actionCallback != null) {
                    actionCallback.actionFinished(request, rawResponse, response);
                }
            }
        });
    }

    /**
     * Logs a share of one program, with programId as the only value given besides the context. On
     * success it posts NOTIFICATION_SHARE with no payload before afterCallback runs, so listeners
     * hear of it first.
     */
    public void requestLogProgramShareHistory(final android.content.Context context, Long programId,
                                              final ApiClient.ActionCallback<BaseResponse2> afterCallback) {
        ApiClient.execute(new LogShareHistoryRequest(context, null, programId, null , null, null, null, null, null, null), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response rawResponse, BaseResponse2 response) {
                if (BaseResponse2.isSuccess(response)) {
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_SHARE", null);
                }
                if (afterCallback != null) {
                    afterCallback.actionFinished(request, rawResponse, response);
                }
            }
        });

    }

    /**
     * Sends the plain share log and forwards the result; unlike the program variant, it posts no
     * notification. The share methods call this with a null callback when reserve is true.
     */
    public void requestLogShare(final android.content.Context context, final ApiClient.ActionCallback<BaseResponse2> afterCallback) {
        ApiClient.execute(new LogShareHistoryRequest(context), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response rawResponse, BaseResponse2 response) {
                if (afterCallback != null) {
                    afterCallback.actionFinished(request, rawResponse, response);
                }
            }
        });

    }

    public void shareQQ(final ControllerHost host, final ShareObject share, boolean reserve, Callback<Void> onSuccess, final Callback<Void> onCancel, Callback<Boolean> onEntryClosed) {
        try {
            // The listener is set before the share starts, so this share's result reaches
            // onSuccess and onCancel.
            QqManager.getInstance().setShareListener(onSuccess, onCancel);
            QqManager.getInstance().share(host.getActivity(), share, onEntryClosed);
            // The log is sent as soon as the share is started, not when it succeeds. An exception
            // above skips the log, and this method then calls neither callback.
            if (reserve) {
                requestLogShare(host.getContext(), null);
            }
        } catch (Exception ex) {
        }
    }

    public void shareQQZone(final ControllerHost host, final ShareObject share, boolean reserve,  Callback<Void> onSuccess, final Callback<Void> onCancel, Callback<Boolean> onEntryClosed){
        try {
            // Same order of steps as shareQQ, except that shareZone is called.
            QqManager.getInstance().setShareListener(onSuccess, onCancel);
            QqManager.getInstance().shareZone(host.getActivity(), share, onEntryClosed) ;
            if (reserve) {
                requestLogShare(host.getContext(), null);
            }
        } catch (Exception ex) {
        }
    }


    public void shareWechat(final ControllerHost host, ShareObject shareObject, boolean reserve, Callback<Void> onSuccess, final Callback<Void> onCancel) {
        try {
            // Registration with the application context is repeated before every WeChat share, and
            // the callbacks are set before the session share is sent.
            WeChatManager.getShareInstance().ensureRegistered(host.getApplicationContext());
            WeChatManager.getShareInstance().setShareCallback(onSuccess, onCancel);
            WeChatManager.getShareInstance().shareToSession(host.getActivity(),
                    shareObject);
            if (reserve) {
                requestLogShare(host.getContext(), null);
            }
        } catch (Exception ex) {
        }
    }


    public void shareWechatFeed(final ControllerHost host, final ShareObject shareObject, boolean reserve,  Callback<Void> onSuccess, final Callback<Void> onCancel) {
        try {
            WeChatManager.getShareInstance().ensureRegistered(host.getApplicationContext());
            WeChatManager.getShareInstance().setShareCallback(onSuccess, onCancel);
            // Same steps as shareWechat, except that the share goes to the timeline.
            WeChatManager.getShareInstance().shareToTimeline(host.getActivity(), shareObject);
            if (reserve) {
                requestLogShare(host.getContext(), null);
            }
        } catch (Exception ex) {
        }
    }

    public void shareWeibo(final ControllerHost host, final ShareObject share, boolean reserve, Callback<Void> onSuccess, final Callback<Void> onCancel) {
        try {
            // The ShareObject reaches WBShareActivity as a JSON string under "KEY_S_SHARE_OBJECT",
            // so that activity must read the same key and parse it back.
            WeiboShareManager.getInstance().setShareCallback(onSuccess, onCancel);
            Intent intent = new Intent(host.getContext(), WBShareActivity.class);
            String shareS = JsonUtil.toJsonString(share);
            intent.putExtra("KEY_S_SHARE_OBJECT", shareS);
            host.startActivity(intent);
            if (reserve) {
                requestLogShare(host.getContext(), null);
            }
        } catch (Exception ex) {
        }

    }

    public void showShare(final ControllerHost host, String title,
                          final ShareObject share, final boolean reserve,
                          final Callback<Void> onSuccess, final Callback<Void> onCancel) {
        try {
            // The dialog is built on the main thread: inline when already there, otherwise posted,
            // in which case showShare can return before the dialog exists.
            MainThreadUtil.runOnMainThread(new Runnable() {

                @Override
                public void run() {

                    final Dialog dialog = new Dialog(host.getContext(), android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.getWindow().setWindowAnimations(R.style.dialogAnimNA);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.transparent);
                    dialog.setContentView(R.layout.share);
                    // Tapping the background only dismisses the dialog; onCancel is not called, so
                    // the caller gets no result in that case.
                    dialog.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    final View contentContainer = dialog
                            .findViewById(R.id.contentContainer);
                    View wechatButton = dialog.findViewById(R.id.wechatButton);
                    View wechatFeedButton = dialog.findViewById(R.id.wechatFeedButton);
                    View weiboButton = dialog.findViewById(R.id.weiboButton);
                    View qqButton = dialog.findViewById(R.id.qqButton);
                    View qzoneButton = dialog.findViewById(R.id.qzoneButton);
                    View copyButton = dialog.findViewById(R.id.copyButton);

                    ((TextView) dialog.findViewById(R.id.shareTitle)).setText(title);
                    wechatButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Each button dismisses the dialog before starting its share and
                            // passes on share, reserve and both callbacks unchanged.
                            dialog.dismiss();
                            shareWechat(host, share, reserve, onSuccess, onCancel);
                        }
                    });

                    wechatFeedButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            shareWechatFeed(host, share, reserve, onSuccess, onCancel);
                        }
                    });

                    weiboButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            shareWeibo(host, share, reserve, onSuccess, onCancel);
                        }
                    });

                    qqButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // QQ and QQ Zone receive null for onEntryClosed.
                            shareQQ(host, share, reserve, onSuccess, onCancel, null);
                        }
                    });

                    qzoneButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            shareQQZone(host, share, reserve, onSuccess, onCancel, null);
                        }
                    });

                    // The copy button shows only when the URL has non-whitespace text; for
                    // example, a URL of "  " hides it.
                    copyButton.setVisibility(share.getUrl() != null && share.getUrl().trim().length()>0 ? View.VISIBLE : View.GONE);
                    copyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Copying puts the URL on the clipboard and confirms with a toast; any
                            // failure is ignored.
                            try {
                                ((ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                                        .setText(share.getUrl());
                                ViewUtils.showToast(v.getContext(), "已复制到剪贴板");
                            }catch (Exception ex){}
                        }
                    });
                    // The dialog is shown before the container gets a hardware layer and its fade
                    // and slide animations are started.
                    dialog.show();
                    contentContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    contentContainer.startAnimation(
                            AnimationUtils.loadAnimation(
                                    host.getContext(),
                                    R.anim.fade_in));
                    contentContainer.startAnimation(
                            AnimationUtils.loadAnimation(
                                    host.getContext(),
                                    R.anim.slide_up_in));
                }
            });

        } catch (Exception ex) {
        }
    }
}
