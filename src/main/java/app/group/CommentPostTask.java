/*
 * Posts a topic comment as a scheduled task, queued by GroupManager.commentGroupTopicRequest
 * through ExecutorUtil.runScheduled. It first uploads the comment's local images with canUseImages
 * and only if every one uploads sends PostGroupTopicComment, whose reply goes to
 * CommentPostCallback. If an image is missing or fails to upload, the listener gets a DisabledFlag
 * response and a null result instead. The fields hold the request inputs and the shared
 * GroupManager that the callback writes into.
 */
package app.group;

import app.api.account.DisabledFlag;
import app.net.grouptopic.PostGroupTopicComment;
import app.fitness.model.CommentBase;
import app.client.core.model.response.IdResponse;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;

import android.content.Context;

/**
 * CommentPostCallback reads these package-visible fields directly, so they must stay set for as
 * long as the request is in flight.
 */
class CommentPostTask implements Runnable {
  final GroupManager groupManager;
  final Context context;
  final CommentBase comment1;
  final Long groupId;
  final long topicId;
  final long topicAuthorId;
  final ActionCallback<IdResponse> listener;

  CommentPostTask(
      GroupManager groupManager,
      Context context,
      CommentBase comment,
      Long groupId,
      long topicId,
      long topicAuthorId,
      ActionCallback<IdResponse> listener) {
    this.groupManager = groupManager;
    this.context = context;
    this.comment1 = comment;
    this.groupId = groupId;
    this.topicId = topicId;
    this.topicAuthorId = topicAuthorId;
    this.listener = listener;
  }

  public void run() {
    // Images are uploaded first; the comment is only posted if that succeeds
    if (this.groupManager.canUseImages(this.context, this.comment1.getImage())) {
      ApiClient.execute(
          new PostGroupTopicComment(
              this.context,
              this.comment1.getComment(),
              this.groupId,
              this.topicId,
              this.comment1.getImage(),
              this.comment1.getImageDesc(),
              this.comment1.getToUserId(),
              this.comment1.getToCommentId(),
              this.topicAuthorId,
              this.comment1.getExtra()),
          IdResponse.class,
          new CommentPostCallback(this));
    } else if (this.listener != null) {
      // No request was built on this path, so the request argument is null.
      this.listener.actionFinished(null, new DisabledFlag(), null);
    }
  }
}
