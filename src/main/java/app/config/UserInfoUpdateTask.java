/*
 * Runs a profile update off the caller's thread. An "avatar" value is first uploaded as an image
 * group, and a failed upload ends the task with an error response. Otherwise a
 * ProfileUpdateRequest carrying all values is sent, and UserInfoUpdateCallback updates the local
 * user.
 */
package app.config;

import app.api.account.EnabledFlag;
import app.profile.update.ProfileUpdateRequest;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;

import android.content.Context;

import com.talrizo.core.util.PhotoUtil;

import java.util.Map;

class UserInfoUpdateTask implements Runnable {
        final Context context;
        final ApiClient.ActionCallback callback;
        final boolean persitent;
        final UserManager manager;
        final Map<String, String> values;

        UserInfoUpdateTask(UserManager manager,
                           Map<String, String> values,
                           Context context,
                           ApiClient.ActionCallback callback, boolean persitent) {
            this.manager = manager;
            this.values = values;
            this.context = context;
            this.callback = callback;
            this.persitent = persitent;
        }

        @Override
        public void run() {
            // Only the avatar needs a file upload; the other keys go straight into the request.
            if (this.values.containsKey("avatar") &&
                    !PhotoUtil.uploadImageGroup(this.context, this.values.get("avatar"))) {
                if (this.callback != null) {
                    // The failure is reported as an EnabledFlag response with a
                    // NetworkErrorResponse body, whose fixed message is what the caller can show.
                    this.callback.actionFinished(null, new EnabledFlag(),
                            new NetworkErrorResponse(UserInfoUpdateTask.this));
                }
                return;
            }
            AbstractRequest request = new ProfileUpdateRequest(context, values);
            // persitent decides whether common parameters are added to the request; UserManager
            // passes true unless a caller asks otherwise.
            request.setAddCommonParams(persitent);
            ApiClient.execute(request,
                BaseResponse2.class, new UserInfoUpdateCallback(this));
        }
    }
