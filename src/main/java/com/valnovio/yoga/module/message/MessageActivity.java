/*
 * Shows the list of system messages with pull-to-refresh and paged loading. reloadUi rebuilds the
 * list from messages MessageManager already holds. Pull-to-refresh replaces the list from the
 * server, and load-more appends the page after the adapter's last message id. Both network
 * callbacks post adapter changes to the main thread and tell the load-more footer whether more
 * pages remain. A new-message notification calls refreshUi again unless the activity is finishing.
 */
package com.valnovio.yoga.module.message;

import com.appbase.core.bean.message.Message;
import app.fitness.core.model.response.BaseResponse2;
import com.appbase.core.bean.response.MessageListResponse;
import app.message.MessageManager;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.concurrent.MainThreadUtil;

import android.os.Bundle;
import android.view.View;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.recyclerview.RecyclerView;
import com.talrizo.core.util.LoadMoreUtil;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@BindLayout(R.layout.messages)
public class MessageActivity extends BaseActivityPh implements NotificationCenter.NotificationListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noResult)
    View noResult;

    MessageAdapter messageAdapter = new MessageAdapter();

    /**
     * One page size serves the footer, both paging requests and the hasMore check, so they agree
     * on what a full page is.
     */
    int pageSize = 20;


    @Override
    protected void reloadUi(ModelNotifier notifier) {
        List<Message> messages = new ArrayList<Message>();
        Collection<Long> systemFeeds = MessageManager.getInstance().getAllSystem();
        // IDs whose message cannot be found are skipped, so the list can be shorter than the id
        // collection.
        if (systemFeeds != null) {
            for (Long id : systemFeeds) {
                Message message = MessageManager.getInstance().getMessage(id);
                if (message != null) messages.add(message);
            }
        }
        messageAdapter.setMessages(messages);
        messageAdapter.notifyDataSetChanged();

        // The empty view follows the adapter count after its type filter, so held messages of
        // other types still leave the empty view showing.
        noResult.setVisibility(messageAdapter.getCount()==0?View.VISIBLE:View.GONE);

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        this.recyclerView.setAdapter(messageAdapter);
        final LoadMoreUtil.LoadMoreFooter loadMore = LoadMoreUtil.createLoadMore(this.recyclerView, this.pageSize, new LoadMoreUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView view, final LoadMoreUtil.LoadCallback callback) {
                // The adapter's last message id is the paging cursor; with an empty list it is 0.
                MessageManager.getInstance().loadMoreSystem(MessageActivity.this.getContext(), MessageActivity.this.messageAdapter.getLastMessageId(), MessageActivity.this.pageSize, new ApiClient.ActionCallback<MessageListResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response httpResponse, final MessageListResponse response) {
                        final boolean success = BaseResponse2.isSuccess(response);
                        // hasMore is only evaluated when the response succeeded, so a failed
                        // response reports no more pages without reading its fields.
                        final boolean[] hasMore = new boolean[]{success && BaseResponse2.hasMore(response.isLast(), response.getMessages(), MessageActivity.this.pageSize)};
                        if (success) {
                            MainThreadUtil.runOnMainThread(new Runnable() {
                                public void run() {
                                    MessageActivity.this.messageAdapter.addMessages(response.getMessages());
                                    MessageActivity.this.messageAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        // The footer gets the result at once, while the new rows are appended
                        // later on the main thread.
                        callback.onResult(success, hasMore[0]);
                    }
                });
            }
        });
        this.recyclerView.setPullToRefreshEnable(true);
        this.recyclerView.setPullToRefreshSimpleListener(new RecyclerView.RefreshListener() {
            public void onRefresh() {
                // Uses the listener field declared below; it is initialised when this anonymous
                // object is built, before any refresh can fire.
                MessageManager.getInstance().refreshSystem(MessageActivity.this.getContext(), listener);
            }

            final ApiClient.ActionCallback<MessageListResponse> listener = new ApiClient.ActionCallback<MessageListResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response httpResponse, final MessageListResponse response) {
                    // The refresh indicator stops first, whatever the outcome.
                    MessageActivity.this.recyclerView.setLoading(false);

                    final boolean success = BaseResponse2.isSuccess(response);
                    final boolean[] hasMore = new boolean[]{success && BaseResponse2.hasMore(response.isLast(), response.getMessages(), MessageActivity.this.pageSize)};
                    if (success) {
                        MainThreadUtil.runOnMainThread(new Runnable() {
                            public void run() {
                                // The list is replaced rather than appended, so a refresh discards
                                // pages loaded earlier.
                                MessageActivity.this.messageAdapter.setMessages(response.getMessages());
                                MessageActivity.this.messageAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    // Resets the footer after a refresh, so load-more resumes when the first page
                    // says more exist and stays stopped otherwise.
                    loadMore.setHasMore(hasMore[0]);
                }
            };
        });
        this.messageAdapter.setUnreadEnabled(true);
        this.messageAdapter.setListener(new MessageAdapter.MessageAdapterListener() {
        });
        refreshUi();

        this.recyclerView.setRefreshing(false);
        // Registers for new-message notifications, which arrive in onNotification.
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_MESSAGE_NEW");
    }

    @Override
    public void onNotification(String Id, Object param) {
        if ("NOTIFICATION_MESSAGE_NEW".equals(Id)) {
            if (MessageActivity.this.isFinishing()) return;
            refreshUi();
        }
    }


}
