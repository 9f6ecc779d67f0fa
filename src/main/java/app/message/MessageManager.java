package app.message;

import app.api.message.DelMessageRequest;
import app.api.message.LoadMoreMessagesRequest;
import app.api.message.RefreshMessagesRequest;
import com.appbase.core.bean.message.Message;
import app.fitness.core.model.response.BaseResponse2;
import com.appbase.core.bean.response.MessageListResponse;
import app.cache.OnceInitializer;
import app.config.UserManager;
import app.user.cache.UserCache2;
import app.concurrent.ExecutorUtil;
import app.model.OrderedSet;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.content.Context;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.TimerManager;
import com.talrizo.core.util.UiTimerTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MessageManager extends OnceInitializer {

	private static final MessageManager instance = new MessageManager();

	private Map<Long, Message> messages = new ConcurrentHashMap<Long, Message>();

	private OrderedSet<Long> allAt = new OrderedSet<Long>();
	private OrderedSet<Long> allComments = new OrderedSet<Long>();
	private OrderedSet<Long> allPraiseAndThank = new OrderedSet<Long>();
	private OrderedSet<Long> allSystem = new OrderedSet<Long>();

	private OrderedSet<Long> newAt = new OrderedSet<Long>();
	private OrderedSet<Long> newComments = new OrderedSet<Long>();
	private OrderedSet<Long> newPraiseAndThank = new OrderedSet<Long>();
	private OrderedSet<Long> newSystem = new OrderedSet<Long>();

	private Long minId = null;

	@SuppressWarnings("unchecked")
	private void loadFromFile(Context context) {

		Map<Long, Message> aMessages = FileUtil.loadMap(context, "KEY_FILE_MESSAGE_ALL2", Long.class, Message.class);
		OrderedSet<Long> aAllComments = (OrderedSet<Long>) FileUtil.loadObject(context, "KEY_FILE_MESSAGE_COMMENT2", OrderedSet.class, Long.class);
		OrderedSet<Long> aNewComments = (OrderedSet<Long>) FileUtil
				.loadObject(context, "KEY_FILE_MESSAGE_COMMENT_NEW2", OrderedSet.class, Long.class);
		OrderedSet<Long> aAllAt = (OrderedSet<Long>) FileUtil.loadObject(context, "KEY_FILE_MESSAGE_AT2", OrderedSet.class, Long.class);
		OrderedSet<Long> aNewAt = (OrderedSet<Long>) FileUtil.loadObject(context, "KEY_FILE_MESSAGE_AT_NEW2", OrderedSet.class, Long.class);
		OrderedSet<Long> aAllPraiseAndThank = (OrderedSet<Long>) FileUtil.loadObject(context, "KEY_FILE_MESSAGE_PRAISE_AND_THANK2",
				OrderedSet.class, Long.class);
		OrderedSet<Long> aNewPraiseAndThank = (OrderedSet<Long>) FileUtil.loadObject(context, "KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW2",
				OrderedSet.class, Long.class);
		OrderedSet<Long> aAllSystem = (OrderedSet<Long>) FileUtil.loadObject(context, "KEY_FILE_MESSAGE_SYSTEM2", OrderedSet.class, Long.class);
		OrderedSet<Long> aNewSystem = (OrderedSet<Long>) FileUtil.loadObject(context, "KEY_FILE_MESSAGE_SYSTEM_NEW2", OrderedSet.class, Long.class);

		synchronized (this) {

			if (aMessages != null) {
				this.messages.putAll(aMessages);
			}

			if (aAllComments != null) {
				this.allComments.addAll(aAllComments);
			}
			if (aNewComments != null) {
				this.newComments.addAll(aNewComments);
			}

			if (aAllAt != null) {
				this.allAt.addAll(aAllAt);
			}
			if (aNewAt != null) {
				this.newAt.addAll(aNewAt);
			}

			if (aAllPraiseAndThank != null) {
				this.allPraiseAndThank.addAll(aAllPraiseAndThank);
			}
			if (aNewPraiseAndThank != null) {
				this.newPraiseAndThank.addAll(aNewPraiseAndThank);
			}

			if (aAllSystem != null) {
				this.allSystem.addAll(aAllSystem);
			}
			if (aNewSystem != null) {
				this.newSystem.addAll(aNewSystem);
			}
		}
	}

	private void saveToFile(Context context) {
		Map<Long, Message> m = new ConcurrentHashMap<Long, Message>();

		synchronized (this) {
			try {
				for (Long id : this.allComments) {
					m.put(id, this.messages.get(id));
				}
				for (Long id : this.newComments) {
					m.put(id, this.messages.get(id));
				}

				for (Long id : this.allAt) {
					m.put(id, this.messages.get(id));
				}
				for (Long id : this.newAt) {
					m.put(id, this.messages.get(id));
				}

				for (Long id : this.allPraiseAndThank) {
					m.put(id, this.messages.get(id));
				}
				for (Long id : this.newPraiseAndThank) {
					m.put(id, this.messages.get(id));
				}

				for (Long id : this.allSystem) {
					m.put(id, this.messages.get(id));
				}
				for (Long id : this.newSystem) {
					m.put(id, this.messages.get(id));
				}

			} catch (Exception e) {
				this.allComments.clear();
				this.newComments.clear();
				this.allAt.clear();
				this.newAt.clear();
				this.allPraiseAndThank.clear();
				this.newPraiseAndThank.clear();
				this.allSystem.clear();
				this.newSystem.clear();
				m.clear();
			}
		}

		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_ALL2", m);
		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_COMMENT2", this.allComments);
		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_COMMENT_NEW2", this.newComments);
		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_AT2", this.allAt);
		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_AT_NEW2", this.newAt);
		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_PRAISE_AND_THANK2", this.allPraiseAndThank);
		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_PRAISE_AND_THANK_NEW2", this.newPraiseAndThank);
		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_SYSTEM2", this.allSystem);
		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_SYSTEM_NEW2", this.newSystem);
		FileUtil.saveObject(context, "KEY_FILE_MESSAGE_CHECK_NEW_MIN_ID", this.minId);
	}

	private void mergeNew(List<Message> list, boolean refresh) {
		List<Long> allCommentL = new LinkedList<Long>();
		List<Long> newCommentL = new LinkedList<Long>();

		List<Long> allAtL = new LinkedList<Long>();
		List<Long> newAtL = new LinkedList<Long>();

		List<Long> allPraiseAndThankL = new LinkedList<Long>();
		List<Long> newPraiseAndThankL = new LinkedList<Long>();

		List<Long> allSystemL = new LinkedList<Long>();
		List<Long> newSystemL = new LinkedList<Long>();

		for (Message message : list) {
			this.messages.put(message.getId(), message);
			if (Message.isDeleted(message)) {
				continue;
			}

			if (Message.isTypeComment(message)) {
				allCommentL.add(message.getId());
				if (!message.isRead()) {
					newCommentL.add(message.getId());
				}
			} else if (Message.isTypeAt(message)) {
				allAtL.add(message.getId());
				if (!message.isRead()) {
					newAtL.add(message.getId());
				}
			} else if (Message.isTypePraiseAndThank(message)) {
				allPraiseAndThankL.add(message.getId());
				if (!message.isRead()) {
					newPraiseAndThankL.add(message.getId());
				}
			} else if (Message.isTypeSystem(message)) {
				allSystemL.add(message.getId());
				if (!message.isRead()) {
					newSystemL.add(message.getId());
				}
			}
		}

		int lim = Math.max(20, newCommentL.size());
		allCommentL = copyNew(allCommentL, lim);
		mergeComment(allCommentL, newCommentL, refresh);

		lim = Math.max(20, newAtL.size());
		allAtL = copyNew(allAtL, lim);
		mergeAt(allAtL, newAtL, refresh);

		lim = Math.max(20, newPraiseAndThankL.size());
		allPraiseAndThankL = copyNew(allPraiseAndThankL, lim);
		mergePraiseAndThank(allPraiseAndThankL, newPraiseAndThankL, refresh);

		lim = Math.max(20, newSystemL.size());
		allSystemL = copyNew(allSystemL, lim);
		mergeSystem(allSystemL, newSystemL, refresh);
	}

	private void removeMessage(long id) {
		synchronized (this) {
			this.allComments.remove(id);
			this.newComments.remove(id);
			this.allAt.remove(id);
			this.newAt.remove(id);
			this.allPraiseAndThank.remove(id);
			this.newPraiseAndThank.remove(id);
			this.allSystem.remove(id);
			this.newSystem.remove(id);
		}
	}

	public static MessageManager getInstance() {
		return instance;
	}

	private UiTimerTask refreshTask;

	public synchronized boolean isUnread(Message message) {
		Long id = message.getId();
		return newSystem.contains(id) || newComments.contains(id) || newAt.contains(id) || newPraiseAndThank.contains(id);
	}

	public void markRead(long id) {
		synchronized (this) {
			this.newComments.remove(id);
			this.newAt.remove(id);
			this.newPraiseAndThank.remove(id);
			this.newSystem.remove(id);
		}
		NotificationCenter.getInstance().postNotification("NOTIFICATION_MESSAGE_READ", null);
		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				saveToFile(AppManager.getInstance().getAppContext());
			}
		});
	}

	@Override
	public void release() {
		try {
			this.allAt.clear();
			this.newAt.clear();
			this.allComments.clear();
			this.newComments.clear();
			this.allPraiseAndThank.clear();
			this.newPraiseAndThank.clear();
			this.allSystem.clear();
			this.newSystem.clear();
			this.messages.clear();
		} catch (Exception e) {
		}
		started = false;
	}

	boolean started = false;

	@Override
	protected boolean isInitialized() {
		return started;
	}

	public <T> List<T> copyNew(List<T> list, int newLim) {
		List<T> rs = new LinkedList<T>();
		if (list != null) {
			for (int i = 0; i < list.size() && i < newLim; i++) {
				rs.add(list.get(i));
			}
		}
		return rs;
	}

	@Override
	protected void onInit(Context context) {
		started = true;
		loadFromFile(context);

		if (this.refreshTask != null) {
			this.refreshTask.cancelTask();
		}

		this.refreshTask = new UiTimerTask() {
			@Override
			public void onTick() {
				if (!UserManager.getInstance().isLoggedIn()) {
					return;
				}
				fetchNewMessages(AppManager.getInstance().getAppContext());
				UserCache2.getInstance().refreshNewFans(AppManager.getInstance().getAppContext(), null);
			}
		};
		// first check after 3 s, then every 2 minutes
		TimerManager.scheduleRepeatTask(this.refreshTask, 3000L, 120000L);
	}

	public synchronized Collection<Long> getAllAt() {
		return new ArrayList<Long>(this.allAt);
	}

	public synchronized Collection<Long> getAllComment() {
		return new ArrayList<Long>(this.allComments);
	}

	public synchronized Collection<Long> getAllPraiseAndThank() {
		return new ArrayList<Long>(this.allPraiseAndThank);
	}

	public synchronized Collection<Long> getAllSystem() {
		return new ArrayList<Long>(this.allSystem);
	}

	public synchronized Collection<Long> getNewAt() {
		return new ArrayList<Long>(this.newAt);
	}

	public synchronized Collection<Long> getNewComment() {
		return new ArrayList<Long>(this.newComments);
	}

	public synchronized Collection<Long> getNewPraiseAndThank() {
		return new ArrayList<Long>(this.newPraiseAndThank);
	}

	public synchronized Collection<Long> getNewSystem() {
		return new ArrayList<Long>(this.newSystem);
	}

	public void loadMoreAt(final Context context, long pivot, int lim, final ApiClient.ActionCallback<MessageListResponse> callback) {
		final Message message = null;
		ApiClient.execute(new LoadMoreMessagesRequest(context, message.getTypeAt(), pivot, lim), MessageListResponse.class,
				new ApiClient.ActionCallback<MessageListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {
						if (response.isSuccess() && resp != null && resp.isSuccess() && resp.getMessages() != null) {
							List<Long> ids = new ArrayList<Long>(resp.getMessages().size());
							for (Message m : resp.getMessages()) {
								messages.put(m.getId(), m);
								ids.add(m.getId());
							}
							synchronized (MessageManager.this) {
								allAt.addAll(ids);
							}
							saveToFile(context);
						}
						if (callback != null) {
							callback.actionFinished(request, response, resp);
						}
					}
				});
	}

	public void loadMoreComment(final Context context, long pivot, int lim, final ApiClient.ActionCallback<MessageListResponse> callback) {
		final Message message = null;
		ApiClient.execute(new LoadMoreMessagesRequest(context, message.getTypeComment(), pivot, lim), MessageListResponse.class,
				new ApiClient.ActionCallback<MessageListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {
						if (response.isSuccess() && resp != null && resp.isSuccess() && resp.getMessages() != null) {
							List<Long> ids = new ArrayList<Long>(resp.getMessages().size());
							for (Message m : resp.getMessages()) {
								messages.put(m.getId(), m);
								ids.add(m.getId());
							}
							synchronized (MessageManager.this) {
								allComments.addAll(ids);
							}
							saveToFile(context);
						}
						if (callback != null) {
							callback.actionFinished(request, response, resp);
						}
					}
				});
	}

	public void loadMorePraiseAndThank(final Context context, long pivot, int lim,
			final ApiClient.ActionCallback<MessageListResponse> callback) {
		final Message message = null;
		ApiClient.execute(new LoadMoreMessagesRequest(context, message.getTypePraiseAndThank(), pivot, lim),
				MessageListResponse.class, new ApiClient.ActionCallback<MessageListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {
						if (response.isSuccess() && resp != null && resp.isSuccess() && resp.getMessages() != null) {
							List<Long> ids = new ArrayList<Long>(resp.getMessages().size());
							for (Message m : resp.getMessages()) {
								messages.put(m.getId(), m);
								ids.add(m.getId());
							}
							synchronized (MessageManager.this) {
								allPraiseAndThank.addAll(ids);
							}
							saveToFile(context);
						}
						if (callback != null) {
							callback.actionFinished(request, response, resp);
						}
					}
				});
	}

	public void loadMoreSystem(final Context context, long pivot, int lim, final ApiClient.ActionCallback<MessageListResponse> callback) {
		final Message message = null;
		ApiClient
				.execute(new LoadMoreMessagesRequest(context, message.getTypeSystem(), pivot, lim), MessageListResponse.class,
						new ApiClient.ActionCallback<MessageListResponse>() {
							@Override
							public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {
								if (response.isSuccess() && resp != null && resp.isSuccess() && resp.getMessages() != null) {
									List<Long> ids = new ArrayList<Long>(resp.getMessages().size());
									for (Message m : resp.getMessages()) {
										messages.put(m.getId(), m);
										ids.add(m.getId());
									}
									synchronized (MessageManager.this) {
										allSystem.addAll(ids);
									}
									saveToFile(context);
								}
								if (callback != null) {
									callback.actionFinished(request, response, resp);
								}
							}
						});
	}

	public synchronized void mergeAt(Collection<Long> all, Collection<Long> news, boolean refresh) {
		if (refresh) {
			this.allAt.clear();
		}

		Collection<Long> r = CryptoUtils.<Long> mergeOne(all, this.allAt);
		Collection<Long> rNew = CryptoUtils.<Long> mergeOne(news, this.newAt);

		this.allAt.clear();
		this.allAt.addAll(r);
		this.newAt.clear();
		this.newAt.addAll(rNew);
	}

	public void mergeAt(List<Message> list, boolean refresh) {
		List<Long> all = new LinkedList<Long>();
		List<Long> news = new LinkedList<Long>();
		for (Message m : list) {
			this.messages.put(m.getId(), m);
			if (Message.isDeleted(m)) {
				continue;
			}
			all.add(m.getId());
			if (!m.isRead()) {
				news.add(m.getId());
			}
		}
		mergeAt(all, news, refresh);
	}

	public synchronized void mergeComment(Collection<Long> all, Collection<Long> news, boolean refresh) {

		if (refresh) {
			this.allComments.clear();
		}

		Collection<Long> r = CryptoUtils.<Long> mergeOne(all, this.allComments);
		Collection<Long> rNew = CryptoUtils.<Long> mergeOne(news, this.newComments);

		this.allComments.clear();
		this.allComments.addAll(r);
		this.newComments.clear();
		this.newComments.addAll(rNew);
	}

	public void mergeComment(List<Message> list, boolean refresh) {
		List<Long> all = new LinkedList<Long>();
		List<Long> news = new LinkedList<Long>();
		for (Message m : list) {
			this.messages.put(m.getId(), m);
			if (Message.isDeleted(m)) {
				continue;
			}
			all.add(m.getId());
			if (!m.isRead()) {
				news.add(m.getId());
			}
		}
		mergeComment(all, news, refresh);
	}

	public synchronized void mergePraiseAndThank(Collection<Long> all, Collection<Long> news, boolean refresh) {
		if (refresh) {
			this.allPraiseAndThank.clear();
		}

		Collection<Long> r = CryptoUtils.<Long> mergeOne(all, this.allPraiseAndThank);
		Collection<Long> rNew = CryptoUtils.<Long> mergeOne(news, this.newPraiseAndThank);

		this.allPraiseAndThank.clear();
		this.allPraiseAndThank.addAll(r);
		this.newPraiseAndThank.clear();
		this.newPraiseAndThank.addAll(rNew);
	}

	public void mergePraiseAndThank(List<Message> list, boolean refresh) {
		List<Long> all = new LinkedList<Long>();
		List<Long> news = new LinkedList<Long>();
		for (Message m : list) {
			this.messages.put(m.getId(), m);
			if (Message.isDeleted(m)) {
				continue;
			}
			all.add(m.getId());
			if (!m.isRead()) {
				news.add(m.getId());
			}
		}
		mergePraiseAndThank(all, news, refresh);
	}

	public synchronized void mergeSystem(Collection<Long> all, Collection<Long> news, boolean refresh) {
		if (refresh) {
			this.allSystem.clear();
		}

		Collection<Long> r = CryptoUtils.<Long> mergeOne(all, this.allSystem);
		Collection<Long> rNew = CryptoUtils.<Long> mergeOne(news, this.newSystem);

		this.allSystem.clear();
		this.allSystem.addAll(r);
		this.newSystem.clear();
		this.newSystem.addAll(rNew);
	}

	public void mergeSystem(List<Message> list, boolean refresh) {
		List<Long> all = new LinkedList<Long>();
		List<Long> news = new LinkedList<Long>();
		for (Message m : list) {
			this.messages.put(m.getId(), m);
			if (Message.isDeleted(m)) {
				continue;
			}
			all.add(m.getId());
			if (!m.isRead()) {
				news.add(m.getId());
			}
		}
		mergeSystem(all, news, refresh);
	}

	public void fetchNewMessages(final Context context) {
		if (!UserManager.getInstance().isLoggedIn()) {
			return;
		}
		int lim = 200;
		ApiClient.execute(new RefreshMessagesRequest(context, lim, null, this.minId), MessageListResponse.class,
				new ApiClient.ActionCallback<MessageListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {

						if (BaseResponse2.isSuccess(resp) && resp.getMessages() != null && resp.getMessages().size() > 0) {
							minId = resp.getMessages().get(0).getId();
							mergeNew(resp.getMessages(), false);

							saveToFile(context);

							NotificationCenter.getInstance().postNotification("NOTIFICATION_MESSAGE_NEW", null);
						}

					}
				});

	}

	public synchronized void clearNew() {
		try {
			this.newAt.clear();
			this.newComments.clear();
			this.newPraiseAndThank.clear();
			this.newSystem.clear();
		} catch (Exception e) {
		}
	}

	public void refreshAllMessage(final Context context, final ApiClient.ActionCallback<MessageListResponse> callback) {

		ApiClient.execute(new RefreshMessagesRequest(context, 100, null, null), MessageListResponse.class,
				new ApiClient.ActionCallback<MessageListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {
						if (BaseResponse2.isSuccess(resp) && resp.getMessages() != null && resp.getMessages().size() > 0) {
							minId = resp.getMessages().get(0).getId();
							mergeNew(resp.getMessages(), true);

							saveToFile(context);

							NotificationCenter.getInstance().postNotification("NOTIFICATION_MESSAGE_NEW", null);
						}
						if (callback != null) {
							callback.actionFinished(request, response, resp);
						}
					}
				});

	}

	public void refreshAt(final Context context, final ApiClient.ActionCallback<MessageListResponse> callback) {
		final Message message = null;
		ApiClient.execute(new RefreshMessagesRequest(context, 20, message.getTypeAt(), null), MessageListResponse.class,
				new ApiClient.ActionCallback<MessageListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {

						if (BaseResponse2.isSuccess(resp) && resp.getMessages() != null) {
							mergeAt(resp.getMessages(), true);

							saveToFile(context);

							NotificationCenter.getInstance().postNotification("NOTIFICATION_MESSAGE_NEW", null);
						}
						if (callback != null) {
							callback.actionFinished(request, response, resp);
						}
					}
				});
	}

	public void refreshComment(final Context context, final ApiClient.ActionCallback<MessageListResponse> callback) {
		final Message message = null;
		ApiClient.execute(new RefreshMessagesRequest(context, 20, message.getTypeComment(), null), MessageListResponse.class,
				new ApiClient.ActionCallback<MessageListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {

						if (BaseResponse2.isSuccess(resp) && resp.getMessages() != null) {
							mergeComment(resp.getMessages(), true);

							saveToFile(context);

							NotificationCenter.getInstance().postNotification("NOTIFICATION_MESSAGE_NEW", null);
						}
						if (callback != null) {
							callback.actionFinished(request, response, resp);
						}
					}
				});
	}

	public void refreshPraiseAndThank(final Context context, final ApiClient.ActionCallback<MessageListResponse> callback) {
		final Message message = null;
		ApiClient.execute(new RefreshMessagesRequest(context, 20, message.getTypePraiseAndThank(), null),
				MessageListResponse.class, new ApiClient.ActionCallback<MessageListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {

						if (BaseResponse2.isSuccess(resp) && resp.getMessages() != null) {
							mergePraiseAndThank(resp.getMessages(), true);

							saveToFile(context);

							NotificationCenter.getInstance().postNotification("NOTIFICATION_MESSAGE_NEW", null);
						}
						if (callback != null) {
							callback.actionFinished(request, response, resp);
						}
					}
				});
	}

	public void refreshSystem(final Context context, final ApiClient.ActionCallback<MessageListResponse> callback) {
		final Message message = null;
		ApiClient.execute(new RefreshMessagesRequest(context, 100, message.getTypeSystem(), null), MessageListResponse.class,
				new ApiClient.ActionCallback<MessageListResponse>() {
					@Override
					public void actionFinished(AbstractRequest request, Response response, MessageListResponse resp) {

						if (BaseResponse2.isSuccess(resp) && resp.getMessages() != null) {
							mergeSystem(resp.getMessages(), true);

							saveToFile(context);

							Set<Long> messageIds = new HashSet<Long>();
							for (Message message : resp.getMessages()) {
								messageIds.add(message.getId());
							}
							// 通知最多显示100条，超过的消息是否还是未读的？
							synchronized (MessageManager.this) {
								newSystem.retainAll(messageIds);
							}

							NotificationCenter.getInstance().postNotification("NOTIFICATION_MESSAGE_NEW", null);
						}
						if (callback != null) {
							callback.actionFinished(request, response, resp);
						}
					}
				});
	}

	public void requestDeleteMessage(final Context context, final long messageId,
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		DelMessageRequest request = new DelMessageRequest(context, messageId);
		ApiClient.ActionCallback<BaseResponse2> callback2 = new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
				if (BaseResponse2.isSuccess(resp)) {
					try {
						removeMessage(messageId);
						saveToFile(context);
					} catch (Exception e) {
					}
				}

				if (callback != null) {
					callback.actionFinished(request, response, resp);
				}
			}
		};

		ApiClient.execute(request, BaseResponse2.class, callback2);
	}

	public int getNewCount() {
		return getNewCommentCount() + getNewAtCount() + getNewPraiseAndThankCount() + getNewSystemCount()
				+ UserCache2.getInstance().getNewFansCount();
	}

	public Message getMessage(long id) {
		return this.messages.get(id);
	}

	public int getNewAtCount() {
		return this.newAt.size();
	}

	public int getNewCommentCount() {
		return this.newComments.size();
	}

	public int getNewPraiseAndThankCount() {
		return this.newPraiseAndThank.size();
	}

	public int getNewSystemCount() {
		return this.newSystem.size();
	}

	public boolean isNewMessage(Message m) {
		OrderedSet<Long> s = null;
		if (Message.isTypeComment(m)) {
			s = this.newComments;
		} else if (Message.isTypeAt(m)) {
			s = this.newAt;
		} else if (Message.isTypePraiseAndThank(m)) {
			s = this.newPraiseAndThank;
		} else if (Message.isTypeSystem(m)) {
			s = this.newSystem;
		} else {
			return false;
		}
		return s.contains(m.getId());
	}
}
