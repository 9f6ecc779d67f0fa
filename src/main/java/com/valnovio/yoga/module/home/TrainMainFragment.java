/*
 * Displays the training home screen: a header with the current user's avatar, name, daily quote
 * and medal level, and a list of the user's program history served by ProgramAdapter. When the
 * history list is empty, a GuideVideoFragment is placed in the preview container. It is removed
 * once a server query in onStart yields entries. Refreshes come from three NotificationCenter
 * names and from async ProgramManager callbacks, and most of these move to the main thread before
 * touching views. The adapter reports taps and long presses through ProgramListener, which the
 * fragment sets in init to open a program or confirm quitting it.
 */
package com.valnovio.yoga.module.home;

import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.HistoryResponse;
import app.fitness.core.model.response.ProgramsResponse;
import app.fitness.model.ProgramHistory;
import app.fitness.model.Program;
import app.fitness.model.UserProfile;
import app.cache.Callback;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.concurrent.MainThreadUtil;
import app.config.UserManager;
import app.train.program.ProgramManager;
import app.dialog.DialogUtil;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindObj;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.recyclerview.ItemAdapter;
import com.talrizo.core.ui.recyclerview.ItemViewHolder;
import com.talrizo.core.ui.recyclerview.RecyclerView;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;
import com.valnovio.yoga.module.Navigator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

@BindLayout(R.layout.train_main)
public class TrainMainFragment extends BaseFragmentPh implements NotificationCenter.NotificationListener {


    /**
     * Created lazily by addGuideVideo and kept afterwards, so the same instance is reattached each
     * time the list becomes empty again.
     */
    GuideVideoFragment guideVideo;

    @BindView(R.id.userLevelView)
    ViewGroup userLevelView;
    
    @BindView(R.id.userAvatar)
    LazyLoadingImageView userAvatar;
    @BindView(R.id.userName)
    TextView userName;
    @BindView(R.id.userDesc)
    TextView userDesc;

    @BindView(R.id.level)
    TextView userLevel;
    @BindView(R.id.level_rank)
    TextView userLevelRank;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindObj
    ProgramAdapter viewAdapter;

    /**
     * Removes only when an instance was ever created. commitAllowingStateLoss lets this run from
     * network callbacks that may arrive after the fragment state has been saved, where a plain
     * commit would throw IllegalStateException.
     */
    private void removeGuideVideo() {
        if (guideVideo != null) {
            getChildFragmentManager().beginTransaction().remove(guideVideo).commitAllowingStateLoss();
        }
    }
    /**
     * Uses replace into R.id.previewVideo rather than add, so repeated calls from init, the quit
     * callback and the quit notification leave one video fragment in the container instead of
     * stacking copies.
     */
    private void addGuideVideo() {
        if (guideVideo == null) {
            guideVideo = new GuideVideoFragment();
        }

        getChildFragmentManager().beginTransaction().replace(R.id.previewVideo, guideVideo).commitAllowingStateLoss();

    }

