/*
 * Passes the reply for a TV feedback sent without bad URLs to the originating TvFeedbackTask's
 * callback, if one was given.
 */
package app.config;

import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

class TvFeedbackSubmitCallback implements ApiClient.ActionCallback<BaseResponse2> {
        TvFeedbackSubmitCallback(TvFeedbackTask task){
            this.task = task;
        }

        @Override
        public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
            if(this.task.callback!= null) {
                this.task.callback.actionFinished(request,response,result);
            }
        }
        private final TvFeedbackTask task;
    }
