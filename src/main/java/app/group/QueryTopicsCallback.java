/*
 * Finishes a partake-topics load after the missing topics were fetched: the stored applier runs
 * only if that fetch succeeded, and the owner's callback then gets the saved partake response and
 * result, not the fetch's.
 */
package app.group;

import app.fitness.model.GroupTopicsHolder;
import app.fitness.core.model.response.BaseResponse2;
import app.client.core.model.response.PartakeTopicsResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;

class QueryTopicsCallback implements ActionCallback<GroupTopicsHolder> {
  final PartakeTopicsCallback owner;
  final Runnable applier;
  final Response response;
  final PartakeTopicsResponse result;

  QueryTopicsCallback(
      PartakeTopicsCallback owner,
      Runnable applier,
      Response response,
      PartakeTopicsResponse result) {
    this.owner = owner;
    this.applier = applier;
    this.response = response;
    this.result = result;
  }

  public void actionFinished(
      AbstractRequest request,
      Response response,
      GroupTopicsHolder topics) {
    if (BaseResponse2.isSuccess(topics)) {
      this.applier.run();
    }

    if (this.owner.callback != null) {
      // The request argument is the topic fetch's request, while response and result are the saved
      // partake ones.
      this.owner.callback.actionFinished(request, this.response, this.result);
    }

  }
}