    @Override
    protected void init(Bundle args) {
        recyclerView.setAdapter(viewAdapter);

        userDesc.setText(AppUtil.getDailyQuote());

        refreshUi();
        // On first show the list comes from ProgramManager's local history; an empty list means
        // the guide video takes the preview slot until onStart's query finds programs.
        if (viewAdapter.getCount() == 0) {
            addGuideVideo();
        }
        // The adapter is static and holds no reference to the fragment, so item gestures come back
        // through this listener with the program id of the bound ProgramHistory.
        viewAdapter.listener = new ProgramListener() {
            @Override
            public void onItemClick(int programId) {
                Navigator.openProgram(getUiCallback(), programId);
            }

            @Override
            public void onItemLongClick(int programId) {
                // Once the dialog callback fires, the quit is requested from ProgramManager; on
                // success the list is rebuilt on the main thread and, if that left it empty, the
                // guide video returns.
                DialogUtil.showAlert(getUiCallback(), "放弃该训练", "确认", "取消", new Callback<Void>() {
                    @Override
                    public void callback(Void params) {
                        hideLoading();
                        ProgramManager.getInstance().requestQuitProgram(getContext(), programId, new ApiClient.ActionCallback<BaseResponse2>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 o) {
                                // Called before the result is checked, so it runs on both success
                                // and failure, matching the hideLoading call made before the
                                // request.
                                goBack();

                                if (BaseResponse2.isSuccess(o)) {
                                    MainThreadUtil.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshUi();
                                            if (viewAdapter.getCount() == 0) {
                                                addGuideVideo();
                                            }
                                        }
                                    });
                                } else {
                                    ViewUtils.showErrorToast(getContext(), o);
                                }
                            }
                        });
                    }
                }, null);
            }
        };

        userLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserLevel(getUiCallback());
            }
        });


        // Pairs with onNotification; the names must match the literals compared there character
        // for character, spelling included.
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_MY_TRAINS_UPDATE");
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_QUITE_PROTRAM");
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_USER_STATE_UPDATE");
    }

    /**
     * MY_TRAINS_UPDATE calls refreshUi on whatever thread posted it, while the quit and user-state
     * names are moved onto the main thread first; only the quit case can bring the guide video
     * back.
     */
    @Override
    public void onNotification(String name, Object param) {
        if ("NOTIFICATION_MY_TRAINS_UPDATE".equals(name)) {
            refreshUi();
        } else if ("NOTIFICATION_QUITE_PROTRAM".equals(name)) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshUi();
                    if (viewAdapter.getCount() == 0) {
                        addGuideVideo();
                    }
                }
            });
        } else if ("NOTIFICATION_USER_STATE_UPDATE".equals(name)) {
            MainThreadUtil.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshUi();
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The server query runs only when nothing is held locally and a user is logged in, so a
        // guest or an already populated list triggers no request on each start.
        if (viewAdapter.getCount() == 0 && UserManager.getInstance().isLoggedIn()) {
            // 本地没有历史记录，则刷新一次
            ProgramManager.getInstance().queryProgramHistory(getContext(), new ApiClient.ActionCallback<HistoryResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, HistoryResponse o) {
                    if (BaseResponse2.isSuccess(o)) {
                        MainThreadUtil.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshUi();
                                // A successful query that now yields entries removes the guide
                                // video; an empty result leaves it in place.
                                if (viewAdapter.getCount() > 0) {
                                    removeGuideVideo();
                                }
                            }
                        });
                    } else {
                        ViewUtils.showErrorToast(getContext(), o);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the header and list from the singletons on each call. getCurrentUserOrFake supplies
     * a profile even with nobody logged in, and the medal texts are set only once a train state
     * exists, otherwise keeping their previous text.
     */
    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {

        UserProfile user = UserManager.getInstance().getCurrentUserOrFake();
        userAvatar.setImageSmallRound(user.getAvatar());
        userName.setText(user.getUsername());

        if (UserManager.getInstance().getTrainState() != null) {
            userLevelRank.setText(UserManager.getInstance().getMedalLevelName());
            userLevel.setText("Lv." + UserManager.getInstance().getMedalLevel());
        }

        // setPrograms also starts fetching any Program detail not yet cached; notifyDataSetChanged
        // then redraws with what is cached now, leaving masked placeholders for the rest.
        viewAdapter.setPrograms(ProgramManager.getInstance().getProgramHistory());

        viewAdapter.notifyDataSetChanged();
    }

    /**
     * Decouples the static adapter from the fragment; both methods receive the program id of the
     * pressed item.
     */
    interface ProgramListener {
        void onItemClick(int programId);
        void onItemLongClick(int programId);
    }

    /**
     * Binds ProgramHistory entries to alternating left/right card layouts; titles, counts and
     * photos come from ProgramManager's cache by program id, not from the history entry itself.
     */
    public static class ProgramAdapter extends ItemAdapter<ProgramViewHolder> {
        ProgramListener listener;
        List<ProgramHistory> programs;

        /**
         * Collects the ids whose Program is not cached into a HashSet, so duplicate history
         * entries yield one id, and requests them in one call. It uses the application context
         * because the static adapter has no fragment. On success notifyDataChanged redraws so
         * masked cards fill in; an exception while collecting or requesting is caught and dropped.
         */
        private void loadMissingPrograms() {
            try {
                if (programs != null) {
                    Set<Integer> programIds = new HashSet<>();
                    for (ProgramHistory history : programs) {
                        if (ProgramManager.getInstance().getProgram(history.getProgramId()) == null) {
                            programIds.add(history.getProgramId());
                        }
                    }

                    if (programIds.size() > 0) {
                        ProgramManager.getInstance().queryPrograms(AppManager.getInstance().getAppContext(), programIds, new ApiClient.ActionCallback<ProgramsResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, ProgramsResponse o) {
                                if (BaseResponse2.isSuccess(o)) {
                                    notifyDataChanged();
                                }
                            }
                        });

                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public int getCount() {
            // A null list, as before the first setPrograms, counts as empty, which the fragment
            // reads as the cue for the guide video.
            return programs != null ? programs.size() : 0;
        }

        @Override
        public void onBindViewHolder(ProgramViewHolder holder, int position) {
            final ProgramHistory history = programs.get(position);
            final Program program = ProgramManager.getInstance().getProgram(history.getProgramId());
            ProgramManager.getInstance().getProgramStat(history.getProgramId());

            // Even positions show the left text block and odd positions the right one, e.g.
            // position 3 shows only containerRight; both sides get the same title and count so
            // whichever is visible is filled.
            holder.containerLeft.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
            holder.containerRight.setVisibility(position % 2 == 1 ? View.VISIBLE : View.GONE);

            holder.titleLeft.setText(program != null ? program.getTitle() : null);
            holder.titleRight.setText(program != null ? program.getTitle() : null);

            // A missing Program or a null play count both give 0, leaving the count label empty; a
            // count of 128 becomes "128人练过".
            long playCount = program != null && program.getPlayCount() != null ? program.getPlayCount() : 0;
            String count = "";
            if (playCount > 0) {
                count = "" + playCount + "人练过";
            }
            holder.countLeft.setText(count);
            holder.countRight.setText(count);
            holder.image.setImageLarge(program != null ? program.findSuitablePhoto(454, 454) : null);
            // The mask covers the card while the Program is not cached, and the redraw after
            // loadMissingPrograms clears it once the details arrive.
            holder.itemMaskView.setVisibility(program != null ? View.GONE : View.VISIBLE);

            holder.eventView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(history.getProgramId());
                    }
                }
            });
            holder.eventView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null) {
                        listener.onItemLongClick(history.getProgramId());
                    }
                    return true;
                }
            });


            // Title size scales with screen width in dp against a 375 dp baseline, one step per 4
            // dp, clamped to 12..16. At 360 dp: delta 15, step 3, size 13. At 320 dp: delta 55,
            // step 13, 16-13=3, clamped to 12. Widths above 375 dp give a negative step and clamp
            // to 16.
            DisplayMetrics dm = holder.itemView.getContext().getResources().getDisplayMetrics();
            int pWidth = dm.widthPixels;
            // Guards against a zero width or density so the division below cannot produce a
            // meaningless size.
            if (pWidth > 0) {
                float density = dm.density;
                if (density > 0) {
                    float dp = pWidth / density;
                    int widthDelta = 375 - (int)dp;
                    int sizeDelta = widthDelta / 4;
                    holder.titleLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.min(16, Math.max(12, 16 - sizeDelta)));
                    holder.titleRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Math.min(16, Math.max(12, 16 - sizeDelta)));
                }
            }
        }

        @Override
        public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ProgramViewHolder(parent);
        }

        /**
         * Returns the position itself boxed as an Integer, not the ProgramHistory at that
         * position.
         */
        @Override
        public Object getItem(int groupId) {
            return groupId;
        }

        /**
         * Stores the given list reference without copying and immediately starts loading missing
         * program details; reloadUi follows it with notifyDataSetChanged so the new list draws.
         */
        public void setPrograms(List<ProgramHistory> programs) {
            this.programs = programs;
            loadMissingPrograms();
        }
    }

    /**
     * Holds both the left and right variants of the card text from recomment_program_item;
     * eventView carries the click and long-click handlers set in onBindViewHolder.
     */
    static class ProgramViewHolder extends ItemViewHolder {

        @BindView(R.id.containerLeft)
        View containerLeft;
        @BindView(R.id.titleLeft)
        TextView titleLeft;
        @BindView(R.id.countLeft)
        TextView countLeft;

        @BindView(R.id.containerRight)
        View containerRight;
        @BindView(R.id.titleRight)
        TextView titleRight;
        @BindView(R.id.countRight)
        TextView countRight;

        @BindView(R.id.itemImage)
        LazyLoadingImageView image;;

        @BindView(R.id.itemMaskView)
        View itemMaskView;

        @BindView(R.id.eventView)
        View eventView;

        public ProgramViewHolder(ViewGroup viewGroup) {
            super(viewGroup, R.layout.recomment_program_item);
        }
    }

}
