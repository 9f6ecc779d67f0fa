/*
 * Builds a program home screen from three cached lists: a looping banner of recommends, a vertical
 * list of training subjects that each hold a horizontal row of program cards, and a horizontal
 * footer row of meditation plans. init attaches the adapters, seeds the three list fields from
 * InfoCache2, TrainingCache and ProgramManager, and renders them. For each section whose list is
 * null or empty, or whenever the fragment is not started, it then asks the matching cache to query
 * the server; on success it re-reads that cache on the main thread and refreshes only that
 * section. reloadUi refreshes all three sections, onResume refreshes the footer, and a user-state
 * notification rebinds the training rows so their lock icons follow the user's VIP state.
 */
package com.valnovio.yoga.module.home;

import app.fitness.model.Recommend;
import app.fitness.model.MeditationPlan;
import app.fitness.model.Program;
import base.lib.core.bean.ProgramSubject;
import app.fitness.model.RecommendItem;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.RecommendsResponse;
import app.fitness.core.model.r2.MeditationPlanListResponse;
import app.fitness.core.model.response.ProgramsResponse;
import app.fitness.core.model.response.RecommendResult;
import app.config.UserManager;
import app.info.InfoCache2;
import app.train.program.ProgramManager;
import app.training.cache.TrainingCache;
import app.network.core.AbstractRequest;
import app.network.core.Response;
import app.network.core.ApiClient.ActionCallback;
import app.concurrent.MainThreadUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindObj;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.PageIndicator;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.recyclerview.ItemAdapter;
import com.talrizo.core.ui.recyclerview.ItemViewHolder;
import com.talrizo.core.ui.recyclerview.RecyclerView;
import com.talrizo.core.ui.viewpager.LoopViewPager;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.EventLog;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.module.UrlRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout comes from the BindLayout annotation rather than an explicit inflate. The fragment
 * also registers itself in init as a NotificationCenter listener so that onNotification receives
 * user-state updates.
 */
@BindLayout(value = R.layout.program_main)
public final class ProgramMainFragment extends BaseFragmentPh implements NotificationCenter.NotificationListener {
    @BindObj
    private BannerAdapter headerAdapter;
    @BindView(R.id.headerViewPager)
    private LoopViewPager headerViewPager;
    @BindView(R.id.headerPageIndicator)
    private PageIndicator headerPageIndicator;
    @BindObj
    private TrainItemAdapter itemAdapter;
    @BindView(R.id.recyclerView)
    private RecyclerView recyclerView;

    @BindObj
    private MeditationAdapter footerAdapter;
    @BindView(R.id.footer_page_list_view)
    private RecyclerView footerListView;

    /**
     * Latest snapshots read from the caches. A null value means nothing was cached, and for
     * meditationPlans null also hides the whole footer row.
     */
    private List<? extends Recommend> infoRecommends;
    private List<? extends ProgramSubject> trainingRecommends;
    private List<? extends MeditationPlan> meditationPlans;

