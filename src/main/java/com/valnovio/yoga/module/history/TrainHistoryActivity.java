/*
 * Training history screen with a header and a paged list of training records grouped by day; the
 * header shows total training time and medal level from UserManager. loadHistories fetches page 0
 * and replaces the adapter data. The LoadMoreUtil footer created in init fetches later pages by
 * advancing the shared pageIndex and appends them. Both result callbacks switch to the main thread
 * before touching the adapter. A NOTIFICATION_USER_STATE_UPDATE notification reruns the header
 * refresh and the first-page load.
 */
package com.valnovio.yoga.module.history;

import app.fitness.model.Program;
import app.fitness.model.UserStatInfo;
import app.fitness.model.TrainRecord;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.ProgramsResponse;
import app.fitness.core.model.response.TrainHistoryResult;
import app.concurrent.MainThreadUtil;
import app.config.UserManager;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.train.program.ProgramManager;
import app.training.cache.TrainingCache;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindObj;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.recyclerview.ItemAdapter;
import com.talrizo.core.ui.recyclerview.ItemViewHolder;
import com.talrizo.core.ui.recyclerview.RecyclerView;
import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.LoadMoreUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.ui.NavBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@BindLayout(R.layout.train_history)
public class TrainHistoryActivity extends BaseActivityPh implements NotificationCenter.NotificationListener{

    /**
     * Zero-based page last requested; reset by loadHistories and advanced by each load-more.
     */
    private int pageIndex = 0;
    /**
     * Passed to every request, to createLoadMore and to BaseResponse2.hasMore.
     */
    private int pageSize = 20;

    @BindObj
    HistoryAdapter adapter;

    @BindView(R.id.navbar)
    NavBar navBar;

    @BindView(R.id.trainTime)
    TextView textView;

    @BindView(R.id.userLevelImg)
    LazyLoadingImageView userLevelImg;

    @BindView(R.id.userLevelDesc)
    TextView userLevelDesc;

