/*
 * Keeps a single shared instance that holds the last-ID set restored from file storage and the
 * most recent successful change-query result. onInit loads the stored LastIds and keeps the empty
 * default if nothing is stored, and release resets both fields. queryChanges sends a
 * LatestInfoChangeRequest; on success it caches the result and posts a change notification before
 * handing the outcome to the caller.
 */
package app.contextinfo;

import app.api.startup.LatestInfoChangeRequest;
import app.cache.OnceInitializer;
import app.client.base.model.info.LastIds;
import app.fitness.core.model.response.BaseResponse2;
import app.client.base.model.response.QueryResult;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;

import android.content.Context;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.FileUtil;

/**
 * 缓存上下文信息 context info
 */
public class ContextInfoCache extends OnceInitializer {

    private static final ContextInfoCache instance = new ContextInfoCache();

    public static ContextInfoCache getInstance() {
        return instance;
    }

    /**
     * 最后ID的缓存集合
     */
    private LastIds lastIds = new LastIds();

    /**
     * Null until a query succeeds, and null again after release.
     */
    private QueryResult lastInfos;

    @Override
    protected void onInit(Context context) {
        LastIds lastIds = FileUtil.loadObject(context, "KEY_FILE_LAST_IDS", LastIds.class);
        if (lastIds != null) {
            this.lastIds = lastIds;
        }
    }

    @Override
    public void release() {
        lastIds = new LastIds();
        lastInfos = null;
    }

    public void queryChanges(Context context, ActionCallback<QueryResult> actionCallback) {
        ApiClient.execute(new LatestInfoChangeRequest(context), QueryResult.class, new ActionCallback<QueryResult>() {

            public void actionFinished(AbstractRequest request, Response response, QueryResult resp) {
                // A failed reply leaves the earlier result in place; the caller's callback, when
                // given, runs in both cases.
                if (BaseResponse2.isSuccess(resp)) {
                    lastInfos = resp;

                    NotificationCenter.getInstance().postNotification("NOTIFICATION_CONTEXT_INFOS_CHANGE", null);
                }

                if (actionCallback != null)
                    actionCallback.actionFinished(request, response, resp);
            }
        });

    }
}
