/*
 * Receives the partake-topics page asked for by GroupManager.loadPartakeTopics. A failed response
 * goes straight to the caller's callback. On success it collects topic ids not yet in the topic
 * cache; if there are any it fetches them with queryTopics and leaves applying the page and
 * calling back to QueryTopicsCallback. Otherwise it applies the page with PartakeTopicsApplier at
 * once and then calls back. The fields keep the request's paging values, which the applier reads.
 */
package app.group;

import app.client.core.model.PartakeTopicItem;
import app.fitness.core.model.response.BaseResponse2;
import app.client.core.model.response.PartakeTopicsResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class PartakeTopicsCallback implements ActionCallback<PartakeTopicsResponse> {
  final GroupManager groupManager;
  final Long userId;
  final int pageIndex;
  final int pageSize;
  final Context context;
  final ActionCallback<PartakeTopicsResponse> callback;

  PartakeTopicsCallback(
      GroupManager groupManager,
      Long userId,
      int pageIndex,
      int pageSize,
      Context context,
      ActionCallback<PartakeTopicsResponse> callback) {
    this.groupManager = groupManager;
    this.userId = userId;
    this.pageIndex = pageIndex;
    this.pageSize = pageSize;
    this.context = context;
    this.callback = callback;
  }

  public void actionFinished(
      AbstractRequest request,
      Response response,
      PartakeTopicsResponse result) {
    ActionCallback listener;
    if (!BaseResponse2.isSuccess(result)) {
      listener = this.callback;
      if (listener != null) {
        this.callback.actionFinished(request, response, result);
      }

    } else {
      // Topics missing from the cache are fetched before the result is applied
      Runnable applier = new PartakeTopicsApplier(this, result);
      // Repeated topic ids are kept as they come; an empty list means every topic is already
      // cached.
      List<Long> missingIds = new ArrayList<Long>();
      if (result.getPartakeTopics() != null) {
        Iterator iterator = result.getPartakeTopics().iterator();

        while (iterator.hasNext()) {
          PartakeTopicItem item = (PartakeTopicItem) iterator.next();
          if (this.groupManager.getTopic(item.getTopicId()) == null) {
            missingIds.add(item.getTopicId());
          }
        }
      }

      // On this path the caller's callback is not called here; QueryTopicsCallback calls it after
      // the fetch.
      if (missingIds.size() > 0) {
        this.groupManager.queryTopics(this.context, missingIds,
            new QueryTopicsCallback(this, applier, response, result));
      } else {
        // The applier runs before the callback, so the caller sees the caches already updated.
        applier.run();
        listener = this.callback;
        if (listener != null) {
          this.callback.actionFinished(request, response, result);
        }

      }
    }
  }
}
