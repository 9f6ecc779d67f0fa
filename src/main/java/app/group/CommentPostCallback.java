/*
 * Handles the server reply to a posted topic comment. On success it turns the draft into a cached
 * comment under the returned id, puts that id first in the topic's comment id list, raises the
 * cached topic's comment count, saves topic state and posts an update notification. The caller's
 * listener is called afterwards whether or not the post succeeded.
 */
package app.group;

import app.fitness.model.GroupTopic;
import app.client.core.model.GroupTopicComment;
import app.client.core.model.response.IdResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

class CommentPostCallback implements ActionCallback<IdResponse> {
  final CommentPostTask task;

  CommentPostCallback(CommentPostTask task) {
    this.task = task;
  }

  public void actionFinished(AbstractRequest request, Response response, IdResponse result) {
    if (result != null && result.isSuccess()) {
      // The cache gets its own GroupTopicComment built from the draft by JsonUtil.copyBean, keyed
      // by the server id, rather than the caller's CommentBase object.
      GroupTopicComment comment =
          JsonUtil.copyBean(this.task.comment1, GroupTopicComment.class);
      comment.setTopicId(this.task.topicId);
      GroupTopic topic = this.task.groupManager.getTopic(this.task.topicId);
      if (topic != null) {
        topic.setCommentCount(topic.getCommentCount() + 1L);
      }

      comment.setId(result.getId());
      this.task.groupManager.commentCache.put(result.getId(), comment);
      // A topic with no id list yet gets a fresh one here, so a first comment still shows up in
      // getCachedTopicComments.
      List ids = this.task.groupManager.topicComments.get(this.task.topicId);
      if (ids == null) {
        ids = new ArrayList();
        this.task.groupManager.topicComments.put(comment.getTopicId(), ids);
      }

      // Index 0 puts the new comment at the head of the list, ahead of every comment loaded
      // earlier.
      ids.add(0, result.getId());
      if (topic != null) {
        this.task.groupManager.saveTopicState(this.task.context);
      }

      NotificationCenter.getInstance().postNotification("NOTIFICATION_GROUP_TOPIC_COMMENT_UPDATE",
          null);
    }

    if (this.task.listener != null) {
      this.task.listener.actionFinished(request, response, result);
    }
  }
}
