/*
 * Turns raw push payloads into in-app navigation. handleRawPushMessage either wakes the top
 * BaseActivityPh or parses the JSON into a JSONArray that enqueuePushAndLaunch adds to the shared
 * static queue. After 800 ms, a main-thread task either drains the queue through
 * dispatchPendingPush or, if no BaseActivity is on top, starts the app's launcher activity.
 * dispatchPendingPush keeps only the newest object, and handlePushMessageImpl reports it as read
 * and opens the screen its "t" field selects.
 */
package com.valnovio.yoga.module;

import app.concurrent.MainThreadUtil;
import app.config.UserManager;
import app.fitness.model.Program;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.ProgramsResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.request.log.LogPushRequest;
import app.train.program.ProgramManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;
import com.valnovio.yoga.module.login.LoginActivity;
import com.valnovio.yoga.module.splash.SplashActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageHandler {
    /**
     * Every access in this class is synchronized on the list itself.
     */
    private static final List<JSONArray> pendingPushArrays = new ArrayList<JSONArray>();
    /**
     * Compared by simple class name. While one of these screens is on top, the delayed task leaves
     * the queue as it is for a later dispatchPendingPush call.
     */
    private static final List<String> ignoredActivityNames = Arrays.asList(SplashActivity.class.getSimpleName(), LoginActivity.class.getSimpleName());

    public static void registerPushToken(Context context, String token) {
        UserManager.getInstance().setPushClientId(token);
        UserManager.getInstance().uploadPushClientId(context);
    }


    public static void handleRawPushMessage(Context context, String message) {
        // The check ignores case, and this branch never queues anything. It does nothing if the
        // top activity is not a BaseActivityPh.
        if (message.toLowerCase().startsWith("wakeupmyfriends")) {
            Activity activity = AppManager.getInstance().getTopActivity();
            if (activity != null && activity instanceof BaseActivityPh) {
                ((BaseActivityPh) activity).onWakeUp();
            }
            return;
        }

        // A single object is wrapped in a one-element array so both payload shapes reach the queue
        // as a JSONArray. Other text is ignored, and parse errors drop the message silently.
        if (message.startsWith("{")) {
            try {
                JSONArray array = new JSONArray();
                array.put(new JSONObject(message));
                enqueuePushAndLaunch(context, array);
            } catch (Exception e) {
            }
        } else if (message.startsWith("[{")) {
            try {
                enqueuePushAndLaunch(context, new JSONArray(message));
            } catch (Exception e) {
            }
        }
    }

    @SuppressLint("WrongConstant")
    private static void enqueuePushAndLaunch(final Context context, final JSONArray array) {
        synchronized (pendingPushArrays) {
            pendingPushArrays.add(array);
        }

        // One runnable is posted per push. If two pushes arrive within 800 ms, the first runnable
        // drains both arrays and handles only the newer one. The second then finds the queue
        // empty, and dispatchPendingPush returns early.
        MainThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = AppManager.getInstance().getTopActivity();
                    if (activity instanceof BaseActivity) {
                        if (!ignoredActivityNames.contains(activity.getClass().getSimpleName())) {
                            dispatchPendingPush((BaseActivity)activity);
                        }
                    } else {
                        // Reached when the top activity is null or not a BaseActivity, and the
                        // array stays queued. FLAG_ACTIVITY_NEW_TASK is needed because the context
                        // need not be an Activity.
                        if (array.length() > 0) {
                            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                            Intent intent1 = new Intent();
                            intent1.setComponent(intent.getComponent());
                            intent1.setAction("android.intent.action.MAIN");
                            intent1.addCategory("android.intent.category.LAUNCHER");
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            context.startActivity(intent1);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 800L);
    }

    public static void dispatchPendingPush(BaseActivity baseActivity) {
        try {
            // Copies and clears the queue under the lock, then works on the copy, so the JSON
            // handling and navigation run without holding the lock.
            List<JSONArray> a = new ArrayList<JSONArray>();
            synchronized (pendingPushArrays) {
                a.addAll(pendingPushArrays);
                pendingPushArrays.clear();
            }
            if(a.size() == 0){
                return;
            }
            // Only the last object of the last queued array is handled, and the other drained
            // entries are dropped. Any exception, including a missing "t", is swallowed below.
            JSONArray array = a.get(a.size() - 1);
            if (array.length() > 0) {
                JSONObject obj = array.getJSONObject(array.length() - 1);
                handlePushMessageImpl(baseActivity, obj);
            }
        } catch (Throwable e){
        }
    }

    /**
     * Non-positive ids are skipped, and the empty callback ignores the result.
     */
    private static void reportMessageRead(Context context, long messageId) {
        if (messageId <= 0)
            return;
        ApiClient.execute(new LogPushRequest(context, messageId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>(){
            @Override
            public void actionFinished(final AbstractRequest request, final Response response, BaseResponse2 result) {
            }
        });
    }

    private static void handlePushMessageImpl(BaseActivity baseActivity, JSONObject jsonObject) throws JSONException {
        // "t" is required, and a missing value throws out of this method. "i" is optional, so a
        // failure reading it is caught and navigation still runs. Example: {"t":8,"i":5} logs id
        // 5, then opens home tab 1.
        int type = jsonObject.getInt("t");

        try {
            long msgId = jsonObject.getLong("i");
            reportMessageRead(baseActivity.getApplicationContext(), msgId);
        } catch (Exception e) {
        }

        switch (type) {
            case 3: {
                String url = jsonObject.getString("u");
                Navigator.openWebView(baseActivity, url);
                break;
            }
            case 7:
                // 消息列表
                Navigator.openMessage(baseActivity);
                break;
            case 8:
                Navigator.openHomeTab(baseActivity, 1);
                break;
            case 9: {
                // 课程
                int programId = Integer.parseInt(jsonObject.getString("rid"));
                Program program = ProgramManager.getInstance().getProgram(programId);
                if (program != null) {
                    Navigator.openProgram(baseActivity, program.getId());
                } else {
                    ProgramManager.getInstance().queryPrograms(baseActivity, Arrays.asList(programId), new ApiClient.ActionCallback<ProgramsResponse>() {
                        @Override
                        public void actionFinished(final AbstractRequest request, final Response response, ProgramsResponse result) {
                            if (!BaseResponse2.isSuccess(result) || result.getPrograms() == null || result.getPrograms().size() <= 0) {
                            } else {
                                Program program = (Program)result.getPrograms().get(0);
                                Navigator.openProgram(baseActivity, program.getId());
                            }
                        }
                    });
                }
            }
            break;
        }
    }

}