    /**
     * Visibility depends only on null versus non-null. For example, null gives GONE, but an empty
     * list gives VISIBLE with zero items in the row.
     */
    private void refreshFooter() {
        RecyclerView rv = recyclerView;
        if (rv != null) {
            LinearLayout footer = rv.getFooter();
            if (footer != null) {
                footer.setVisibility(meditationPlans == null ? View.GONE : View.VISIBLE);
            }
        }

        // The adapter copies the list into its own list, so a null meditationPlans reaches the
        // list as an empty list.
        if (footerAdapter != null) {
            footerAdapter.setMeditationPlans(meditationPlans);
        }
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Pushes the recommends into the banner, then syncs the indicator with the adapter's real item
     * count and the pager's current item. For example, three cached recommends give a page size of
     * 3.
     */
    private void refreshHeader() {
        if (headerAdapter != null) {
            headerAdapter.setRecommends(this.infoRecommends);
        }
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
        headerPageIndicator.setPageSize(headerAdapter.getRealCount());
        headerPageIndicator.setCurrentItem(headerViewPager.getCurrentItemFixed());
    }

    /**
     * setTrainItems also starts queryMissingPrograms. Each call here can therefore fire a server
     * request for program ids that ProgramManager does not hold yet.
     */
    private void refreshItems() {
        if (itemAdapter != null) {
            itemAdapter.setTrainItems(trainingRecommends);
        }
        if (itemAdapter != null) {
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * These suffixed accessors only read or replace the bound views and adapters. They do no
     * rendering of their own.
     */
    public final MeditationAdapter getFooterAdapter$Yoga_g_1_huaweiRelease() {
        return footerAdapter;
    }

    public final RecyclerView getFooterListView$Yoga_g_1_huaweiRelease() {
        return footerListView;
    }

    public final BannerAdapter getHeaderAdapter$Yoga_g_1_huaweiRelease() {
        return headerAdapter;
    }

    public final PageIndicator getHeaderPageIndicator$Yoga_g_1_huaweiRelease() {
        return headerPageIndicator;
    }

    public final LoopViewPager getHeaderViewPager$Yoga_g_1_huaweiRelease() {
        return headerViewPager;
    }

    /**
     * This is an unchecked cast from the wildcard field. The caller receives the field's own list
     * reference, not a copy.
     */
    public final List<Recommend> getInfoRecommends() {
        return (List<Recommend>) infoRecommends;
    }

    public final TrainItemAdapter getItemAdapter$Yoga_g_1_huaweiRelease() {
        return itemAdapter;
    }

    public final List<MeditationPlan> getMeditationPlans() {
        return (List<MeditationPlan>) meditationPlans;
    }

    public final RecyclerView getRecyclerView$Yoga_g_1_huaweiRelease() {
        return recyclerView;
    }

    public final List<ProgramSubject> getTrainingRecommends() {
        return (List<ProgramSubject>) trainingRecommends;
    }

    /**
     * The adapters are attached before any data is loaded, so the first render and every later
     * refresh draw into views that already have adapters.
     */
    @Override
    protected void init(Bundle args) {
        recyclerView.setAdapter(itemAdapter);
        headerViewPager.setAdapter(headerAdapter);
        footerListView.setHorizontalAdapter(footerAdapter);

        InfoCache2 cache = InfoCache2.getInstance();
        infoRecommends = cache.getCachedRecommends();

        TrainingCache manager = TrainingCache.getInstance();
        List<RecommendItem> all = manager.getAllRecommends();
        // Only the first RecommendItem is used. For example, [A, B] yields
        // A.getProgramSubjectObjs(), while a null list, an empty list or a null first entry yields
        // null.
        trainingRecommends = all == null || all.isEmpty() || all.get(0) == null ? null : all.get(0).getProgramSubjectObjs();

        ProgramManager programManager = ProgramManager.getInstance();
        meditationPlans = programManager.getMeditationPlans();

        // Renders from the cached snapshots before any network query starts, so cached content
        // appears at once.
        refreshUi();

        // query the server when the cached data is missing or empty
        if (!isStarted() || infoRecommends == null || (infoRecommends!=null && infoRecommends.size()==0)) {
            // The callback ignores the response body beyond its success check and re-reads
            // getCachedRecommends. A failed query leaves the header showing what was already
            // rendered.
            InfoCache2.getInstance().queryRecommends(getContext(), new ActionCallback<RecommendsResponse>(){
                @Override
                public void actionFinished(AbstractRequest request, Response resp, RecommendsResponse statusR) {
                    if (BaseResponse2.isSuccess(statusR)) {
                        // Hops to the main thread because the refresh touches views and the fields
                        // the UI reads.
                        MainThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                InfoCache2 cache = InfoCache2.getInstance();
                                infoRecommends = cache.getCachedRecommends();
                                refreshHeader();
                            }
                        });
                    }
                }
            });
        }
        // This uses the same test as the banner query. For example, a cached list of size 0 still
        // triggers the query, just as null does.
        if (!isStarted() || trainingRecommends == null || (trainingRecommends!=null && trainingRecommends.size()==0)) {
            TrainingCache.getInstance().queryRecommends(getContext(), new ActionCallback<RecommendResult>() {
                @Override
                public void actionFinished(AbstractRequest request, Response resp, RecommendResult recommendResult) {
                    if (BaseResponse2.isSuccess(recommendResult)) {
                        MainThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                TrainingCache manager = TrainingCache.getInstance();
                                List<RecommendItem> all = manager.getAllRecommends();
                                // Repeats the first-RecommendItem extraction from init, so a fresh
                                // result with an empty list or a null first entry sets the field
                                // back to null.
                                trainingRecommends = all == null || all.isEmpty() || all.get(0) == null ? null : all.get(0).getProgramSubjectObjs();
                                refreshItems();
                            }
                        });

                    }
                }
            });
        }
        // Meditation plans are re-queried under the same null, empty or not-started rule.
        if (!isStarted() || meditationPlans == null || (meditationPlans!=null && meditationPlans.size()==0)) {
            ProgramManager.getInstance().queryListMeditationPlans(getContext(), new ActionCallback<MeditationPlanListResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response resp, MeditationPlanListResponse meditationPlanListResponse) {
                    if (BaseResponse2.isSuccess(meditationPlanListResponse)) {
                        MainThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ProgramManager manager = ProgramManager.getInstance();
                                // The field is replaced from the manager, and refreshFooter
                                // decides the footer's visibility from it.
                                meditationPlans = manager.getMeditationPlans();
                                refreshFooter();
                            }
                        });
                    }
                }
            });
        }

        // Only this one notification name is observed here, and onNotification filters for it
        // again before acting.
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_USER_STATE_UPDATE");
    }

    /**
     * Re-renders the footer from the field already held each time the page resumes; it does not
     * re-read ProgramManager here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshFooter();
    }

    public final void setFooterAdapter$Yoga_g_1_huaweiRelease(MeditationAdapter footerAdapter) {
        this.footerAdapter = footerAdapter;
    }

    public final void setFooterListView$Yoga_g_1_huaweiRelease(RecyclerView footerListView) {
        this.footerListView = footerListView;
    }

    public final void setHeaderAdapter$Yoga_g_1_huaweiRelease(BannerAdapter headerAdapter) {
        this.headerAdapter = headerAdapter;
    }

    public final void setHeaderPageIndicator$Yoga_g_1_huaweiRelease(PageIndicator headerPageIndicator) {
        this.headerPageIndicator = headerPageIndicator;
    }

    public final void setHeaderViewPager$Yoga_g_1_huaweiRelease(LoopViewPager headerViewPager) {
        this.headerViewPager = headerViewPager;
    }

    public final void setInfoRecommends(List<? extends Recommend> infoRecommends) {
        this.infoRecommends = infoRecommends;
    }

    public final void setItemAdapter$Yoga_g_1_huaweiRelease(TrainItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    public final void setMeditationPlans(List<? extends MeditationPlan> meditationPlans) {
        this.meditationPlans = meditationPlans;
    }

    public final void setRecyclerView$Yoga_g_1_huaweiRelease(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public final void setTrainingRecommends(List<? extends ProgramSubject> trainingRecommends) {
        this.trainingRecommends = trainingRecommends;
    }

    /**
     * Outer list adapter. Each row is one ProgramSubject with a title and a nested horizontal list
     * of that subject's program ids.
     */
    public static final class TrainItemAdapter extends ItemAdapter<TrainItemHolder> {
        private List<ProgramSubject> trainItems = new ArrayList<>();

        @Override
        public int getCount() {
            return trainItems.size();
        }

        /**
         * Returns the boxed position, not the ProgramSubject at that position.
         */
        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        /**
         * Collects every program id, across all subjects, that ProgramManager cannot resolve yet,
         * keeping duplicates. For example, two subjects that both list an unknown id 7 give [7,
         * 7]. The ids go out in one queryPrograms call. When every id resolves, or trainItems is
         * empty, no request is sent.
         */
        public final void queryMissingPrograms() {
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for(ProgramSubject item : trainItems) {
                for(Integer id : item.getProgramIds()) {
                    Program program = ProgramManager.getInstance().getProgram(id);
                    if (program == null) {
                        ids.add(id);
                    }
                }
            }

            if (ids.size() > 0) {
                // query missing programs
                ProgramManager.getInstance().queryPrograms(AppManager.getInstance().getAppContext(), ids, new ActionCallback<ProgramsResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response resp, ProgramsResponse programsResponse) {
                        if (BaseResponse2.isSuccess(programsResponse)) {
                            // On success the whole outer list is rebound, so the nested adapters
                            // look the programs up again.
                            TrainItemAdapter.this.notifyDataChanged();
                        }
                    }
                });
            }
        }

        public final List<ProgramSubject> getTrainItems$Yoga_g_1_huaweiRelease() {
            return trainItems;
        }

        /**
         * Sets the subject title, then reuses the nested ProgramIdAdapter if the recycled holder's
         * list already carries one. Otherwise it creates a new adapter and attaches it as a
         * horizontal adapter.
         */
        @Override
        public void onBindViewHolder(TrainItemHolder viewHolder, int position) {
            ProgramSubject item = trainItems.get(position);
            if (viewHolder.getTitle() != null) {
                viewHolder.getTitle().setText(item.getTitle());
            }

            androidx.recyclerview.widget.RecyclerView.Adapter adapter = viewHolder.getRecyclerView() != null ? viewHolder.getRecyclerView().getAdapterWrapped() : null;
            if (!(adapter instanceof ProgramIdAdapter)) {
                adapter = new ProgramIdAdapter();
                if (viewHolder.getRecyclerView() != null) {
                    viewHolder.getRecyclerView().setHorizontalAdapter((ProgramIdAdapter) adapter);
                }
            }
            ((ProgramIdAdapter)adapter).setProgramIds(item.getProgramIds());
            adapter.notifyDataSetChanged();
        }

        @Override
        public TrainItemHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return new TrainItemHolder(viewGroup);
        }

        /**
         * Clears the list and copies the new items into it, so null simply empties the list. It
         * then starts queryMissingPrograms for any ids that are still unknown.
         */
        public final void setTrainItems(List<? extends ProgramSubject> trainItems) {
            this.trainItems.clear();
            if (trainItems != null) {
                this.trainItems.addAll(trainItems);
            }
            queryMissingPrograms();
        }

        /**
         * This replaces the list reference rather than copying it. After this call, setTrainItems
         * clears and refills the list that was passed in.
         */
        public final void setTrainItems$Yoga_g_1_huaweiRelease(List<ProgramSubject> trainItems) {
            this.trainItems = trainItems;
        }
    }

    /**
     * Inner horizontal adapter. Its items are program ids, and each id is resolved to a Program
     * through ProgramManager only when a card is bound.
     */
    public static final class ProgramIdAdapter extends ItemAdapter<ProgramItemHolder> {
        private List<Integer> programIds = new ArrayList<>();

        @Override
        public int getCount() {
            return programIds.size();
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public final List<Integer> getProgramIds$Yoga_g_1_huaweiRelease() {
            return programIds;
        }

        /**
         * If ProgramManager does not hold the id yet, the image, title and count are bound as
         * null. queryMissingPrograms then rebinds once the programs arrive.
         */
        @Override
        public void onBindViewHolder(ProgramItemHolder viewHolder, int position) {
            final int programId = programIds.get(position);
            final Program programObj = ProgramManager.getInstance().getProgram(programId);

            // Edge decoration depends on the card's position. With three ids, position 0 shows the
            // left border and no gap, position 1 shows the gap only, and position 2 shows the gap
            // and the right border. A single id shows both borders and no gap.
            if (viewHolder.getBorderLeft() != null) {
                viewHolder.getBorderLeft().setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            }
            if (viewHolder.getBorderRight() != null) {
                viewHolder.getBorderRight().setVisibility(position == getCount()-1 ? View.VISIBLE : View.GONE);
            }
            if (viewHolder.getGapLeft() != null) {
                viewHolder.getGapLeft().setVisibility(position == 0 ? View.GONE: View.VISIBLE);
            }

            if (viewHolder.getImage() != null) {
                viewHolder.getImage().setImage(programObj == null ? null : programObj.findSuitablePhoto(1.8248175f));
            }
            if (viewHolder.getIndicatorNew() != null) {
                viewHolder.getIndicatorNew().setVisibility(View.GONE);
            }
            if (viewHolder.getTitle() != null) {
                viewHolder.getTitle().setText(programObj == null ? null : programObj.getTitle());
            }
            // The count text is set only when the program and its play count are both non-null. In
            // that case the play count is concatenated with a fixed suffix.
            if (viewHolder.getCount() != null) {
                viewHolder.getCount().setText(programObj == null || programObj.getPlayCount() == null ? null : (programObj.getPlayCount() + "人练过"));
            }
            // The lock icon is hidden when the program is free or the user is VIP. The free badge
            // depends only on isFree, so a VIP user still sees it on free programs.
            if (viewHolder.getLockImage() != null) {
                viewHolder.getLockImage().setVisibility(Program.isFree(programObj) || UserManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
            }
            if (viewHolder.getFreeImage() != null) {
                viewHolder.getFreeImage().setVisibility(Program.isFree(programObj) ? View.VISIBLE : View.GONE);
            }
            // A new listener is set on every bind, replacing the one from the holder's previous
            // item. It captures this card's id and logs a click event after navigating.
            if (viewHolder.getEventView() != null) {
                final int id = programId;
                viewHolder.getEventView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openProgram(AppUtil.toHost(viewHolder.itemView.getContext()), id);
                        EventLog.logAppEvent("CLICK_PROGRAM_INFO");
                    }
                });
            }
        }

        @Override
        public ProgramItemHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return new ProgramItemHolder(viewGroup);
        }

        /**
         * Copies the ids into the adapter's own list, and null empties it. This method does not
         * notify; the caller is expected to call notifyDataSetChanged.
         */
        public final void setProgramIds(List<Integer> programIds) {
            this.programIds.clear();
            if (programIds != null) {
                this.programIds.addAll(programIds);
            }
        }

        public final void setProgramIds$Yoga_g_1_huaweiRelease(List<Integer> programIds) {
            this.programIds = programIds;
        }
    }

    /**
     * Banner pages for the looping pager. getRealCount reports the number of recommends, which the
     * header indicator uses as its page size.
     */
    public static final class BannerAdapter extends LoopViewPager.LoopAdapter {
        private List<Recommend> recommends = new ArrayList<>();

        @Override
        public int getRealCount() {
            return this.recommends.size();
        }

        @Override
        public void destroyItem(ViewGroup parent, int position, int itemCount, View viewF) {
            parent.removeView(viewF);
        }

        public final List<Recommend> getRecommends$Yoga_g_1_huaweiRelease() {
            return recommends;
        }

        /**
         * Inflates a fresh page on every call, adds it to the parent, and returns it as the page's
         * view. The position is used directly as an index into recommends.
         */
        @Override
        public View instantiateItem(ViewGroup parent, int position, int itemCount) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_main_header_item, parent, false);
            LazyLoadingImageView iv = (LazyLoadingImageView) view.findViewById(R.id.imageView);
            Recommend recommend = this.recommends.get(position);
            iv.setImage(recommend.getPhoto());
            // A click routes the recommend's URL through UrlRouter, then logs a banner click
            // event.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlRouter.openUrl(AppUtil.toHost(v.getContext()), recommend.getUrl());
                    EventLog.logAppEvent("CLICK_PROGRAM_BANNER");
                }
            });

            parent.addView(view);
            return view;
        }

        /**
         * Copies the list into the adapter's own list, and null empties it. refreshHeader notifies
         * the adapter after calling this.
         */
        public final void setRecommends(List<? extends Recommend> recommends) {
            this.recommends.clear();
            if (recommends != null) {
                this.recommends.addAll(recommends);
            }
        }

        public final void setRecommends$Yoga_g_1_huaweiRelease(List<Recommend> recommends) {
            this.recommends = recommends;
        }
    }


    /**
     * View holder for one program card inflated from program_recommend_sub_item. Its views are
     * filled through BindView, and any of them may be null, which is why the binder checks each
     * one.
     */
    public static final class ProgramItemHolder extends ItemViewHolder {
        @BindView(R.id.borderLeft)
        private View borderLeft;
        @BindView(R.id.borderRight)
        private View borderRight;

        @BindView(R.id.gapLeft)
        private View gapLeft;

        @BindView(R.id.subItemImage)
        private LazyLoadingImageView image;

        @BindView(R.id.subItemNew)
        private View indicatorNew;

        @BindView(R.id.subItemTitle)
        private TextView title;

        @BindView(R.id.subItemCount)
        private TextView count;
        @BindView(R.id.subItemLock)
        private View lockImage;
        @BindView(R.id.subItemFree)
        private View freeImage;
        @BindView(R.id.eventView)
        private View eventView;

        /**
         * The layout resource is fixed here, so onCreateViewHolder ignores its position argument
         * for this holder.
         */
        public ProgramItemHolder(ViewGroup parent) {
            super(parent, R.layout.program_recommend_sub_item);
        }

        public final View getBorderLeft() {
            return borderLeft;
        }

        public final View getBorderRight() {
            return borderRight;
        }

        public final View getGapLeft() {
            return gapLeft;
        }

        public final LazyLoadingImageView getImage() {
            return image;
        }

        public final View getIndicatorNew() {
            return indicatorNew;
        }

        public final TextView getTitle() {
            return title;
        }

        public final TextView getCount() {
            return count;
        }

        public final View getLockImage() {
            return lockImage;
        }

        public final View getFreeImage() {
            return freeImage;
        }

        public final View getEventView() {
            return eventView;
        }

        public final void setBorderLeft(View borderLeft) {
            this.borderLeft = borderLeft;
        }

        public final void setBorderRight(View borderRight) {
            this.borderRight = borderRight;
        }

        public final void setCount(TextView count) {
            this.count = count;
        }

        public final void setEventView(View eventView) {
            this.eventView = eventView;
        }

        public final void setFreeImage(View freeImage) {
            this.freeImage = freeImage;
        }

        public final void setGapLeft(View gapLeft) {
            this.gapLeft = gapLeft;
        }

        public final void setImage(LazyLoadingImageView image) {
            this.image = image;
        }

        public final void setIndicatorNew(View indicatorNew) {
            this.indicatorNew = indicatorNew;
        }

        public final void setLockImage(View lockImage) {
            this.lockImage = lockImage;
        }

        public final void setTitle(TextView title) {
            this.title = title;
        }
    }

    /**
     * View holder for one training subject row. It holds the row's title and the nested list that
     * carries a ProgramIdAdapter.
     */
    public static final class TrainItemHolder extends ItemViewHolder {
        @BindView(R.id.itemRecyclerView)
        private RecyclerView recyclerView;
        @BindView(R.id.itemTitle)
        private TextView title;

        public TrainItemHolder(ViewGroup parent) {
            super(parent, R.layout.program_recommend_item);
        }

        public final RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public final TextView getTitle() {
            return title;
        }

        public final void setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public final void setTitle(TextView title) {
            this.title = title;
        }
    }

    /**
     * Refreshes all three sections in order: banner, training rows, then footer. The training
     * refresh can again start a query for missing programs.
     */
    @Override
    protected void reloadUi(ModelNotifier d) {
        refreshHeader();
        refreshItems();
        refreshFooter();
    }

    /**
     * Only the user-state notification is handled. It rebinds the training rows on the main thread
     * so the lock icons pick up the current VIP state.
     */
    @Override
    public void onNotification(String name, Object value) {
        if ("NOTIFICATION_USER_STATE_UPDATE".equals(name)) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshItems();
                }
            });
        }
    }

    /**
     * Footer adapter holding its own copy of the meditation plans. Each card opens that plan's
     * info page.
     */
    public static final class MeditationAdapter extends ItemAdapter<MeditationItemHolder> {
        private List<MeditationPlan> meditationPlans = new ArrayList<>();
        @Override
        public int getCount() {
            return meditationPlans.size();
        }

        @Override
        public Object getItem(int position) {
            return Integer.valueOf(position);
        }

        public final List<MeditationPlan> getMeditationPlans$Yoga_g_1_huaweiRelease() {
            return meditationPlans;
        }

        /**
         * Copies the plans into the adapter's own list, and null gives an empty list.
         * refreshFooter notifies the adapter afterwards.
         */
        public final void setMeditationPlans(List<? extends MeditationPlan> plans) {
            this.meditationPlans.clear();
            if (plans != null) {
                this.meditationPlans.addAll(plans);
            }
        }

        public final void setMeditationPlans$Yoga_g_1_huaweiRelease(List<MeditationPlan> plans) {
            this.meditationPlans = plans;
        }

        /**
         * Binds the image, title and play count of the plan at this position.
         */
        @Override
        public void onBindViewHolder(MeditationItemHolder viewHolder, int position) {
            final MeditationPlan plan = this.meditationPlans.get(position);

            if (viewHolder.getImage() != null) {
                viewHolder.getImage().setImageMediumRound(plan==null?null:plan.getImage());
            }
            if (viewHolder.getTitle() != null) {
                viewHolder.getTitle().setText(plan==null?null:plan.getTitle());
            }
            if (viewHolder.getPlayCount() != null) {
                viewHolder.getPlayCount().setText((plan==null?null:plan.getPlayCount()).intValue() + "人练过");
            }
            // The right gap shows only on the last card. For example, with four plans only
            // position 3 shows it.
            if (viewHolder.getGapRight() != null) {
                viewHolder.getGapRight().setVisibility(position == this.meditationPlans.size()-1 ? View.VISIBLE : View.GONE);
            }
            // The listener captures this bind's plan and passes its id to Navigator. It replaces
            // whatever listener the recycled holder had.
            if (viewHolder.getEventView() != null) {
                viewHolder.getEventView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openMeditationInfo(AppUtil.toHost(viewHolder.itemView.getContext()), plan.getId());
                    }
                });
            }
        }

        @Override
        public MeditationItemHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return new MeditationItemHolder(viewGroup);
        }
    }
    /**
     * View holder for one meditation card inflated from meditation_plan_sub_item. It uses the same
     * null-checked BindView pattern as the program card holder.
     */
    public static final class MeditationItemHolder extends ItemViewHolder {
        @BindView(R.id.meditation_image)
        private LazyLoadingImageView image;

        @BindView(R.id.meditation_title)
        private TextView title;

        @BindView(R.id.meditation_playCount)
        private TextView playCount;

        @BindView(R.id.gapRight)
        private View gapRight;

        @BindView(R.id.eventView)
        private View eventView;

        public MeditationItemHolder(ViewGroup parent) {
            super(parent, R.layout.meditation_plan_sub_item);
        }

        public final View getEventView() {
            return eventView;
        }

        public final View getGapRight() {
            return gapRight;
        }

        public final LazyLoadingImageView getImage() {
            return image;
        }

        public final TextView getPlayCount() {
            return playCount;
        }

        public final TextView getTitle() {
            return title;
        }

        public final void setEventView(View eventView) {
            this.eventView = eventView;
        }

        public final void setGapRight(View gapRight) {
            this.gapRight = gapRight;
        }

        public final void setImage(LazyLoadingImageView image) {
            this.image = image;
        }

        public final void setPlayCount(TextView playCount) {
            this.playCount = playCount;
        }

        public final void setTitle(TextView title) {
            this.title = title;
        }
    }

}