    /**
     * Created in init before the first loadHistories call, which sets its has-more flag.
     */
    LoadMoreUtil.LoadMoreFooter pager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private void loadHistories() {
        // Resetting here makes the next load-more ask for page 1 after a reload.
        pageIndex = 0;
        navBar.showProgressBar();
        TrainingCache.getInstance().queryAllTrainingHistoryAll(getContext(), 0, pageSize, new ApiClient.ActionCallback<TrainHistoryResult>() {
            @Override
            public void actionFinished(AbstractRequest rawRequest, Response rawResponse, final TrainHistoryResult response) {
                MainThreadUtil.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        navBar.hideProgressBar();
                        if (BaseResponse2.isSuccess(response)) {
                            adapter.refreshHistories(response.getData());
                            adapter.notifyDataChanged();
                            // More pages exist while the server total exceeds the rows on page 0;
                            // for example, a total of 45 with 20 rows gives true, and 12 with 12
                            // rows gives false.
                            pager.setHasMore(response.getTotal() > response.getData().size());
                            if (response.getData().size() == 0) {
                                ViewUtils.showToast(getContext(), "暂无相关记录");
                            }
                        } else {
                            showMessage(response);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        this.adapter.itemListener = new OnItemClickListener() {
            @Override
            public void onItemClick(final int id) {
                Navigator.openProgram(getUiCallback(), id);
            }
        };
        this.pager = LoadMoreUtil.createLoadMore(recyclerView, this.pageSize, new LoadMoreUtil.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RecyclerView recyclerView, final LoadMoreUtil.LoadCallback callback) {
                // Advanced before the request, which then uses the new value.
                pageIndex ++;
                TrainingCache.getInstance().queryAllTrainingHistoryAll(getContext(), pageIndex, pageSize, new ApiClient.ActionCallback<TrainHistoryResult>() {
                    @Override
                    public void actionFinished(AbstractRequest rawRequest, Response rawResponse, final TrainHistoryResult response) {
                        goBack();
                        MainThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (BaseResponse2.isSuccess(response)) {
                                    adapter.addHistories(response.getData());
                                    adapter.notifyDataChanged();
                                }
                                boolean success = BaseResponse2.isSuccess(response);
                                // hasMore is only evaluated on success; a failed page reports no
                                // further pages to the footer.
                                boolean nextHasMore = success && BaseResponse2.hasMore(response.isLast(), response.getData(), pageSize);
                                callback.onResult(success, nextHasMore);
                            }
                        });
                    }
                });
            }
        });
        // The adapter is attached before the first load, so that result has a list to fill.
        this.recyclerView.setAdapter(this.adapter);
        this.loadHistories();
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_USER_STATE_UPDATE");
        refreshUi();
    }

    @Override
    public void onNotification(String name, Object param) {
        if ("NOTIFICATION_USER_STATE_UPDATE".equals(name)) {
            // Both steps touch views, so they are posted to the main thread.
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshUi();
                    loadHistories();
                }
            });
        }
    }

    @Override
    protected void reloadUi(ModelNotifier notifier) {
        UserStatInfo trainState = UserManager.getInstance().getTrainState();
        // Total time divided by 60 and floored, for example 125 gives 2; without stat info the
        // text is --.
        textView.setText(trainState != null ? ((int) Math.floor((double) trainState.getTotalTime() / 60d)) + "":"--");
        userLevelDesc.setText(trainState != null ? ("Lv." + UserManager.getInstance().getMedalLevel() + " " + UserManager.getInstance().getMedalLevelName()) : ("Lv.-"));
        // Built even when trainState is null; for example, level 3 gives level/lv03.png.
        userLevelImg.setImageAssets("level/lv0" + UserManager.getInstance().getMedalLevel() + ".png");
    }

    /**
     * Receives the program id of a tapped row; init routes it to Navigator.openProgram.
     */
    static interface OnItemClickListener {
        public void onItemClick(int id);
    }

    /**
     * Holds the records in display order and also requests any programs not yet cached, so rows
     * can be rebound when they arrive. Every add rebuilds dayFirstIds over the whole list, and
     * binding reads that map to decide which rows open a day and show the date header.
     */
    public static class HistoryAdapter extends ItemAdapter<HistoryViewHolder> {
        OnItemClickListener itemListener;
        List<TrainRecord> histories = new ArrayList<>();
        // Date key (yyyyMMdd) -> id of the first record shown for that day
        Map<String, Long> dayFirstIds = new HashMap<>();

        /**
         * Gathers the distinct program ids of records whose program ProgramManager does not yet
         * hold and requests them in one call. On success the whole list is rebound, so rows
         * showing empty program fields fill in. Any exception here is ignored.
         */
        private void queryMissingPrograms() {
            try {
                if (histories != null) {
                    Set<Integer> programIds = new HashSet<>();
                    for (TrainRecord history : histories) {
                        if (ProgramManager.getInstance().getProgram(history.getProgramId()) == null) {
                            programIds.add(history.getProgramId());
                        }
                    }
                    if (programIds.size() > 0) {
                        ProgramManager.getInstance().queryPrograms(AppManager.getInstance().getAppContext(), programIds, new ApiClient.ActionCallback<ProgramsResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest rawRequest, Response rawResponse, ProgramsResponse response) {
                                if (BaseResponse2.isSuccess(response)) {
                                    notifyDataChanged();
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {}
        }

        private boolean isFirstOfDay(String curDate, long id) {
            // True for the first record stored for a date and for that same record again; for
            // example, with 5 stored for a day, id 5 gives true and id 4 gives false.
            return dayFirstIds.get(curDate) == null || dayFirstIds.get(curDate) == id;
        }

        private void markDayFirst(String curDate, long id) {
            this.dayFirstIds.put(curDate, id);
        }

        private void rebuildDayMarkers() {
            // Cleared first, so records dropped by refreshHistories cannot keep their marks.
            this.dayFirstIds.clear();
            // Walks in display order, so the first record of each date in that order becomes the
            // day's first row.
            for (TrainRecord record : this.histories) {
                String id = DateTimeUtils.formatDateMillis("yyyyMMdd", record.getCreateTime()).toString();
                if (isFirstOfDay(id, record.getId())) {
                    markDayFirst(id, record.getId());
                }
            }
        }

        public void addHistories(List<TrainRecord> histories) {
            // Markers are rebuilt over the full list, so a day that spills across pages still gets
            // a single header.
            this.histories.addAll(histories);
            queryMissingPrograms();
            rebuildDayMarkers();
        }


        @Override
        public int getCount() {
            return histories != null ? histories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the record.
            return position;
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, int position) {
            // The top row's separator is white; every other row's is gray.
            holder.topSeparateLine.setBackgroundColor(position == 0 ? Color.WHITE : Color.parseColor("#e5e5e5"));
            final TrainRecord record = histories.get(position);
            boolean isToday = DateTimeUtils.isToday(record.getCreateTime());
            boolean firstOfDay = isFirstOfDay(DateTimeUtils.formatDateMillis("yyyyMMdd", record.getCreateTime()).toString(), record.getId());
            // A day's first row shows the dot and the date; the gap above it is skipped at
            // position 0. The year is hidden for today's rows, whose day label is the today text
            // at a larger size.
            holder.topGap.setVisibility(firstOfDay && position != 0 ? View.VISIBLE : View.GONE);
            holder.blackDot.setVisibility(firstOfDay ? View.VISIBLE : View.GONE);
            holder.year.setVisibility(!isToday && firstOfDay ? View.VISIBLE : View.GONE);
            holder.day.setVisibility(!firstOfDay ? View.GONE : View.VISIBLE);
            holder.year.setText(DateTimeUtils.formatDateMillis("yyyy", record.getCreateTime()));

            holder.day.setText(isToday ? "今天" : DateTimeUtils.formatDateMillis("MM/dd", record.getCreateTime()));
            holder.day.setTextSize(isToday ? 16 : 14);


            // Null until queryMissingPrograms has fetched it; then the image, title and count are
            // cleared, and taps do nothing.
            final Program program = ProgramManager.getInstance().getProgram(record.getProgramId());
            holder.programImg.setImage(program != null ? program.findSuitablePhoto(1.82f) : null);
            holder.programTitle.setText(program != null ? program.getTitle() : null);
            holder.programCount.setText(program != null ? program.getPlayCount() + "人练过" : null);

            holder.program.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null && program != null) {
                        itemListener.onItemClick(program.getId());
                    }
                }
            });
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(parent);
        }

        public void refreshHistories(List<TrainRecord> histories) {
            // Clearing and then reusing addHistories replaces the list and reruns the marker
            // rebuild and the program lookup in one path.
            this.histories.clear();
            this.addHistories(histories);
        }
    }

    static class HistoryViewHolder extends ItemViewHolder {

        @BindView(R.id.topSeparateLine)
        View topSeparateLine;

        @BindView(R.id.topGap)
        View topGap;

        @BindView(R.id.blackDot)
        View blackDot;

        @BindView(R.id.yearKey)
        TextView year;
        @BindView(R.id.dayKey)
        TextView day;

        @BindView(R.id.program)
        ViewGroup program;
        @BindView(R.id.programImg)
        LazyLoadingImageView programImg;
        @BindView(R.id.programCount)
        TextView programCount;
        @BindView(R.id.programTitle)
        TextView programTitle;

        public HistoryViewHolder(ViewGroup parent) {
            // Inflates history_item into the given parent through the superclass.
            super(parent, R.layout.history_item);
        }
    }
}
