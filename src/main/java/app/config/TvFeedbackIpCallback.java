/*
 * Does the same ping follow-up as FeedbackIpCallback, but points the FeedbackRequest at a separate
 * base URL before it is executed. The reply goes to TvFeedbackResultCallback for the owning
 * TvFeedbackTask.
 */
package app.config;

import app.api.feedback.FeedbackRequest;
import app.cache.BiCallback;
import app.model.UploadMedia;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;

class TvFeedbackIpCallback implements BiCallback<String, Long> {
        final UploadMedia media;
        final String badUrl;

        TvFeedbackIpCallback(TvFeedbackTask task, UploadMedia media, String badUrl){
            this.task = task;
            this.media = media;
            this.badUrl = badUrl;
        }

        @Override
        public void callback(String ip, Long pingTime) {
            // The diagnostic has the same form: "badUrl:ip/pingTime", or the timeout marker when
            // the ping returned no ip or no time.
            AbstractRequest request =
                new FeedbackRequest(task.context,task.content,task.planId,task.trainId,task.itemIndex,
                    task.photoUrl,media!=null?media.getSizeUpload():null,task.badUrls,
                    badUrl+":"+(ip!=null && pingTime!=null?ip+"/"+pingTime:"ping超时"));
            // The base URL has to be set before ApiClient.execute, because the request is sent
            // from there.
            request.setBaseUrl("http://api.sample.example/ftuser");
            ApiClient.execute(
                request,
                BaseResponse2.class, new TvFeedbackResultCallback(this));
        }

        final TvFeedbackTask task;
    }
