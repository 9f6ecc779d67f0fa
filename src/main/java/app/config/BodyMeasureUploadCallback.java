/*
 * Receives the body-measurement upload reply and hands it, with its request and transport
 * response, to a BodyMeasureUploadNotifier on the runSerial executor, so cache and notification
 * work happen off the network callback.
 */
package app.config;

import app.concurrent.ExecutorUtil;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

class BodyMeasureUploadCallback implements ApiClient.ActionCallback<BaseResponse2> {
        final BodyMeasureUploadTask task;

        BodyMeasureUploadCallback(BodyMeasureUploadTask task) {
            this.task = task;
        }

        @Override
        public void actionFinished(final AbstractRequest b, final Response c, final BaseResponse2 a) {
            ExecutorUtil.runSerial(new BodyMeasureUploadNotifier(this, a, b, c));
        }
    }
