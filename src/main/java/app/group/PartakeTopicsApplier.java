/*
 * Applies a successful partake-topics response to GroupManager's caches once the topics it needs
 * have been looked up. Items whose topic is still not cached are removed from the response list
 * first, so both the stored page and the caller's callback see the filtered list. With a user id
 * the page goes into that user's partakeTopics entry; without one it goes into allPartakeTopics,
 * which is then written to file.
 */
package app.group;

import app.client.core.model.page.Page;
import app.fitness.core.model.response.BaseResponse2;
import app.client.core.model.response.PartakeTopicsResponse;

import com.talrizo.core.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

class PartakeTopicsApplier implements Runnable {
  final PartakeTopicsCallback owner;
  final PartakeTopicsResponse result;

  PartakeTopicsApplier(PartakeTopicsCallback owner, PartakeTopicsResponse result) {
    this.owner = owner;
    this.result = result;
  }

  public void run() {
    // Drops items whose topic is still not cached
    if (this.result.getPartakeTopics() != null) {
      // Walks backwards so that removing index i leaves the lower, unvisited indexes where they
      // were.
      for (int i = this.result.getPartakeTopics().size() - 1; i >= 0; --i) {
        if (this.owner.groupManager.getTopic(
            this.result.getPartakeTopics().get(i).getTopicId()) == null) {
          this.result.getPartakeTopics().remove(i);
        }
      }
    }

    Object pages;
    if (this.owner.userId != null) {
      List cached = this.owner.groupManager.partakeTopics.get(this.owner.userId);
      pages = cached;
      if (cached == null) {
        pages = new ArrayList();
        this.owner.groupManager.partakeTopics.put(this.owner.userId, (List) pages);
      }

      // Page 0 starts the list over; later pages append in request order.
      if (this.owner.pageIndex == 0) {
        ((List) pages).clear();
      }

      ((List) pages).add(Page.build(this.owner.pageIndex, this.result.getPartakeTopics(),
          BaseResponse2.hasMore(this.result.isLast(), this.result.getPartakeTopics(),
              this.owner.pageSize)));
    } else {
      // Locks the manager itself, the same monitor getAllUserCachedPartakeTopic holds while
      // copying this list.
      synchronized (this.owner.groupManager) {
        if (this.owner.pageIndex == 0) {
          this.owner.groupManager.allPartakeTopics.clear();
        }

        this.owner.groupManager.allPartakeTopics.add(Page.build(this.owner.pageIndex,
            this.result.getPartakeTopics(),
            BaseResponse2.hasMore(this.result.isLast(), this.result.getPartakeTopics(),
                this.owner.pageSize)));
      }

      // Uses the key onInit reads back, so the pages survive a restart.
      FileUtil.saveObject(this.owner.context, "KEY_FILE_ALL_PARTAKE_TOPICS",
          this.owner.groupManager.allPartakeTopics);
    }

  }
}
