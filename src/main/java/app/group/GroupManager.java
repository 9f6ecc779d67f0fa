/*
 * Keeps the app's in-memory caches of groups, memberships, topics, comments and praises, and sends
 * the matching API requests whose results it folds into them. Most request methods call
 * ApiClient.execute with an anonymous callback that updates the maps on success and then calls the
 * caller's listener either way. Topics and comments are stored once, in topicCache and
 * commentCache, while feeds, pages and per-topic lists hold only ids that readers resolve against
 * those caches. Part of the state is written through FileUtil and read back in onInit; release
 * empties everything and clears loaded.
 */
package app.group;

import app.api.account.DisabledFlag;
import app.api.account.EnabledFlag;
import app.net.grouptopic.CancelTopicCommentPraise;
import app.net.grouptopic.DeleteGroupTopicComment;
import app.net.grouptopic.GetGroupTopicCommentsByIds;
import app.net.grouptopic.LoadMoreGroupTopicComments;
import app.net.grouptopic.LoadTopicCommentPage;
import app.net.grouptopic.PraiseTopicComment;
import app.net.grouptopic.RefreshGroupTopicComments;
import app.api.group.GetAllGroups;
import app.api.group.GetGroupStat;
import app.api.group.GetJoinedGroups;
import app.api.group.JoinGroup;
import app.api.group.LeaveGroup;
import app.api.group.user.LoadMoreGroupUsers;
import app.api.group.user.RefreshGroupUsers;
import app.api.group.topic.CancelPraiseTopic;
import app.api.group.topic.GetTopicById;
import app.api.group.topic.GetTopicByIds;
import app.api.group.topic.LoadGroupTopicPage;
import app.api.group.topic.LoadMorePraiseTopic;
import app.api.group.topic.LoadPartakeTopics;
import app.api.group.topic.PraiseTopic;
import app.api.group.topic.PublishGroupTopic;
import app.api.group.topic.RefreshPraiseTopic;
import app.api.group.topic.ThankPraiseTopic;
import app.api.group.topic.VoteGroupTopic;
import app.praise.request.GetPraiseTopicByIdsRequest;
import app.praise.request.GetPraiseTopicCommentByIdsRequest;
import app.praise.request.ThankPraiseTopicCommentRequest;
import app.cache.OnceInitializer;
import app.user.cache.UserCache2;
import app.config.UserManager;
import app.fitness.model.BaseModel;
import app.fitness.model.CommentBase;
import app.client.core.model.Group;
import app.client.core.model.GroupStat;
import app.fitness.model.GroupTopic;
import app.client.core.model.GroupTopicComment;
import app.fitness.model.GroupTopicsHolder;
import app.client.core.model.GroupUser;
import app.client.core.model.PartakeTopicItem;
import app.fitness.model.PraiseComment;
import app.client.core.model.PublishContent;
import app.client.core.model.TopicPraise;
import app.client.core.model.page.Page;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.CommentsResponse;
import app.client.core.model.response.GroupListResponse;
import app.client.core.model.response.GroupStateResponse;
import app.client.core.model.response.GroupStatsResponse;
import app.client.core.model.response.GroupUsersResponse;
import app.client.core.model.response.IdResponse;
import app.client.core.model.response.JoinGroupResponse;
import app.client.core.model.response.PartakeTopicsResponse;
import app.fitness.model.response.PraiseCommentsResponse;
import app.client.core.model.response.PraiseTopicsResponse;
import app.client.core.model.response.TopicResponse;
import app.client.core.model.response.UserListResponse;
import app.client.core.model.response.VoteResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;
import app.concurrent.ExecutorUtil;

