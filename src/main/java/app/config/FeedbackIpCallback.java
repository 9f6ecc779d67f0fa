/*
 * Runs once the first bad URL of a feedback has been pinged. It sends the FeedbackRequest with the
 * task's fields plus a diagnostic string, and routes the reply to FeedbackResultCallback.
 */
package app.config;

import app.api.feedback.FeedbackRequest;
import app.cache.BiCallback;
import app.model.UploadMedia;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.ApiClient;

class FeedbackIpCallback implements BiCallback<String, Long> {
        final UploadMedia media;
        final String badUrl;

        FeedbackIpCallback(FeedbackTask task, UploadMedia media, String badUrl){
            this.task = task;
            this.media = media;
            this.badUrl = badUrl;
        }

        @Override
        public void callback(String ip, Long pingTime) {
            ApiClient.execute(
                new FeedbackRequest(task.context,task.content,task.planId,task.trainId,task.itemIndex,
                    task.photoUrl,media!=null?media.getSizeUpload():null,task.badUrls,
                    badUrl+":"+(ip!=null && pingTime!=null?ip+"/"+pingTime:"ping超时")),
                BaseResponse2.class, new FeedbackResultCallback(this));
        }

        final FeedbackTask task;
    }
