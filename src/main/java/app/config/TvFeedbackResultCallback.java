/*
 * Passes the reply for a TV feedback sent after a ping to the callback of the TvFeedbackTask,
 * reached through TvFeedbackIpCallback. The reply is dropped when that callback is null.
 */
package app.config;

import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

class TvFeedbackResultCallback implements ApiClient.ActionCallback<BaseResponse2> {
        final TvFeedbackIpCallback ipCallback;

        TvFeedbackResultCallback(TvFeedbackIpCallback ipCallback){
            this.ipCallback = ipCallback;
        }

        @Override
        public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
            if(this.ipCallback.task.callback!= null) {
                this.ipCallback.task.callback.actionFinished(request,response,result);
            }
        }
    }
