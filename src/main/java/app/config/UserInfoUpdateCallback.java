/*
 * Applies a successful profile update locally. The current user, or a fake one, is serialized to
 * JSON and each sent key/value pair is written over it. The result is parsed back into a
 * UserProfile, which becomes the current user and is saved to disk. The caller's callback is then
 * called with the request, response and body unchanged.
 */
package app.config;

import app.fitness.model.UserProfile;
import app.fitness.core.model.response.BaseResponse2;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import com.talrizo.core.util.JsonUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoUpdateCallback implements ApiClient.ActionCallback<BaseResponse2> {
        final UserInfoUpdateTask task;

        UserInfoUpdateCallback(UserInfoUpdateTask task) {
            this.task = task;
        }

        @Override
        public void actionFinished(AbstractRequest b, Response ra, BaseResponse2 ba) {
            // Both the transport response and the body must report success. On any failure the
            // local user is left untouched.
            if (ra.isSuccess() && ba != null && ba.isSuccess()) {
                try {
                    // Starting from the whole serialized profile keeps every field that wasn't
                    // part of this update.
                    String s = JsonUtil.toJsonString(this.task.manager.getCurrentUserOrFake());
                    JSONObject json = new JSONObject(s);
                    // Server-side field names differ from the local model's for some keys
                    for(Map.Entry<String, String> e :task.values.entrySet()) {
                        if(e.getKey().equals("train_frequency")) {
                            json.put("trainFrequency",e.getValue());
                        }else if(e.getKey().equals("train_base")) {
                            json.put("trainBase",e.getValue());
                        }else if(e.getKey().equals("train_goal")) {
                            json.put("trainGoal",e.getValue());
                        }else if(e.getKey().equals("s_adcode")) {
                            json.put("adcode",e.getValue());
                        }else {
                            json.put(e.getKey(),e.getValue());
                        }

                    }
                    UserProfile user = JsonUtil.fromJsonString(json.toString(), UserProfile.class);
                    this.task.manager.setCurrentUser(user);
                    this.task.manager.saveCurrentUser(this.task.context);
                } catch (JSONException e) {
                }
            }
            if (this.task.callback != null) {
                this.task.callback.actionFinished(b, ra, ba);
            }
        }
    }