import android.content.Context;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.MediaFileUtil;
import com.talrizo.core.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class  GroupManager extends OnceInitializer {

    /**
     * One shared instance, created when the class loads; its caches live as long as the process
     * unless release empties them.
     */
    private static final GroupManager instance = new GroupManager();

    public static GroupManager getInstance() {
        return instance;
    }

    /**
     * Every known group from the last queryAllGroups or from file; reads and the replace in
     * queryAllGroups synchronize on this list.
     */
    private List<Group> groups = new ArrayList<Group>();
    /**
     * Ids of hot groups, resolved against groups by getHotGroups and replaced together with groups
     * under the groups lock.
     */
    private List<Long> hotGroupIds = new ArrayList<Long>();
    /**
     * Members per group id; refreshGroupUsers replaces an entry, loadMoreGroupUsers appends to it
     * and joinGroup puts the current user first.
     */
    private Map<Long, List<GroupUser>> groupUsers = new ConcurrentHashMap<Long, List<GroupUser>>();
    /**
     * Memberships per user id; only the current user's entry is ever written to file by
     * saveJoinedGroups.
     */
    private Map<Long, List<GroupUser>> joinedGroups = new ConcurrentHashMap<Long, List<GroupUser>>();
    /**
     * Latest stats per group id from queryAllGroups and requestGroupStates; joinGroup and
     * leaveGroup adjust memberCount locally.
     */
    private Map<Long, GroupStat> groupStats = new ConcurrentHashMap<Long, GroupStat>();
    /**
     * Feed pages of topic ids per group, filled by loadMoreGroupTopic in request order.
     */
    private Map<Long, List<TopicPage>> groupTopics = new ConcurrentHashMap<Long, List<TopicPage>>();
    /**
     * Pages of topic ids per author; publishGroupTopic pushes a new id into the first page.
     */
    private Map<Long, List<Page<Long>>> userGroupTopics = new ConcurrentHashMap<Long, List<Page<Long>>>();
    /**
     * Topic objects by id, the one store that every id list here is resolved against.
     */
    private Map<Long, GroupTopic> topicCache = new ConcurrentHashMap<Long, GroupTopic>();
    /**
     * Comment ids per topic, package-visible so CommentPostCallback can prepend a newly posted
     * comment.
     */
    Map<Long, List<Long>> topicComments = new ConcurrentHashMap<Long, List<Long>>();
    /**
     * Hot comment ids per topic from loadHotCommentPage, kept apart from the regular comment list
     * but sharing commentCache.
     */
    private Map<Long, List<Long>> hotCommentIds = new ConcurrentHashMap<Long, List<Long>>();
    /**
     * Comment objects by id, shared by the regular and hot id lists; deleting a comment removes
     * only its id, not this entry.
     */
    Map<Long, GroupTopicComment> commentCache = new ConcurrentHashMap<Long, GroupTopicComment>();
    /**
     * Praise records per topic id; praiseTopic appends the current user's record and
     * cancelPraiseTopic may drop the first.
     */
    private Map<Long, List<TopicPraise>> praiseTopicUsers = new ConcurrentHashMap<Long, List<TopicPraise>>();
    /**
     * Praise records per user id, filled by refreshPraiseTopic and loadMorePraiseTopic.
     */
    private Map<Long, List<TopicPraise>> userPraiseTopics = new ConcurrentHashMap<Long, List<TopicPraise>>();
    /**
     * Topic praise records by their own id.
     */
    private Map<Long, TopicPraise> praiseTopicCache = new ConcurrentHashMap<Long, TopicPraise>();
    /**
     * Comment praise records by id, filled only by queryPraiseTopicComments.
     */
    private Map<Long, PraiseComment> praiseCache = new ConcurrentHashMap<Long, PraiseComment>();
    /**
     * Hot topic pages in request order; changes lock this list, and saveTopicData writes it to
     * file.
     */
    private List<TopicPage> hotTopics = new ArrayList<TopicPage>();
    /**
     * Elite topic pages per group from loadEliteTopics; not persisted.
     */
    private Map<Long, List<TopicPage>> eliteTopics = new ConcurrentHashMap<Long, List<TopicPage>>();
    /**
     * Per-user pages of topics the user took part in, written by PartakeTopicsApplier and read by
     * saveTopicData.
     */
    Map<Long, List<Page<PartakeTopicItem>>> partakeTopics = new ConcurrentHashMap<Long, List<Page<PartakeTopicItem>>>();
    /**
     * Pages loaded without a user id; PartakeTopicsApplier and getAllUserCachedPartakeTopic both
     * synchronize on the manager around it, and it is persisted.
     */
    List<Page<PartakeTopicItem>> allPartakeTopics = new ArrayList<Page<PartakeTopicItem>>();
    /**
     * Ids of the recent feed from loadMoreGroupTopic's last branch; locked on itself and not
     * persisted.
     */
    private List<Long> recentTopicIds = new ArrayList<Long>();


    /**
     * Set at the start of onInit and cleared by release; isInitialized reports it to
     * OnceInitializer.
     */
    private boolean loaded = false;

    /**
     * FileUtil keys; onInit reads each of them back, and PartakeTopicsApplier writes the partake
     * key under the same literal text.
     */
    private static final String KEY_FILE_GROUPS = "KEY_FILE_GROUPS";
    private static final String KEY_FILE_GROUPS_HOT = "KEY_FILE_GROUPS_HOT";
    private static final String KEY_FILE_GROUP_USERS = "KEY_FILE_GROUP_USERS";
    private static final String KEY_FILE_GROUP_USER_JOIN = "KEY_FILE_GROUP_USER_JOIN";

    private static final String KEY_FILE_GROUP_TOPIC_CACHE = "KEY_FILE_GROUP_TOPIC_CACHE";
    private static final String KEY_FILE_TOPIC_HOT = "KEY_FILE_TOPIC_HOT";
    private static final String KEY_FILE_ALL_PARTAKE_TOPICS = "KEY_FILE_ALL_PARTAKE_TOPICS";

    /**
     * Writes the whole member map, so a change to one group rewrites the members of every group.
     */
    private void saveGroupUsers(Context context) {
        FileUtil.saveObject(context, KEY_FILE_GROUP_USERS, groupUsers);
    }

    /**
     * Groups and hot ids go under two keys and are loaded separately in onInit.
     */
    private void saveGroups(Context context) {
        FileUtil.saveObject(context, KEY_FILE_GROUPS, groups);
        FileUtil.saveObject(context, KEY_FILE_GROUPS_HOT, hotGroupIds);
    }

    /**
     * Only the current user's memberships are persisted; lists cached for other users stay in
     * memory only.
     */
    private void saveJoinedGroups(Context context) {
        long currentUserId = UserManager.getInstance().getCurrentUserOrFake().getId();
        List<GroupUser> list = joinedGroups.get(currentUserId);
        // The saved map holds at most one key; a missing list leaves the saved map empty.
        Map<Long, List<GroupUser>> tmp = new ConcurrentHashMap<Long, List<GroupUser>>();
        if (list != null) {
            tmp.put(currentUserId, list);
        }
        FileUtil.saveObject(context, KEY_FILE_GROUP_USER_JOIN, tmp);
    }

    /**
     * Package-visible entry point so CommentPostCallback can persist topics without reaching the
     * private saver.
     */
    final void saveTopicState(Context context) {
        saveTopicData(context);
    }

    // Persists only the topics referenced by the partake and hot pages; the whole cache is saved if collecting the ids fails.
    private void saveTopicData(Context context) {
        // Set when walking the partake or hot pages throws; it switches to saving the whole topic
        // cache.
        boolean error = false;
        List<Long> ids = new ArrayList<Long>();
        try {
            // Partake pages are read for the current user only, so other users' partake topics are
            // not selected.
            List<Page<PartakeTopicItem>> list = getCachedPartakeTopic(UserManager.getInstance().getCurrentUserOrFake().getId());

            if (list != null) {
                for (Page<PartakeTopicItem> item : list) {
                    if (item.getItems() != null) {
                        for (PartakeTopicItem topicItem : item.getItems()) {
                            ids.add(topicItem.getTopicId());
                        }
                    }
                }
            }
        } catch (Exception e) {
            error = true;
        }

        // Hot pages add their ids only if the partake walk succeeded and the hot list is not
        // empty.
        if (!error && !hotTopics.isEmpty()) {
            try {
                for (TopicPage page : hotTopics) {
                    if (page.getTopics() != null) {
                        for (Long id : page.getTopics()) {
                            ids.add(id);
                        }
                    }
                }
            } catch (Exception e) {
                error = true;
            }
        }

        if (error) {
            FileUtil.saveObject(context, KEY_FILE_GROUP_TOPIC_CACHE, topicCache);
        } else {
            // With no ids at all the topic cache file is left as it was. Example: partake ids [5,
            // 7] and hot ids [7, 9] give a saved map with keys 5, 7 and 9, the repeated 7
            // collapsing into one key.
            if (ids.size() > 0) {
                Map<Long, GroupTopic> tmp = new ConcurrentHashMap<Long, GroupTopic>();
                for (Long id : ids) {
                    GroupTopic gp = topicCache.get(id);
                    // Ids with no cached topic are skipped.
                    if (id != null && gp != null) {
                        tmp.put(id, gp);
                    }
                }
                FileUtil.saveObject(context, KEY_FILE_GROUP_TOPIC_CACHE, tmp);
            }
        }
        // The hot page list is written on every path, even when it is empty.
        FileUtil.saveObject(context, KEY_FILE_TOPIC_HOT, hotTopics);

    }

    // Uploads every comma-separated local image; false if one is missing or fails to upload.
    final boolean canUseImages(Context context, String images) {
        // Null, empty or blank input needs no upload, so the method falls through to true.
        if (images != null && images.trim().length() > 0) {
            // Example: "a.jpg,,b.jpg" splits into three parts; the empty middle part is skipped,
            // and a.jpg must exist and upload before b.jpg is tried.
            String[] imageArr = images.split(",");
            if (imageArr != null) {
                for (String image : imageArr) {
                    if (image != null && image.length() > 0) {
                        // The stripped name is both the key for the local media lookup and the
                        // name given to the upload.
                        String fileName = PhotoUtil.stripFolder(image);
                        if (!MediaFileUtil.mediaFileExists(context, fileName)) {
                            // Returns at the first missing file; images earlier in the list have
                            // already been uploaded by then.
                            return false;
                        } else if (!PhotoUtil.uploadImage(fileName, MediaFileUtil.getMediaFilePath(context, fileName))) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same check-and-upload as canUseImages, over publish sections instead of a comma list; only
     * sections of type 1 with a non-empty image take part, and the first missing or failed file
     * returns false.
     */
    private boolean uploadPhotos(Context context, List<PublishContent.PublishSection> sections) {
        if (sections != null && sections.size() > 0) {
            for (PublishContent.PublishSection section : sections) {
                if (section.getType() == 1 && section.getImage() != null && section.getImage().length() > 0) {
                    String fileName = PhotoUtil.stripFolder(section.getImage());
                    if (!MediaFileUtil.mediaFileExists(context, fileName)) {
                        return false;
                    } else if (!PhotoUtil.uploadImage(fileName, MediaFileUtil.getMediaFilePath(context, fileName))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Linear scan under the groups lock; null when no group has the id.
     */
    public Group getGroup(long groupId) {

        // getHotGroups calls this while already holding the same lock, which Java monitors allow
        // for one thread.
        synchronized (groups) {
            for (Group g : groups) {
                if (g.getId() == groupId) {
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Null until stats for the group arrive from queryAllGroups or requestGroupStates.
     */
    public GroupStat getGroupStat(long groupId) {
        return groupStats.get(groupId);
    }


    /**
     * Reads the cache only; null means the topic has to be fetched, as fetchTopics does for
     * misses.
     */
    public GroupTopic getTopic(long topicId) {
        return topicCache.get(topicId);
    }


    /**
     * Empties every in-memory cache and clears loaded, so isInitialized reports false again; files
     * on disk are not touched.
     */
    @Override
    public void release() {
        super.release();

        this.recentTopicIds.clear();

        this.groups.clear();
        this.hotGroupIds.clear();
        this.groupUsers.clear();
        this.joinedGroups.clear();
        this.groupStats.clear();
        this.groupTopics.clear();
        this.userGroupTopics.clear();
        this.topicCache.clear();
        this.topicComments.clear();
        this.hotCommentIds.clear();
        this.commentCache.clear();
        this.praiseTopicUsers.clear();
        this.userPraiseTopics.clear();
        this.praiseTopicCache.clear();
        this.praiseCache.clear();
        this.hotTopics.clear();
        this.eliteTopics.clear();
        this.partakeTopics.clear();
        this.allPartakeTopics.clear();

        loaded = false;
    }

    @Override
    protected boolean isInitialized() {
        return loaded;
    }

    /**
     * On success unsets praised and lowers the praise count, floored at 0, on the passed topic
     * object.
     */
    public void cancelPraiseTopic(Context context, final GroupTopic topic, final ActionCallback<BaseResponse2> listener) {
        ApiClient.execute(new CancelPraiseTopic(context, topic.getId()), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 t) {
                if (t != null && t.isSuccess()) {
                    topic.setPraised(false);
                    topic.setPraiseCount(Math.max(0, topic.getPraiseCount() - 1));
                    List<TopicPraise> praiseUserList = praiseTopicUsers.get(topic.getId());
                    // Only the entry at index 0 is checked, and it is removed only if it belongs
                    // to the current user.
                    if (praiseUserList != null && praiseUserList.size() > 0 && praiseUserList.get(0).getUserId() == UserManager.getInstance().getCurrentUserOrFake().getId()) {
                        praiseUserList.remove(0);
                    }
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_GROUP_TOPIC_PRAISE_UPDATE", null);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Changes only the passed comment object; no cached list is touched, and the notification
     * tells views to redraw.
     */
    public void cancelPraiseTopicComment(Context context, final CommentBase comment, final ActionCallback<BaseResponse2> listener) {
        ApiClient.execute(new CancelTopicCommentPraise(context, comment.getId()), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 t) {
                if (BaseResponse2.isSuccess(t)) {
                    comment.setPraised(false);
                    // Math.max keeps the count at 0 when it is already 0.
                    comment.setPraiseCount(Math.max(0, comment.getPraiseCount() - 1));
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Stamps the draft with the current user id and local time before scheduling, so the copy
     * CommentPostCallback caches carries both.
     */
    public void commentGroupTopicRequest(final Context context, final long topicId, final CommentBase comment1, final Long groupId, final long authorId, final ActionCallback<IdResponse> listener) {
        comment1.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
        comment1.setCreateTime(System.currentTimeMillis());

        // Image upload and posting happen in CommentPostTask; the listener is called from that
        // task or from CommentPostCallback.
        ExecutorUtil.runScheduled(new CommentPostTask(this, context, comment1, groupId, topicId, authorId, listener));
    }


    /**
     * Rebuilds the caches from file. loaded is set before any file is read, so a failure while
     * reading still leaves the manager marked initialized.
     */
    @Override
    protected void onInit(final Context context) {
        loaded = true;

        // A null list, as when nothing was saved under the key, leaves the current contents as
        // they are.
        List<Group> groups = FileUtil.loadList(context, KEY_FILE_GROUPS, Group.class);
        if (groups != null) {
            this.groups.clear();
            this.groups.addAll(groups);
        }
        List<Long> ids = FileUtil.loadList(context, KEY_FILE_GROUPS_HOT, Long.class);
        if (ids != null) {
            this.hotGroupIds.clear();
            this.hotGroupIds.addAll(ids);
        }

        // Member lists come back as raw maps, so each element is converted with
        // JsonUtil.fromJsonMap; elements that are not maps or fail to convert are dropped.
        Map<Long, List> groupUsers1 = FileUtil.loadMap(context, KEY_FILE_GROUP_USERS, Long.class, List.class);
        if (groupUsers1 != null) {
            for (Map.Entry<Long, List> entry : groupUsers1.entrySet()) {
                List value = entry.getValue();
                if (value != null) {
                    List<GroupUser> users = new ArrayList<GroupUser>();
                    for (Object obj : value) {
                        if (obj instanceof Map) {
                            GroupUser groupUser = JsonUtil.fromJsonMap((Map) obj, GroupUser.class);
                            if (groupUser != null) {
                                users.add(groupUser);
                            }
                        }
                    }
                    this.groupUsers.put(entry.getKey(), users);
                }
            }
        }

        // Same conversion for memberships; the file holds at most the one user saveJoinedGroups
        // wrote.
        Map<Long, List> joinedGroups1 = FileUtil.loadMap(context, KEY_FILE_GROUP_USER_JOIN, Long.class, List.class);
        if (joinedGroups1 != null) {
            for (Map.Entry<Long, List> entry : joinedGroups1.entrySet()) {
                List value = entry.getValue();
                if (value != null) {
                    List<GroupUser> users = new ArrayList<GroupUser>();
                    for (Object obj : value) {
                        if (obj instanceof Map) {
                            GroupUser groupUser = JsonUtil.fromJsonMap((Map) obj, GroupUser.class);
                            if (groupUser != null) {
                                users.add(groupUser);
                            }
                        }
                    }
                    this.joinedGroups.put(entry.getKey(), users);
                }
            }
        }

        // putAll merges the saved topics into whatever is already cached rather than replacing it.
        Map<Long, GroupTopic> topicCache1 = FileUtil.loadMap(context, KEY_FILE_GROUP_TOPIC_CACHE, Long.class, GroupTopic.class);
        if (topicCache1 != null) {
            this.topicCache.putAll(topicCache1);
        }

        // Saved hot pages are appended to the in-memory list, not swapped in.
        List<TopicPage> pages = FileUtil.loadList(context, KEY_FILE_TOPIC_HOT, TopicPage.class);
        if (pages != null) {
            this.hotTopics.addAll(pages);
        }

        // Partake pages are rebuilt field by field because their items come back as maps; items
        // that are not maps are skipped.
        List<Page> list = FileUtil.loadList(context, KEY_FILE_ALL_PARTAKE_TOPICS, Page.class);
        if (list != null) {
            if (list.size() > 0) {
                List<Page<PartakeTopicItem>> tmp = new ArrayList<Page<PartakeTopicItem>>();
                for (Page obj : list) {
                    Page<PartakeTopicItem> page = new Page<PartakeTopicItem>();
                    page.setPageIndex(obj.getPageIndex());
                    page.setHasMore(obj.isHasMore());
                    page.setItems(new ArrayList<PartakeTopicItem>());
                    if (obj.getItems().size() > 0) {
                        for (Object item : obj.getItems()) {
                            if (item instanceof Map) {
                                page.getItems().add(JsonUtil.fromJsonMap((Map) item, PartakeTopicItem.class));
                            }
                        }
                    }
                    tmp.add(page);
                }
                allPartakeTopics.addAll(tmp);
            }
        }
    }

    /**
     * Resolves ids from topicCache and asks the server only for the misses. Example: ids [1, 2, 3]
     * with 2 uncached put 1 and 3 in topics, queryTopics fetches [2], and on success the holder's
     * list becomes [1, 3, 2], cached topics first.
     */
    public void fetchTopics(final Context context, Collection<Long> topicIds, final ActionCallback<GroupTopicsHolder> listener) {
        final List<Long> missedTopicIds = new ArrayList<Long>();
        final List<GroupTopic> topics = new ArrayList<GroupTopic>();
        if (topicIds != null && topicIds.size() > 0) {
            for (Long topicId : topicIds) {
                GroupTopic topic = getTopic(topicId);
                if (topic != null) {
                    topics.add(topic);
                } else {
                    missedTopicIds.add(topicId);
                }
            }
        }

        // Null or empty input also lands here, giving a holder with an empty list and no request.
        if (missedTopicIds.size() == 0) {
            if (listener != null) {
                GroupTopicsHolder holder = new GroupTopicsHolder();
                holder.setStatus("1");
                holder.setGroupTopics(topics);
                // The listener is called synchronously here with no request and an EnabledFlag
                // response.
                listener.actionFinished(null, new EnabledFlag(), holder);
            }
            return;
        }

        queryTopics(context, missedTopicIds, new ActionCallback<GroupTopicsHolder>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupTopicsHolder t) {
                if (BaseResponse2.isSuccess(t)) {
                    if (t.getGroupTopics() != null) {
                        topics.addAll(t.getGroupTopics());
                    }
                    // The server holder is reused with its list replaced by the merged one; on
                    // failure it reaches the listener untouched.
                    t.setGroupTopics(topics);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate while queryAllGroups replaces
     * the list.
     */
    public List<Group> getAllCachedGroupCopy() {
        synchronized (groups) {
            return new ArrayList<Group>(groups);
        }
    }

    /**
     * Synchronized on the manager, the same monitor PartakeTopicsApplier holds while changing this
     * list.
     */
    public synchronized List<Page<PartakeTopicItem>> getAllUserCachedPartakeTopic() {
        return new ArrayList<Page<PartakeTopicItem>>(allPartakeTopics);
    }

    /**
     * Returns a copy of the page list, or null if the group has none; the TopicPage objects inside
     * are the cached ones.
     */
    public List<TopicPage> getCachedGroupEliteTopics(long groupId) {
        List<TopicPage> pages = eliteTopics.get(groupId);

        if (pages != null) {
            synchronized (pages) {
                pages = new ArrayList<TopicPage>(pages);
            }
        }
        return pages;
    }

    /**
     * Same copy-or-null rule as the elite pages, over the group feed.
     */
    public List<TopicPage> getCachedGroupTopics(long groupId) {
        List<TopicPage> pages = groupTopics.get(groupId);

        if (pages != null) {
            synchronized (pages) {
                pages = new ArrayList<TopicPage>(pages);
            }
        }
        return pages;
    }

    /**
     * Copy of the member list under its lock, or null when the group has no entry.
     */
    public List<GroupUser> getCachedGroupUser(long groupId) {
        List<GroupUser> list = groupUsers.get(groupId);
        if (list == null) {
            return null;
        }

        synchronized (list) {
            list = new ArrayList<GroupUser>(list);
        }
        return list;
    }

    /**
     * Resolves hot ids in order and skips ids whose comment is not cached; null when nothing was
     * loaded for the topic.
     */
    public List<GroupTopicComment> getCachedHotComments(long topicId) {
        List<Long> ids = hotCommentIds.get(topicId);

        if (ids != null) {
            ArrayList<GroupTopicComment> tmp = new ArrayList<GroupTopicComment>();
            synchronized (ids) {
                for (Long id : ids) {
                    GroupTopicComment comment = commentCache.get(id);
                    if (comment != null) {
                        tmp.add(comment);
                    }
                }
                return tmp;
            }
        }
        return null;
    }

    /**
     * Returns the cached list itself, not a copy, so changes made through it reach the cache.
     */
    public List<GroupUser> getCachedJoinedGroups(long userId) {

        return joinedGroups.get(userId);
    }

    /**
     * Returns the cached page list itself; saveTopicData reads the current user's pages through
     * here.
     */
    public List<Page<PartakeTopicItem>> getCachedPartakeTopic(long userId) {

        return partakeTopics.get(userId);
    }

    /**
     * Returns the cached praise list itself, or null.
     */
    public List<TopicPraise> getCachedPraiseTopicsUsers(long topicId) {

        return praiseTopicUsers.get(topicId);
    }

    /**
     * Copies the ids under their lock and resolves them outside it. Null for a topic with no ids,
     * including an empty list; otherwise a list that skips uncached comments.
     */
    public List<GroupTopicComment> getCachedTopicComments(long topicId) {
        List<Long> ids = topicComments.get(topicId);

        if (ids != null && ids.size() > 0) {
            synchronized (ids) {
                ids = new ArrayList<Long>(ids);
            }
        } else {
            return null;
        }

        List<GroupTopicComment> comments = new ArrayList<GroupTopicComment>();
        for (Long id : ids) {
            GroupTopicComment comment = commentCache.get(id);
            if (comment != null) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /**
     * Flattens all the user's pages into one topic list in page order; the result is empty, not
     * null, when nothing is cached.
     */
    public List<GroupTopic> getCachedUserGroupTopic(long userId) {
        List<GroupTopic> list = new ArrayList<GroupTopic>();

        List<Page<Long>> pages = userGroupTopics.get(userId);
        if (pages != null) {
            for (Page<Long> pageIds : pages) {
                if (pageIds.getItems() != null) {
                    for (Long id : pageIds.getItems()) {
                        GroupTopic topic = topicCache.get(id);
                        if (topic != null) {
                            list.add(topic);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the cached praise list itself, or null.
     */
    public List<TopicPraise> getCachedUserPraiseTopics(long userId) {

        return userPraiseTopics.get(userId);
    }

    /**
     * The outer size check skips locking when there are no hot ids; the check is repeated under
     * the lock before iterating.
     */
    public List<Group> getHotGroups() {
        List<Group> hotGroups = new ArrayList<Group>();
        if (hotGroupIds.size() > 0) {
            synchronized (groups) {
                if (hotGroupIds.size() > 0) {
                    for (Long id : hotGroupIds) {
                        Group group = getGroup(id);
                        if (group != null) {
                            hotGroups.add(group);
                        }
                    }
                }
            }
        }
        return hotGroups;
    }

    /**
     * Copy taken under the hot list's lock; the TopicPage objects are shared with the cache.
     */
    public List<TopicPage> getHotTopics() {
        synchronized (hotTopics) {
            return new ArrayList<TopicPage>(hotTopics);
        }
    }

    /**
     * Copies the ids under lock, then resolves them without it; ids with no cached topic are left
     * out.
     */
    public List<GroupTopic> getRecentTopics() {
        List<GroupTopic> objects = new ArrayList<GroupTopic>();
        List<Long> ids;

        synchronized (recentTopicIds){
            ids = new ArrayList<Long>(recentTopicIds);
        }
        for(Long id : ids){
            GroupTopic topic = getTopic(id);
            if(topic != null){
                objects.add(topic);
            }
        }
        return objects;
    }

    /**
     * On success with a member record, puts the group first in the current user's memberships and
     * the user first in the group's members, saves both, raises memberCount and notifies.
     */
    public void joinGroup(final Context context, final long groupId, final ActionCallback<JoinGroupResponse> listener) {
        JoinGroup request = new JoinGroup(context, groupId);
        ActionCallback<JoinGroupResponse> joinListener = new ActionCallback<JoinGroupResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, JoinGroupResponse t) {
                // A success without a member record changes nothing, and the listener is still
                // called.
                if (t != null && t.isSuccess() && t.getGroupUser() != null) {
                        List<GroupUser> groupUserList = null;
                        try {
                            groupUserList = joinedGroups.get(UserManager.getInstance().getCurrentUserOrFake().getId());
                            if (groupUserList == null) {
                                groupUserList = new ArrayList<GroupUser>();
                                joinedGroups.put(UserManager.getInstance().getCurrentUserOrFake().getId(), groupUserList);
                            } else {
                                // The backward loop removes any earlier record for this group so
                                // the new one is not listed twice.
                                for (int i = groupUserList.size() - 1; i >= 0; i--) {
                                    if (groupUserList.get(i).getGroupId() == groupId) {
                                        groupUserList.remove(i);
                                    }
                                }
                            }
                            groupUserList.add(0, t.getGroupUser());
                            saveJoinedGroups(context);
                        } catch (Exception e) {
                        }

                        try {
                            groupUserList = groupUsers.get(groupId);
                            if (groupUserList == null) {
                                groupUserList = new ArrayList<GroupUser>();
                                groupUsers.put(groupId, groupUserList);
                            } else {
                                for (int i = groupUserList.size() - 1; i >= 0; i--) {
                                    if (groupUserList.get(i).getUserId() == UserManager.getInstance().getCurrentUserOrFake().getId()) {
                                        groupUserList.remove(i);
                                    }
                                }
                            }
                            groupUserList.add(0, t.getGroupUser());
                            saveGroupUsers(context);
                        } catch (Exception e) {

                        }

                        // memberCount is changed locally without asking the server for new stats.
                        GroupStat stat = getGroupStat(groupId);
                        if (stat != null) {
                            stat.setMemberCount(stat.getMemberCount() + 1);
                        }

                        NotificationCenter.getInstance().postNotification("NOTIFICATION_GROUP_JOIN_UPDATE", null);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        };

        ApiClient.execute(request, JoinGroupResponse.class, joinListener);
    }

    /**
     * Mirror of joinGroup: drops the group from the current user's memberships and the user from
     * the group's members. Memberships are saved even when no list was cached, while members are
     * saved only if the group's list existed.
     */
    public void leaveGroup(final Context context, final long groupId, final ActionCallback<JoinGroupResponse> listener) {
        LeaveGroup request = new LeaveGroup(context, groupId);

        ActionCallback<JoinGroupResponse> leaveListener = new ActionCallback<JoinGroupResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, JoinGroupResponse t) {
                if (t != null && t.isSuccess()) {
                        List<GroupUser> list = null;
                        try {
                            list = joinedGroups.get(UserManager.getInstance().getCurrentUserOrFake().getId());
                            if (list != null) {
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (list.get(i).getGroupId() == groupId) {
                                        list.remove(i);
                                    }
                                }
                            }
                            saveJoinedGroups(context);
                        } catch (Exception e) {
                        }

                        try {
                            list = groupUsers.get(groupId);
                            if (list != null) {
                                for (int i = list.size() - 1; i >= 0; i--) {
                                    if (list.get(i).getUserId() == UserManager.getInstance().getCurrentUserOrFake().getId()) {
                                        list.remove(i);
                                    }
                                }
                                saveGroupUsers(context);
                            }
                        } catch (Exception e) {

                        }

                        GroupStat stat = getGroupStat(groupId);
                        if (stat != null) {
                            // Floored at 0 so a count that was never loaded cannot go negative.
                            stat.setMemberCount(Math.max(0, stat.getMemberCount() - 1));
                        }

                        NotificationCenter.getInstance().postNotification("NOTIFICATION_GROUP_JOIN_UPDATE", null);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        };

        ApiClient.execute(request, JoinGroupResponse.class, leaveListener);
    }

    /**
     * Caches each returned topic and stores its ids as one page under the group.
     */
    public void loadEliteTopics(final Context context, final long groupId, final int pageIndex, final int pageSize, final ActionCallback<GroupTopicsHolder> listener) {

        LoadGroupTopicPage request = new LoadGroupTopicPage(context, null, groupId, null, pageIndex, pageSize, "1", null);

        ActionCallback<GroupTopicsHolder> pageListener = new ActionCallback<GroupTopicsHolder>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupTopicsHolder t) {
                if (t != null && t.isSuccess()) {

                        List<TopicPage> pages = eliteTopics.get(groupId);
                        if (pages == null) {
                            pages = new ArrayList<TopicPage>();
                            eliteTopics.put(groupId, pages);
                        }

                        // Page 0 clears the earlier pages, so a refresh replaces the list; later
                        // pages append in arrival order.
                        if (pageIndex == 0) {
                            synchronized (pages) {
                                pages.clear();
                            }
                        }

                        // A null topic list caches nothing and adds no page; after page 0 that
                        // leaves the list empty.
                        if (t.getGroupTopics() != null) {
                            TopicPage page = new TopicPage();
                            page.setPageIndex(pageIndex);
                            page.setTopics(new ArrayList<Long>());
                            for(GroupTopic topic : t.getGroupTopics()){
                                topicCache.put(topic.getId(), topic);
                                page.getTopics().add(topic.getId());
                            }
                            synchronized (pages) {
                                pages.add(page);
                            }

                        }
                }
                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }

            }
        };
        ApiClient.execute(request, GroupTopicsHolder.class, pageListener);
    }

    /**
     * Loads a page of hot comments for the topic, caching each comment and its id.
     */
    public void loadHotCommentPage(final Context context, final Long topicId, final int pageIndex, final int pageSize, final ActionCallback<CommentsResponse> listener) {
        LoadTopicCommentPage action = new LoadTopicCommentPage(context, topicId, pageIndex, pageSize, "1");
        ApiClient.execute(action, CommentsResponse.class, new ActionCallback<CommentsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, CommentsResponse t) {
                if (BaseResponse2.isSuccess(t)) {
                    // A null topicId caches nothing; the listener still gets the response.
                    if (topicId != null && t.getComments() != null) {
                        List<Long> ids = hotCommentIds.get(topicId);
                        if (ids == null) {
                            ids = new ArrayList<Long>();
                            hotCommentIds.put(topicId, ids);
                        }
                        // Page 0 starts the hot list over; later pages append.
                        if (pageIndex == 0) {
                            ids.clear();
                        }
                        List<Long> addIds = new ArrayList<Long>();
                        for (GroupTopicComment comment : t.getComments()) {
                            addIds.add(comment.getId());
                            commentCache.put(comment.getId(), comment);
                        }
                        synchronized (ids) {
                            ids.addAll(addIds);
                        }

                        try {
                            GroupTopic topic = getTopic(topicId);
                            // Only raises the topic's count, never lowers it. Example: count 3
                            // with 5 hot ids loaded sets the count to 5; count 8 with 5 ids leaves
                            // 8.
                            if (topic != null && ids.size() > topic.getCommentCount()) {
                                topic.setCommentCount(ids.size());
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Loads a page of hot topics across all groups into hotTopics.
     */
    public void loadHotTopics(final Context context, final int pageIndex, final int pageSize, final ActionCallback<GroupTopicsHolder> listener) {

        LoadGroupTopicPage request = new LoadGroupTopicPage(context, null, null, null, pageIndex, pageSize, null, "1");

        ApiClient.execute(request, GroupTopicsHolder.class, new ActionCallback<GroupTopicsHolder>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupTopicsHolder t) {
                if (t != null && t.isSuccess()) {
                    // Page 0 clears the hot pages before the new one is added.
                    if (pageIndex == 0) {
                        synchronized (hotTopics) {
                            hotTopics.clear();
                        }

                    }

                    if (t.getGroupTopics() != null) {
                        TopicPage page = new TopicPage();
                        page.setPageIndex(pageIndex);
                        page.setTopics(new ArrayList<Long>());
                        for (GroupTopic topic : t.getGroupTopics()) {
                            topicCache.put(topic.getId(), topic);
                            page.getTopics().add(topic.getId());
                        }
                        synchronized (hotTopics) {
                            hotTopics.add(page);
                        }

                        // Saves after each non-null page, so the file keeps the latest hot pages
                        // and the topics they point to.
                        saveTopicData(context);
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * One loader for three feeds; which one receives the ids depends on groupId and userId.
     */
    public void loadMoreGroupTopic(final Context context, final Long userId, final Long groupId, final int pageIndex, final int pageSize, final ActionCallback<GroupTopicsHolder> listener) {

        LoadGroupTopicPage request = new LoadGroupTopicPage(context, userId, groupId, null, pageIndex, pageSize, null, null);

        ActionCallback<GroupTopicsHolder> pageListener = new ActionCallback<GroupTopicsHolder>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupTopicsHolder t) {
                // Every returned topic is cached first, whichever branch then stores its ids.
                if (t != null && t.isSuccess()) {
                    if (t.getGroupTopics() != null) {
                        for (GroupTopic topic : t.getGroupTopics()) {
                            topicCache.put(topic.getId(), topic);
                        }
                    }

                    // A group's feed, a user's topics, or otherwise the recent topics
                    if (groupId != null && (userId == null || userId == 0 || userId == Long.MAX_VALUE)) {
                        List<TopicPage> pages = groupTopics.get(groupId);

                        if (pages == null) {
                            pages = new ArrayList<TopicPage>();
                            groupTopics.put(groupId, pages);
                        }

                        // Page 0 clears the group's feed; later pages append.
                        if (pageIndex == 0) {
                            synchronized (pages) {
                                pages.clear();
                            }
                        }

                        if (t.getGroupTopics() != null) {
                            TopicPage page = new TopicPage();
                            page.setPageIndex(pageIndex);
                            page.setTopics(new ArrayList<Long>());
                            for(GroupTopic topic : t.getGroupTopics()){
                                page.getTopics().add(topic.getId());
                            }
                            synchronized (pages) {
                                pages.add(page);
                            }
                        }
                    } else if (userId != null && userId != Long.MAX_VALUE && userId != 0) {
                        List<Page<Long>> pageList = userGroupTopics.get(userId);
                        if (pageList == null) {
                            pageList = new ArrayList<Page<Long>>();
                            userGroupTopics.put(userId, pageList);
                        }

                        // Page 0 starts the user's pages over.
                        if (pageIndex == 0) {
                            pageList.clear();
                        }

                        Page<Long> page = new Page<Long>();
                        page.setPageIndex(pageIndex);
                        // hasMore is worked out by BaseResponse2.hasMore from the last flag, the
                        // returned list and the page size.
                        page.setHasMore(BaseResponse2.hasMore(t.isLast(), t.getGroupTopics(), pageSize));
                        page.setItems(new ArrayList<Long>());
                        if (t.getGroupTopics() != null) {
                            for (GroupTopic topic : t.getGroupTopics()) {
                                page.getItems().add(topic.getId());
                            }
                        }
                        pageList.add(page);

                    }else{
                        // The recent list is reset and filled under its own lock, so
                        // getRecentTopics copies either the old or the new ids.
                        synchronized (recentTopicIds){
                            if(pageIndex == 0){
                                recentTopicIds.clear();
                            }
                            for(GroupTopic topic : t.getGroupTopics()){
                                recentTopicIds.add(topic.getId());
                            }
                        }
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        };

        ApiClient.execute(request, GroupTopicsHolder.class, pageListener);
    }

    /**
     * Appends a page of comments after lastId to the topic's cached comment ids.
     */
    public void loadMoreGroupTopicComments(final Context context, final long topicId, long lastId, int pageSize, final ActionCallback<CommentsResponse> listener) {

        LoadMoreGroupTopicComments request = new LoadMoreGroupTopicComments(context, topicId, lastId, pageSize);

        ActionCallback<CommentsResponse> commentListener = new ActionCallback<CommentsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, CommentsResponse t) {

                if (t != null && t.isSuccess()) {
                    // A success with no comment list leaves the caches alone and returns after
                    // calling the listener.
                    if (t.getComments() == null) {
                        if (listener != null) {
                            listener.actionFinished(request, response, t);
                        }
                        return;
                    }
                    List<Long> ids = topicComments.get(topicId);
                    if (ids == null) {
                        ids = new ArrayList<Long>();
                        topicComments.put(topicId, ids);
                    }

                    synchronized (ids) {
                        for (GroupTopicComment comment : t.getComments()) {
                            try {
                                commentCache.put(comment.getId(), comment);
                                // Ids are appended in server order after those already cached.
                                ids.add(comment.getId());
                            } catch (Exception e) {
                            }
                        }
                    }

                    GroupTopic topic = getTopic(topicId);
                    if (topic != null) {
                        // Example: count 10, 8 ids now cached after a page of 3 with pageSize 5; 3
                        // < 5, so the count becomes 8.
                        long idSize = ids.size();
                        long commentSize = t.getComments().size();
                        // A short page means the end was reached, so the loaded count is the real total
                        if (topic.getCommentCount() < idSize || commentSize < pageSize) {
                            topic.setCommentCount(idSize);
                        }
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        };

        ApiClient.execute(request, CommentsResponse.class, commentListener);
    }

    /**
     * Appends a page of members after lastId and saves the whole member map.
     */
    public void loadMoreGroupUsers(final Context context, final long groupId, long lastId, int pageSize, final ActionCallback<GroupUsersResponse> listener) {

        LoadMoreGroupUsers request = new LoadMoreGroupUsers(context, groupId, lastId, pageSize);

        ActionCallback<GroupUsersResponse> userListener = new ActionCallback<GroupUsersResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupUsersResponse t) {
                // Only a non-null member list is needed; the response's success flag is not
                // checked here.
                if (t != null && t.getGroupUsers() != null) {
                    List<GroupUser> groupUserList = groupUsers.get(groupId);
                    if (groupUserList == null) {
                        groupUserList = new ArrayList<GroupUser>();
                        groupUsers.put(groupId, groupUserList);
                    }

                    synchronized (groupUserList) {
                        groupUserList.addAll(t.getGroupUsers());
                    }

                    saveGroupUsers(context);

                    if (!t.getGroupUsers().isEmpty()) {
                        List<Long> userIds = new ArrayList<Long>();
                        for (GroupUser user : t.getGroupUsers()) {
                            userIds.add(user.getUserId());
                        }
                        // Fetches the new members' profiles through UserCache2; its callback hands
                        // the listener this member response, not the profile response.
                        UserCache2.getInstance().queryUsers(context, userIds, new ActionCallback<UserListResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, UserListResponse userListResponse1) {
                                if (listener != null) {
                                    listener.actionFinished(request, response, t);
                                }
                            }
                        });
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        };
        ApiClient.execute(request, GroupUsersResponse.class, userListener);
    }

    /**
     * Appends a page of praise records after lastId to the topic's list, the user's list or both.
     */
    public void loadMorePraiseTopic(final Context context, final Long topicId, final Long userId, long lastId, int pageSize, final ActionCallback<PraiseTopicsResponse> listener) {

        LoadMorePraiseTopic request = new LoadMorePraiseTopic(context, topicId, userId, lastId, pageSize);

        ActionCallback<PraiseTopicsResponse> praiseListener = new ActionCallback<PraiseTopicsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, PraiseTopicsResponse t) {

                // When both topicId and userId are set, the same records are added to both lists.
                if (t != null && t.isSuccess()) {
                    if (topicId != null) {
                        List<TopicPraise> praiseTopicList = praiseTopicUsers.get(topicId);
                        if (praiseTopicList == null) {
                            praiseTopicList = new ArrayList<TopicPraise>();
                            praiseTopicUsers.put(topicId, praiseTopicList);
                        }

                        if (t.getPraiseTopics() != null) {
                            praiseTopicList.addAll(t.getPraiseTopics());
                        }
                    }
                    if (userId != null) {
                        List<TopicPraise> topicPraises = userPraiseTopics.get(userId);
                        if (topicPraises == null) {
                            topicPraises = new ArrayList<TopicPraise>();
                            userPraiseTopics.put(userId, topicPraises);
                        }

                        if (t.getPraiseTopics() != null) {
                            topicPraises.addAll(t.getPraiseTopics());
                        }
                    }

                    // Every record is also cached by its own id.
                    if (t.getPraiseTopics() != null) {
                        for (TopicPraise topicPraise : t.getPraiseTopics()) {
                            praiseTopicCache.put(topicPraise.getId(), topicPraise);
                        }
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }

            }
        };

        ApiClient.execute(request, PraiseTopicsResponse.class, praiseListener);
    }

    /**
     * All work after the response is done by PartakeTopicsCallback; a null userId sends the page
     * into allPartakeTopics.
     */
    public void loadPartakeTopics(Context context, Long userId, int pageIndex, int pageSize, ActionCallback<PartakeTopicsResponse> listener) {

        LoadPartakeTopics request = new LoadPartakeTopics(context, userId, pageIndex, pageSize);

        ActionCallback<PartakeTopicsResponse> topicListener = new PartakeTopicsCallback(this, userId, pageIndex, pageSize, context, listener);

        ApiClient.execute(request, PartakeTopicsResponse.class, topicListener);
    }

    /**
     * On success marks the passed topic praised, raises its count and appends a locally built
     * praise record for the current user.
     */
    public void praiseTopic(final Context context, final GroupTopic topic, final ActionCallback<BaseResponse2> listener) {
        PraiseTopic action = new PraiseTopic(context, topic.getId(), topic.getUserId());
        ApiClient.execute(action, BaseResponse2.class, new ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 t) {
                if (t != null && t.isSuccess()) {
                    topic.setPraised(true);
                    topic.setPraiseCount(topic.getPraiseCount() + 1);

                    List<TopicPraise> praiseList = praiseTopicUsers.get(topic.getId());
                    if (praiseList == null) {
                        praiseList = new ArrayList<TopicPraise>();
                        praiseTopicUsers.put(topic.getId(), praiseList);
                    }

                    // The record is built locally with the current time and carries no server id.
                    TopicPraise topicPraise = new TopicPraise();
                    topicPraise.setCreateTime(new Date());
                    topicPraise.setTopicId(topic.getId());
                    topicPraise.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());

                    praiseList.add(topicPraise);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_GROUP_TOPIC_PRAISE_UPDATE", null);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * On success marks the passed comment praised and raises its count; no cached list changes.
     */
    public void praiseTopicComment(final Context context, final long topicId, final CommentBase comment, final ActionCallback<BaseResponse2> listener) {

        ApiClient.execute(new PraiseTopicComment(context, topicId, comment.getId(), comment.getUserId()), BaseResponse2.class, new ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 t) {

                if (BaseResponse2.isSuccess(t)) {
                    comment.setPraised(true);
                    comment.setPraiseCount(comment.getPraiseCount() + 1);

                    NotificationCenter.getInstance().postNotification("NOTIFICATION_COMMENT_PRAISE_UPDATE", null);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Uploads the sections' photos on a scheduled task, then publishes the content as JSON.
     */
    public void publishGroupTopic(final Context context, final long groupId, final PublishContent content, final ActionCallback<BaseResponse2> listener) {

        // The user id is read at call time, so the topic is credited to whoever was current when
        // publishing started.
        final long userId = UserManager.getInstance().getCurrentUserOrFake().getId();

        ExecutorUtil.runScheduled(new Runnable() {
            @Override
            public void run() {
                try {
                    if (uploadPhotos(context, content.getSections())) {
                        // The same JSON string is sent and stored as the local topic's content.
                        final String contentJson = JsonUtil.toJsonString(content);

                        ApiClient.execute(new PublishGroupTopic(context, groupId, contentJson), IdResponse.class, new ActionCallback<IdResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, IdResponse t) {
                                // Needs both the transport response and the body to report
                                // success.
                                if (response.isSuccess() && t != null && t.isSuccess()) {
                                    final GroupTopic topic = new GroupTopic();
                                    topic.setGroupId(groupId);
                                    topic.setContent(contentJson);
                                    topic.setId(t.getId());
                                    topic.setCreateTime(System.currentTimeMillis());
                                    topic.setUserId(userId);

                                    // A non-positive id builds a topic that is never cached,
                                    // though the notification still goes out.
                                    if (topic.getId() > 0) {
                                        List<Page<Long>> list = userGroupTopics.get(userId);
                                        if (list == null) {
                                            list = new ArrayList<Page<Long>>();
                                            userGroupTopics.put(userId, list);
                                        }
                                        Page<Long> page = null;
                                        // Only the first cached page of the user's topics gets the
                                        // new id at its front; with no page cached the topic lives
                                        // only in topicCache.
                                        if (list.size() > 0) {
                                            page = list.get(0);
                                        }
                                        if (page != null) {
                                            if (page.getItems() != null) {
                                                page.getItems().add(0, topic.getId());
                                            }
                                        }

                                        topicCache.put(topic.getId(), topic);
                                    }
                                    NotificationCenter.getInstance().postNotification("NOTIFICATION_GROUP_TOPIC_UPDATE", null);
                                }

                                if (listener != null) {
                                    listener.actionFinished(request, response, t);
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.actionFinished(null, new DisabledFlag(), null);
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.actionFinished(null, new DisabledFlag(), null);
                    }
                }

            }
        });
    }

    /**
     * Sends a vote for the option on the topic and records it locally.
     */
    public void publishVote(final Context context, final GroupTopic topic, final PublishContent.VoteOption option, String privateMessage, final ActionCallback<VoteResponse> listener) {

        ApiClient.execute(new VoteGroupTopic(context, topic.getId(), null, topic.getGroupId(), topic.getUserId(), option.getId()), VoteResponse.class, new ActionCallback<VoteResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, VoteResponse t) {

                if (t != null && t.isSuccess()) {
                    // The chosen option id is stored on the topic as a string.
                    topic.setChoice("" + option.getId());
                    // A vote can come back with a comment, which is cached and put first in the
                    // topic's comment list.
                    if (t.getGroupTopicComment() != null) {
                        List<Long> ids = topicComments.get(topic.getId());
                        if (ids == null) {
                            ids = new ArrayList<Long>();
                            topicComments.put(topic.getId(), ids);
                        }
                        commentCache.put(t.getGroupTopicComment().getId(), t.getGroupTopicComment());
                        synchronized (ids) {
                            ids.add(0, t.getGroupTopicComment().getId());
                        }
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Loads every group with hot ids and stats.
     */
    public void queryAllGroups(final Context context, final ActionCallback<GroupListResponse> listener) {
        ApiClient.execute(new GetAllGroups(context), GroupListResponse.class, new ActionCallback<GroupListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupListResponse t) {

                if (t != null && t.isSuccess() && t.getGroups() != null) {
                    // Groups and hot ids are replaced together under the groups lock, so readers
                    // that take the lock see both updated at once.
                    synchronized (groups) {
                        groups.clear();
                        groups.addAll(t.getGroups());
                        hotGroupIds.clear();
                        if (t.getHotIds() != null) {
                            hotGroupIds.addAll(t.getHotIds());
                        }
                    }
                    // Stats are merged by group id; stats for groups not in this response stay
                    // cached.
                    if (t.getGroupStats() != null) {
                        for (GroupStat stat : t.getGroupStats()) {
                            groupStats.put(stat.getGroupId(), stat);
                        }
                    }

                    // Only groups and hot ids are saved; stats stay in memory.
                    saveGroups(context);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Only fills commentCache; no topic's id list changes.
     */
    public void queryGroupTopicCommentByIds(final Context context, Collection<Long> ids, final ActionCallback<CommentsResponse> listener) {
        GetGroupTopicCommentsByIds action = new GetGroupTopicCommentsByIds(context, ids);
        ApiClient.execute(action, CommentsResponse.class, new ActionCallback<CommentsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, CommentsResponse t) {
                if (t != null && t.isSuccess()) {
                    if (t.getComments() != null) {
                        for (GroupTopicComment comment : t.getComments()) {
                            commentCache.put(comment.getId(), comment);
                        }
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Loads the groups a user has joined.
     */
    public void queryJoinedGroup(final Context context, final long userId, final ActionCallback<GroupUsersResponse> listener) {
        GetJoinedGroups request = new GetJoinedGroups(context, userId);

        ActionCallback<GroupUsersResponse> joinListener = new ActionCallback<GroupUsersResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupUsersResponse t) {
                if (t != null && t.isSuccess()) {
                    // Replaces the cached list with the server list, with an empty list when the
                    // response has no list.
                    joinedGroups.put(userId, t.getGroupUsers() != null ? t.getGroupUsers() : new ArrayList<GroupUser>());
                    // saveJoinedGroups writes the current user's entry, whichever userId was
                    // queried.
                    saveJoinedGroups(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_GROUP_JOIN_UPDATE", null);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        };

        ApiClient.execute(request, GroupUsersResponse.class, joinListener);
    }

    /**
     * Fetches comment praise records by id and caches them by id only.
     */
    public void queryPraiseTopicComments(Context context, Collection<Long> ids, final ActionCallback<PraiseCommentsResponse> listener) {
        GetPraiseTopicCommentByIdsRequest request = new GetPraiseTopicCommentByIdsRequest(context, ids);
        ApiClient.execute(request, PraiseCommentsResponse.class, new ActionCallback<PraiseCommentsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request1, Response response, PraiseCommentsResponse t) {
                if (BaseResponse2.isSuccess(t) && t.getPraises() != null) {
                    for (PraiseComment comment : t.getPraises()) {
                        praiseCache.put(comment.getId(), comment);
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request1, response, t);
                }
            }
        });
    }

    /**
     * Fetches topic praise records by id and caches them by id only.
     */
    public void queryPraiseTopics(Context context, Collection<Long> ids, final ActionCallback<PraiseTopicsResponse> listener) {
        GetPraiseTopicByIdsRequest action = new GetPraiseTopicByIdsRequest(context, ids);

        ApiClient.execute(action, PraiseTopicsResponse.class, new ActionCallback<PraiseTopicsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, PraiseTopicsResponse t) {
                if (BaseResponse2.isSuccess(t) && t.getPraiseTopics() != null) {
                    for (TopicPraise topicPraise : t.getPraiseTopics()) {
                        praiseTopicCache.put(topicPraise.getId(), topicPraise);
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }

            }
        });
    }

    /**
     * Caches under the requested id rather than the id inside the returned topic.
     */
    public void queryTopic(Context context, final long topicId, final ActionCallback<TopicResponse> listener) {
        GetTopicById action = new GetTopicById(context, topicId);
        ApiClient.execute(action, TopicResponse.class, new ActionCallback<TopicResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, TopicResponse t) {

                if (t != null && t.isSuccess() && t.getGroupTopic() != null) {
                    topicCache.put(topicId, t.getGroupTopic());
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });


    }

    /**
     * Caches every returned topic; fetchTopics and PartakeTopicsCallback rely on this to fill
     * their misses.
     */
    public void queryTopics(Context context, Collection<Long> ids, final ActionCallback<GroupTopicsHolder> listener) {
        GetTopicByIds action = new GetTopicByIds(context, ids);


        ApiClient.execute(action, GroupTopicsHolder.class, new ActionCallback<GroupTopicsHolder>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupTopicsHolder t) {
                if (BaseResponse2.isSuccess(t)) {
                    if (t.getGroupTopics() != null) {
                        for (GroupTopic topic : t.getGroupTopics()) {
                            topicCache.put(topic.getId(), topic);
                        }
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Loads the first page of a topic's comments and replaces its cached id list with that page.
     */
    public void refreshGroupTopicComments(Context context, final long topicId, int pageSize, final ActionCallback<CommentsResponse> listener) {
        RefreshGroupTopicComments request = new RefreshGroupTopicComments(context, topicId, pageSize);
        ActionCallback<CommentsResponse> commentsListener = new ActionCallback<CommentsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, CommentsResponse t) {
                if (t != null && t.isSuccess() && t.getComments() != null) {
                    List<Long> commentIds = new ArrayList<Long>();
                    for (GroupTopicComment comment : t.getComments()) {
                        commentIds.add(comment.getId());
                        commentCache.put(comment.getId(), comment);
                    }
                    // A new list replaces the entry, so ids cached from later pages are dropped.
                    topicComments.put(topicId, commentIds);

                    GroupTopic topic = getTopic(topicId);
                    if (topic != null) {
                        long tsize = t.getComments().size();
                        // Example: count 40 with 20 returned and pageSize 20 keeps 40; count 40
                        // with 12 returned sets it to 12, since 12 < 20 marks the end.
                        if (topic.getCommentCount() < tsize || tsize < pageSize) {
                            topic.setCommentCount(tsize);
                        }
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        };

        ApiClient.execute(request, CommentsResponse.class, commentsListener);
    }

    /**
     * Replaces the cached members. On a non-empty list the listener waits for the profile query;
     * on an empty list it is called at once.
     */
    public void refreshGroupUsers(final Context context, final long groupId, int pageSize, final ActionCallback<GroupUsersResponse> listener) {
        RefreshGroupUsers request = new RefreshGroupUsers(context, groupId, pageSize);

        ActionCallback<GroupUsersResponse> userListener = new ActionCallback<GroupUsersResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupUsersResponse t) {
                if (t != null && t.getGroupUsers() != null) {
                    // The response's own list becomes the cache entry, and loadMoreGroupUsers
                    // later appends to it.
                    groupUsers.put(groupId, t.getGroupUsers());
                    saveGroupUsers(context);

                    if (!t.getGroupUsers().isEmpty()) {
                        List<Long> userIds = new ArrayList<Long>();
                        for (GroupUser user : t.getGroupUsers()) {
                            userIds.add(user.getUserId());
                        }
                        UserCache2.getInstance().queryUsers(context, userIds, new ActionCallback<UserListResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, UserListResponse userListResponse1) {
                                if (listener != null) {
                                    listener.actionFinished(request, response, t);
                                }
                            }
                        });
                    } else if (listener != null) {
                        listener.actionFinished(request, response, t);
                    }
                } else {
                    if (listener != null) {
                        listener.actionFinished(request, response, t);
                    }
                }
            }
        };

        ApiClient.execute(request, GroupUsersResponse.class, userListener);
    }

    /**
     * Replaces the cached praise list of the topic, the user or both with the first page.
     */
    public void refreshPraiseTopic(final Context context, final Long topicId, final Long userId, int pageSize, final ActionCallback<PraiseTopicsResponse> listener) {
        RefreshPraiseTopic request = new RefreshPraiseTopic(context, topicId, userId, pageSize);

        ActionCallback<PraiseTopicsResponse> praiseListener = new ActionCallback<PraiseTopicsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, PraiseTopicsResponse t) {
                if (t != null && t.isSuccess()) {

                    if (topicId != null) {
                        // Replaces, with an empty list when the response has no list.
                        praiseTopicUsers.put(topicId, t.getPraiseTopics() != null ? t.getPraiseTopics() : new ArrayList<TopicPraise>());
                    }
                    if (userId != null) {
                        // When both ids are set, the topic and the user entries hold the same list
                        // object.
                        userPraiseTopics.put(userId, t.getPraiseTopics() != null ? t.getPraiseTopics() : new ArrayList<TopicPraise>());
                    }

                    if (t.getPraiseTopics() != null) {
                        for (TopicPraise topicPraise : t.getPraiseTopics()) {
                            praiseTopicCache.put(topicPraise.getId(), topicPraise);
                        }
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }

            }
        };

        ApiClient.execute(request, PraiseTopicsResponse.class, praiseListener);
    }


    /**
     * Deletes a comment and updates the topic's count and id list.
     */
    public void requestDeleteComment(Context context, final long topicId, final long commentId, final ActionCallback<BaseResponse2> listener) {
        DeleteGroupTopicComment action = new DeleteGroupTopicComment(context, topicId, commentId);

        ActionCallback<BaseResponse2> commentListener = new ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 t) {

                if (BaseResponse2.isSuccess(t)) {
                    try {
                        GroupTopic topic = getTopic(topicId);
                        if (topic != null) {
                            // Floored at 0 so a missing count cannot go negative.
                            topic.setCommentCount(Math.max(0, topic.getCommentCount() - 1));
                        }
                        List<Long> comments = topicComments.get(topicId);
                        if (comments != null) {
                            // Long.valueOf makes this remove(Object) by value rather than
                            // remove(int) by index; commentCache keeps the comment object.
                            comments.remove(Long.valueOf(commentId));
                        }
                    } catch (Exception e) {

                    }

                    NotificationCenter.getInstance().postNotification("NOTIFICATION_GROUP_TOPIC_COMMENT_UPDATE", null);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        };

        ApiClient.execute(action, BaseResponse2.class, commentListener);
    }


    /**
     * Wraps the single id in requestGroupStates and converts the result: status, message and the
     * first stat go into a GroupStateResponse.
     */
    public void requestGroupState(Context context, long groupId, final ActionCallback<GroupStateResponse> listener) {
        requestGroupStates(context, Arrays.asList(groupId), new ActionCallback<GroupStatsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupStatsResponse gt) {
                if (listener != null) {
                    GroupStateResponse r = new GroupStateResponse();
                    // A null inner result still gives the listener an empty GroupStateResponse
                    // rather than null.
                    if (gt != null) {
                        r.setStatus(gt.getStatus());
                        if (gt.getGroupStats() != null && gt.getGroupStats().size() > 0) {
                            r.setGroupStat(gt.getGroupStats().get(0));
                        }
                        r.setMessage(gt.getMessage());
                    }
                    listener.actionFinished(request, response, r);
                }
            }
        });
    }

    /**
     * Stats for the requested groups are merged into groupStats by group id.
     */
    public void requestGroupStates(Context context, List<Long> groupIds, final ActionCallback<GroupStatsResponse> listener) {
        GetGroupStat action = new GetGroupStat(context, groupIds);
        ApiClient.execute(action, GroupStatsResponse.class, new ActionCallback<GroupStatsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupStatsResponse t) {
                if (t != null && t.isSuccess() && t.getGroupStats() != null) {
                    for (GroupStat stat : t.getGroupStats()) {
                        groupStats.put(stat.getGroupId(), stat);
                    }
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Marks the passed comment praise as thanked only after both the transport response and the
     * body report success.
     */
    public void requestThankPraiseTopicComment(Context context, final PraiseComment praiseComment, final ActionCallback<BaseResponse2> listener) {

        ThankPraiseTopicCommentRequest action = new ThankPraiseTopicCommentRequest(context, praiseComment.getId(), praiseComment.getCommentId(), praiseComment.getUserId());

        ApiClient.execute(action, BaseResponse2.class, new ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 t) {
                if (response.isSuccess() && t != null && t.isSuccess()) {
                    praiseComment.setThank(1);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        });
    }

    /**
     * Searches topics by keyword; results go into topicCache only and are not kept in any page
     * list.
     */
    public void searchTopics(Context context, String keyword, int page, int pageSize, final ActionCallback<GroupTopicsHolder> listener) {
        LoadGroupTopicPage request = new LoadGroupTopicPage(context, null, null, keyword, page, pageSize, null, null);

        ActionCallback<GroupTopicsHolder> pageListener = new ActionCallback<GroupTopicsHolder>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, GroupTopicsHolder t) {
                if (t != null && t.isSuccess() && t.getGroupTopics() != null) {
                    for (GroupTopic topic : t.getGroupTopics()) {
                        topicCache.put(topic.getId(), topic);
                    }
                    // saveTopicData then persists whichever cached topics the hot and partake
                    // pages reference.
                    saveTopicData(context);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }
        };

        ApiClient.execute(request, GroupTopicsHolder.class, pageListener);
    }

    /**
     * Marks the passed topic praise as thanked on success; no cached list changes.
     */
    public void thankPraiseTopic(Context context, final TopicPraise topicPraise, final ActionCallback<BaseResponse2> listener) {
        ThankPraiseTopic action = new ThankPraiseTopic(context, topicPraise.getId(), topicPraise.getTopicId(), topicPraise.getUserId());
        ApiClient.execute(action, BaseResponse2.class, new ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 t) {

                if (t != null && t.isSuccess()) {
                    topicPraise.setThank(1);
                }

                if (listener != null) {
                    listener.actionFinished(request, response, t);
                }
            }


        });
    }

    // One page of topic ids
    public static class TopicPage extends BaseModel {
        /**
         * Page index as passed to the loaders; 0 is the page that resets its list.
         */
        private int pageIndex;
        /**
         * Topic ids in server order, resolved against topicCache by readers.
         */
        private List<Long> topics;

        public int getPageIndex() {
            return pageIndex;
        }

        public List<Long> getTopics() {
            return topics;
        }

        public void setPageIndex(int pageIndex) {
            this.pageIndex = pageIndex;
        }

        public void setTopics(List<Long> topics) {
            this.topics = topics;
        }
    }
}
