/*
 * Sends user feedback the way FeedbackTask does, with the same photo-upload, ping and direct-send
 * paths. The difference is that every FeedbackRequest built here or in TvFeedbackIpCallback gets a
 * different base URL before it is executed. A failed photo upload reports a DisabledFlag and
 * nothing is sent. Otherwise the reply reaches the caller through TvFeedbackSubmitCallback or
 * TvFeedbackResultCallback.
 */
package app.config;

import app.api.account.DisabledFlag;
import app.api.feedback.FeedbackRequest;
import app.model.UploadMedia;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;

import android.content.Context;

import com.talrizo.core.util.MediaFileUtil;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.PhotoUtil;

import java.util.List;

class TvFeedbackTask implements Runnable {
        final ApiClient.ActionCallback callback;
        final Context context;
        final Long planId;

        TvFeedbackTask(UserManager manager, String photoUrl, final Context context, final ApiClient.ActionCallback callback,
                     final List<String> badUrls, final String feedContent, Long planId,
                     Long trainId, Integer itemIndex) {
            this.manager = manager;
            this.photoUrl = photoUrl;
            this.context = context;
            this.callback = callback;
            this.badUrls = badUrls;
            this.content = feedContent;
            this.planId = planId;
            this.trainId = trainId;
            this.itemIndex = itemIndex;
        }

        @Override
        public void run() {
            UploadMedia media = null;
            // Without a photoUrl, media stays null: no upload is attempted and a null upload size
            // is sent.
            if (this.photoUrl != null) {
                media = new UploadMedia(MediaFileUtil.toHashedName(this.photoUrl));
            }
            if (media != null && !PhotoUtil.uploadEffects(context, media)) {
                if (this.callback != null) {
                    this.callback.actionFinished(null, new DisabledFlag(), null);
                }
            } else {
                // With a non-empty list, the request is built later in TvFeedbackIpCallback, once
                // the ping answers. run returns without waiting for it.
                if (this.badUrls != null && this.badUrls.size() > 0) {
                    final String badUrl = (String) this.badUrls.get(0);

                    NetUtil.queryIpWithUrl(badUrl, new TvFeedbackIpCallback(this, media, badUrl));
                } else {
                    AbstractRequest request = new FeedbackRequest(context,content,planId,trainId,itemIndex,photoUrl,
                        media!=null?media.getSizeUpload():null,null,null);
                    // The base URL override must come before execute; it is the only thing that
                    // separates this path from FeedbackTask's direct send.
                    request.setBaseUrl("http://api.sample.example/ftuser");

                    ApiClient.execute(
                        request,
                        BaseResponse2.class, new TvFeedbackSubmitCallback(this));
                }
            }
        }

        final List badUrls;
        final String photoUrl;
        final String content;
        final Long trainId;
        final Integer itemIndex;
        final UserManager manager;
    }
