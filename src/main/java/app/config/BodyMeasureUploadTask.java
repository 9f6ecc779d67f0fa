/*
 * Uploads one BodyMeasure. If its photo changed, the photo group is uploaded first, and a failed
 * upload ends the task with a DisabledFlag response. Otherwise a ModifyBodyMeasurementsRequest is
 * sent and BodyMeasureUploadCallback takes the reply. A measurement dated today with a positive
 * weight also updates the profile's weight field.
 */
package app.config;

import app.api.account.DisabledFlag;
import app.body.measure.ModifyBodyMeasurementsRequest;
import app.measure.m2.BodyMeasure;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.ApiClient;

import android.content.Context;

import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.FormatUtil;
import com.talrizo.core.util.PhotoUtil;

class BodyMeasureUploadTask implements Runnable {
        final BodyMeasure measure;
        final ApiClient.ActionCallback callback;
        final Context context;
        final UserManager manager;

        BodyMeasureUploadTask(UserManager o, BodyMeasure measure, Context context, ApiClient.ActionCallback callback) {
            this.manager = o;
            this.measure = measure;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (this.measure.isPhotoChanged()) {
                // On a false result nothing is sent to the server, and the callback gets a null
                // request and a null body.
                if (!PhotoUtil.uploadImageGroup(this.context, this.measure.getPhotoId())) {
                    if (this.callback != null) {
                        this.callback.actionFinished(null, new DisabledFlag(), null);
                    }
                    return;
                } else {
                    // The flag is cleared here, so a later retry of the same measure doesn't
                    // upload the photo again, even if the modify request below fails.
                    this.measure.setPhotoChanged(false);
                }
            }
            ApiClient.execute(new ModifyBodyMeasurementsRequest(context,
                measure.getWeight(), measure.getBfr(), measure.getBust(), measure.getWaist(), measure.getHips(),
                measure.getUpperArm(), measure.getThigh(), measure.getShin(),
                measure.getPhotoId(), measure != null ? measure.getDate().getTime() : null),
                BaseResponse2.class, new BodyMeasureUploadCallback(this));
            // This runs right after the modify request is handed to ApiClient, without waiting for
            // its reply. The weight is divided by 1000 before formatting, so 65500 becomes 65.5f,
            // which is formatted with a precision argument of 1.
            if (DateTimeUtils.isTodayDate(measure.getDate()) && measure.getWeight()>0) {
                this.manager.requestUpdateUserInfo(context, "weight", FormatUtil.formatDecimal(((float) measure.getWeight())/1000, 1), null);
            }
        }
    }
