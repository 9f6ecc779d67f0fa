/*
 * Shows one training program as a video player above a list of daily sessions, where tapping a day
 * switches the video. Startup reads the program id from the extras, takes the program from
 * ProgramManager or queries it, then picks the starting day and loads any missing video metadata.
 * Each day's playback position is kept in dailyProgress so switching back resumes, and most
 * actions read the adapter's selectedDaily. Reaching 90% played or the end of the pre adv leads to
 * the finish flow, and play starts are recorded in a static map that finish scans to offer a
 * playback problem report.
 */
package com.valnovio.yoga.module.program.detail;

import app.concurrent.MainThreadUtil;
import app.cache.Callback;
import app.config.UserManager;
import app.dialog.DialogUtil;
import app.fitness.model.DownloadTask;
import app.fitness.model.Program;
import app.fitness.model.ProgramBreak;
import app.fitness.model.ProgramHistory;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.CheckProgramPurchaseResponse;
import app.fitness.core.model.response.VideoListResponse;
import app.model.WorkoutItem;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.purchase.PurchaseManager;
import app.share.ShareHelper;
import app.train.program.ProgramManager;
import app.video.cache.VideoManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talrizo.core.app.ControllerHost;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.recyclerview.ItemAdapter;
import com.talrizo.core.ui.recyclerview.ItemViewHolder;
import com.talrizo.core.ui.recyclerview.RecyclerView;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.DeviceNetworkUtils;
import com.talrizo.core.util.EventLog;
import com.talrizo.core.util.ViewUtils;
import com.talrizo.mediaplayer.view.IVideoView;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;
import com.valnovio.yoga.ui.VideoPlayerView;
import com.valnovio.yoga.ui.VideoPlayerViewHasAdv;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@BindLayout(R.layout.program_detail)
public class ProgramDetailActivity extends BaseActivityPh implements NotificationCenter.NotificationListener,
    VideoPlayerView.VideoStateListener, VideoPlayerView.LoadingListener, VideoPlayerViewHasAdv.AdvListener,
        ProgramDescFragment.DescListener, ProgramDailyAllFragment.DailyAllListener
{
    /**
     * Shared by every instance and by the report runnables: maps a video url to the times it was
     * still loaded three seconds after a new start. Insertion order is kept; finish reads it, and
     * FinishReportRunnable and the title tap gesture clear it.
     */
    static final Map<String, List<Long>> playStartTimes = new LinkedHashMap<>();
    @BindView(R.id.dailyItems)
    RecyclerView dailyRecyclerView;
    @BindView(R.id.menuMore)
    View menuMore;
    /**
     * Time of the latest start of a new url, or 0 if none; finish uses it to spot a network video
     * that has been trying for over 12 seconds without becoming ready.
     */
    private long playStartTime;

    /**
     * Lists the days of the program field, so it shows nothing until program is set, and
     * highlights the day held in selectedDaily. Row clicks go to dailyClickListener, which init
     * installs.
     */
    class DailyAdapter extends ItemAdapter<DailyViewHolder> {
        private DailyClickListener dailyClickListener;
        /**
         * The day whose video is loaded; it is compared by reference, so it must be an element of
         * the program's daily list.
         */
        ProgramBreak selectedDaily;

        @Override
        public int getCount() {
            // Zero until the program is loaded, or when it has no daily list.
            return program == null || program.getProgramDailyList() == null ? 0 : program.getProgramDailyList().size();
        }

        @Override
        public ProgramBreak getItem(int position) {
            return program.getProgramDailyList().get(position);
        }

        @Override
        public void onBindViewHolder(DailyViewHolder vh, int position) {
            final ProgramBreak daily = getItem(position);

            // Metadata may not be loaded yet; every field then falls back to empty, and
            // loadMissingVideos redraws the list once it arrives.
            int videoId = Program.getDailyVideoId(program, daily.getId());
            final DownloadTask video = VideoManager.getInstance().getVideo(videoId);

            // The divider is hidden only under the last row.
            vh.borderBottom.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            vh.imageView.setImageMediumRound(video == null? null: video.findSuitablePhoto(1f));
            vh.diff.setRating(video == null? 0: video.getDifficulty());
            vh.title.setText(video == null? null: video.getTitle());
            vh.desc.setText(video == null? null: video.getInstrument());
            // Durations under 3600 seconds use minutes and seconds; e.g. a time of 754 is
            // multiplied by 1000 to milliseconds and shows "12:34".
            vh.duration.setText(video == null? null: DateTimeUtils.formatPattern(video.getTime()< 3600? ("mm:ss"): ("kk:mm:ss"), video.getTime() * 1000L));

            // Days are numbered from 1 by position, e.g. position 0 shows "Day 1".
            vh.dayIndex.setText("Day " + (position + 1));

            boolean isSelected = daily == selectedDaily;
            vh.title.setSelected(isSelected);
            vh.dayIndex.setSelected(isSelected);
            // The listener is read at click time, so one installed after binding still takes
            // effect.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dailyClickListener != null) {
                        dailyClickListener.onDailyClicked(daily);
                    }
                }
            });
        }

        @Override
        public DailyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DailyViewHolder(parent);
        }
    }




    static class DailyViewHolder extends ItemViewHolder{
        @BindView(R.id.borderBottom) View borderBottom;

        @BindView(R.id.imageView) LazyLoadingImageView imageView;
        @BindView(R.id.diff) RatingBar diff;
        @BindView(R.id.duration) TextView duration;
        @BindView(R.id.title) TextView title;

        @BindView(R.id.desc) TextView desc;
        @BindView(R.id.dayIndex) TextView dayIndex;

        public DailyViewHolder(final ViewGroup parent) {
            super(parent, R.layout.program_daily_item);
        }
    }


    interface DailyClickListener {
        void onDailyClicked(ProgramBreak daily);
    }

    DailyAdapter dailyAdapter = new DailyAdapter();


    int programId;

    /**
     * Becomes true once a server check reports the program as bought; later row taps and plays
     * then skip the check.
     */
    boolean purchased = false;

    Program program;

    @BindView(R.id.videoPlayer)
    VideoPlayerViewHasAdv videoPlayer;
    /**
     * Tap gesture state for onCommentTitleClicked: the time of the first tap of the current burst
     * and the taps counted since then.
     */
    long lastTitleClickTime;
    int titleClickCount;

    /**
     * Saved playback position per day id, written when leaving a day and read by playVideo; a day
     * with no entry starts at 0.
     */
    Map<Integer, Integer> dailyProgress = new ConcurrentHashMap<>();

    /**
     * Last url seen by onPlaying; the same url again is ignored, so a resume after pause is not
     * recorded as a new play.
     */
    String lastUrl = null;

    ProgramDescFragment descFragment;
    ProgramDailyAllFragment dailyAllFragment;
    /**
     * The latest dialog from showConfirmDialog, kept so onStart can close it.
     */
    AlertDialog dialog;


    @Override
    protected void reloadUi(ModelNotifier notifier) {
    }

    @Override
    public void onNotification(String id, Object sender) {

    }

    /**
     * A null day is ignored, e.g. when there is no next day after the last one. isAutoPlay selects
     * the Wi-Fi auto mode instead of manual.
     */
    final void setSelectedDaily(ProgramBreak daily, boolean isAutoPlay) {
        if (daily == null) {
            return;
        }
        dailyAdapter.selectedDaily = daily;
        dailyAdapter.notifyDataSetChanged();
        playVideo(isAutoPlay);
    }

    /**
     * Collects ids of days whose metadata VideoManager lacks and asks for all of them in one
     * request. On success, on the main thread, it loads the player if it still has no url and
     * redraws the rows; nothing is requested when all are present, and a failed query leaves the
     * rows blank.
     */
    private void loadMissingVideos() {
        List<Integer> videoIds = new ArrayList<>();
        for(ProgramBreak d : program.getProgramDailyList()) {
            DownloadTask task = VideoManager.getInstance().getVideo(d.getVideoId());
            if (task == null) {
                videoIds.add(d.getVideoId());
            }
        }
        if (videoIds.size() > 0) {
            VideoManager.getInstance().queryVideos(getContext(), videoIds, new ApiClient.ActionCallback<VideoListResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, VideoListResponse resp) {
                    if (BaseResponse2.isSuccess(resp)) {
                        MainThreadUtil.runOnMainThread(new Runnable(){
                            public void run() {
                                if (videoPlayer.getUrl() == null) {
                                    playVideo(false);
                                }
                                dailyAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * A day never left mid-play has no entry and starts from 0.
     */
    private int getSavedPosition(int dailyId) {
        Integer is = dailyProgress.get(dailyId);
        return is != null ? is.intValue() : 0;
    }

    /**
     * Runs on the main thread and does nothing when the target is already selected. At 90% or more
     * played a completion dialog decides what happens; below that the current position is saved
     * and the target starts with auto play.
     */
    private void switchDaily(final ProgramBreak targetDaily) {
        MainThreadUtil.runOnMainThread(new Runnable() {
            public void run() {
                if (dailyAdapter.selectedDaily != targetDaily) {
                    if (videoPlayer.getPlayedPercent() >= 90) {
                        // While playing, only the first button acts: it records the day as
                        // finished and runs the finish flow toward the target, while the second
                        // button just closes the dialog and keeps playing.
                        if (videoPlayer.isPlaying()) {
                            showConfirmDialog(getUiCallback(), "训练已完成，要不要晒一晒?", "晒一晒", "继续播放", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ProgramManager.getInstance().finishProgramDaily(getApplicationContext(), program.getId(), dailyAdapter.selectedDaily.getId(), null, null, null);
                                    onDailyFinished(targetDaily);
                                }
                            }, null);
                        } else {
                            // When not playing, both buttons record the day as finished; the
                            // second resets its saved position to 0 and switches directly,
                            // skipping the finish screen.
                            showConfirmDialog(getUiCallback(), "训练已完成，要不要晒一晒?", "晒一晒", "取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ProgramManager.getInstance().finishProgramDaily(getApplicationContext(), program.getId(), dailyAdapter.selectedDaily.getId(), null, null, null);
                                    onDailyFinished(targetDaily);
                                }
                            }, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ProgramManager.getInstance().finishProgramDaily(getApplicationContext(), program.getId(), dailyAdapter.selectedDaily.getId(), null, null, null);
                                    savePosition(dailyAdapter.selectedDaily.getId(), 0);
                                    setSelectedDaily(targetDaily, true);
                                }
                            });
                        }
                    } else {
                        // E.g. leaving day 3 at position 120000 stores that value, and playVideo
                        // starts there on return.
                        savePosition(dailyAdapter.selectedDaily.getId(), videoPlayer.getCurrentPosition());
                        setSelectedDaily(targetDaily, true);
                    }
                }
            }
        });
    }

    /**
     * Forces portrait, opens the training finish screen built from the current day's video, then
     * selects the given day or, for null, the day after the current one, without auto play. Each
     * step is guarded on its own, so a missing video record skips only the finish screen. The
     * selection changes last because the screen data reads selectedDaily.
     */
    final void onDailyFinished(ProgramBreak daily) {
        dailyAdapter.notifyDataSetChanged();
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            WorkoutItem workoutItem = new WorkoutItem();
            workoutItem.setTitle(program.getTitle());
            DownloadTask videoBean = VideoManager.getInstance().getVideo(dailyAdapter.selectedDaily.getVideoId());
            workoutItem.setSubTitle(videoBean.getTitle());
            workoutItem.setKcal(videoBean.getKcal());
            workoutItem.setTime(videoBean.getTime());
            workoutItem.setProgramId(program.getId());
            workoutItem.setDailyId(dailyAdapter.selectedDaily.getId());
            workoutItem.setVideoId(videoBean.getId());
            Navigator.openTrainFinish(getUiCallback(), workoutItem);
        } catch (Exception e) {
        }

        try {
            setSelectedDaily(daily != null ? daily : Program.getNextDaily(program, dailyAdapter.selectedDaily.getId()), false);
        } catch (Exception e) {
        }
    }

    final void savePosition(int dailyId, int position) {
        dailyProgress.put(dailyId, position);
    }

    /**
     * Without a program id the screen stays empty: no listeners, adapter or player setup.
     */
    @Override
    protected void init(final Bundle extras) {
        programId = extras.getInt("KEY_I_PROGRAM_ID");
        if (programId == 0) {
            return;
        }

        videoPlayer.setListener(this);
        videoPlayer.setAdvListener(this);
        videoPlayer.setLoadingListener(this);

        dailyRecyclerView.setVerticalAdapter(dailyAdapter);

        // A cached program is used at once; otherwise the query result reaches initDaily through
        // ProgramQueryCallback and ProgramLoadedRunnable, so the setup below runs before the
        // program exists.
        program = ProgramManager.getInstance().getProgram(programId);
        if (program == null) {
            hideLoading();
            ProgramManager.getInstance().queryPrograms(this, Arrays.asList(programId), new ProgramQueryCallback(this, extras));
        } else {
            initDaily(extras);
        }

        // A day tap on a locked program (not free, user not VIP, not yet known purchased) asks the
        // server first; a purchased answer sets the flag and switches, while any other successful
        // answer opens VIP payment.
        dailyAdapter.dailyClickListener = new DailyClickListener() {
            public void onDailyClicked(final ProgramBreak daily) {
                if (!(Program.isFree(program) || UserManager.getInstance().isVip()) && !purchased) {
                    hideLoading();

                    PurchaseManager.getInstance().checkProgramPurchase(getContext(), programId, new ApiClient.ActionCallback<CheckProgramPurchaseResponse>() {
                        public void actionFinished(AbstractRequest request, Response response, CheckProgramPurchaseResponse resp) {
                            goBack();
                            if (BaseResponse2.isSuccess(resp)) {
                                if (CheckProgramPurchaseResponse.isPurchased(resp)) {
                                    purchased = true;
                                    switchDaily(daily);
                                } else {
                                    Navigator.openVipPay(getUiCallback());
                                }
                            } else {
                                ViewUtils.showErrorToast(getContext(), resp);
                            }
                        }
                    });
                    return;
                }

                switchDaily(daily);
            }
        };

        // Depends on orientation and the pause adv; onConfigurationChanged and the adv callbacks
        // update it later.
        updateMenuVisibility();

        videoPlayer.setOnErrorListener(new IVideoView.ErrorListener() {
            public void onError(IVideoView view) {
                try {
                    // A broken cached file is deleted and the video is played again from the network
                    if (!videoPlayer.getUrl().startsWith("http")) {
                        File f = new File(videoPlayer.getUrl());
                        if (f.exists()) {
                            if (f.delete()) {
                                ViewUtils.showToast(getContext(), "缓存文件异常，请重新下载");
                                // Replays after one second with auto play through playVideo, the
                                // same path a day switch uses.
                                MainThreadUtil.postDelayed(new Runnable() {
                                    public void run() {
                                        playVideo(true);
                                    }
                                }, 1000l);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });

        videoPlayer.setOnPlayClickListener(new VideoPlayerView.PlayClickListener() {
            public void onPlayClicked(View v) {
                ProgramDetailActivity.this.onPlayClicked(v);
            }

        });
    }

    /**
     * Chooses the starting day: the day id from the extras, else the last day in the program
     * history, else the first day. E.g. no extra and a history last day of 5 selects the day with
     * id 5. The program needs at least one day, since get(0) is the final fallback.
     */
    final void initDaily(Bundle extras) {
        int dailyId = extras.getInt("KEY_I_DAILY_ID", 0);

        ProgramBreak targetDaily = null;
        targetDaily = Program.getDailyBean(program, dailyId);
        if (targetDaily == null) {
            ProgramHistory bean = ProgramManager.getInstance().getHistoryItem(program.getId());
            targetDaily = bean==null? null: Program.getDailyBean(program, bean.getLastDailyId());
        }

        if (targetDaily == null) {
            targetDaily = program.getProgramDailyList().get(0);
        }

        // Started before playVideo so the rows and the player fill in once missing metadata
        // arrives.
        loadMissingVideos();

        dailyAdapter.selectedDaily = targetDaily;
        dailyAdapter.notifyDataSetChanged();

        playVideo(false);
    }

    /**
     * Loads the selected day's video at its saved position; with no selection or no metadata the
     * player gets a null video and position 0.
     */
    private void playVideo(boolean autoPlay) {
        final DownloadTask currentVideo = dailyAdapter.selectedDaily == null? null: VideoManager.getInstance().getVideo(dailyAdapter.selectedDaily.getVideoId());
        videoPlayer.setVideoData(program != null ? program.getId() : 0, currentVideo, dailyAdapter.selectedDaily == null? 0: getSavedPosition(dailyAdapter.selectedDaily.getId()), autoPlay ? VideoPlayerView.PlayMode.wifiAuto : VideoPlayerView.PlayMode.manual);
    }

    /**
     * The description fragment is created once per activity. It replaces whatever is in the bottom
     * panel, or if it is already there it is shown again after hideDescFragment hid it.
     */
    private void showDescFragment() {
        if (program == null) {
            return;
        }
        if (descFragment == null) {
            descFragment = ProgramDescFragment.newInstance(Program.getProgramDescUrl(program));
        }
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.bottomContent);
        FragmentTransaction ft;
        if (descFragment != currentFragment) {
            ft = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up_in, 0).replace(R.id.bottomContent, descFragment);
        } else {
            ft = getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up_in, 0).show(descFragment);
        }
        // commitAllowingStateLoss avoids an exception when the activity state has already been
        // saved, at the cost of that change not surviving a restore.
        ft.commitAllowingStateLoss();
    }

    private void hideDescFragment() {
        if (descFragment != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_down_out).hide(descFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Landscape always hides the menu; portrait shows it only while the pause adv is not playing,
     * and otherwise leaves it as it is.
     */
    private void updateMenuVisibility() {
        Configuration cfg = getContext().getResources().getConfiguration();
        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            menuMore.setVisibility(View.GONE);
        } else {
            if (!videoPlayer.isPauseAdvPlaying()) {
                menuMore.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDescCloseClicked(View v) {
        hideDescFragment();
    }

    /**
     * The popup has one entry; picking it opens a confirm dialog before asking the server to quit
     * the program, and success opens the program preview and closes this screen. The event is
     * logged on picking, before the user confirms.
     */
    @BindClick(R.id.menuMore) public void onMenuMoreClicked(View v) {
        String[] ms = {"放弃该训练"};
        ViewUtils.showPopupMenu(v, ms, new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if (ms[0].equals(item.getTitle())) {
                    DialogUtil.showAlert(getUiCallback(), "放弃该训练，则之前的训练进度及次数丢失。确定要放弃吗？", "确定", "取消", new Callback() {
                        public void callback(Object value) {
                            hideLoading();

                            ProgramManager.getInstance().requestQuitProgram(getContext(), programId, new ApiClient.ActionCallback<BaseResponse2>() {
                                @Override
                                public void actionFinished(AbstractRequest request, Response response, BaseResponse2 resp) {
                                    goBack();
                                    if (BaseResponse2.isSuccess(resp)) {
                                        Navigator.openProgramPreview(getUiCallback(), program.getId());
                                        finish();
                                    } else {
                                        ViewUtils.showErrorToast(getContext(), resp);
                                    }
                                }
                            });
                        }
                    }, null);
                    EventLog.logAppEvent("click_program_detail_give_up");
                }
                return false;
            }
        });
    }

    /**
     * One fragment is reused per activity; replace puts it in the bottom panel and show undoes an
     * earlier hide.
     */
    @BindClick(R.id.dailyAll) public void onDailyAllClicked(View v) {
        if (dailyAllFragment == null) {
            Bundle args = new Bundle();
            args.putInt("KEY_I_PROGRAM_ID", programId);
            dailyAllFragment = new ProgramDailyAllFragment();
            dailyAllFragment.setArguments(args);
        }
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_up_in, 0).replace(R.id.bottomContent, dailyAllFragment).show(dailyAllFragment).commitAllowingStateLoss();
    }

    /**
     * Closes the panel first, then goes through the same purchase gate as a row tap.
     */
    @Override
    public void onDailyItemSelected(ProgramBreak daily) {
        onDailyAllCloseClicked(null);
        dailyAdapter.dailyClickListener.onDailyClicked(daily);
    }

    @Override
    public void onDailyAllCloseClicked(View view) {
        if (dailyAllFragment != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_down_out).hide(dailyAllFragment).commitAllowingStateLoss();
        }
    }

    @BindClick(R.id.textTitleInfo) public void onInfoClicked(View v) {
        showDescFragment();
        EventLog.logAppEvent("click_program_introduce");
    }

    @BindClick(R.id.shareButton) public void onShareClicked(View v) {
        if (program != null) {
            ShareHelper.getInstance().shareTrainingPlan(this, program);
        }
    }

    /**
     * The start action asks for confirmation when Wi-Fi is not connected; PurchaseCheckRunnable
     * runs it at once or after a purchase check. Nothing happens before the program is loaded.
     */
    @BindClick(R.id.btnPlayArea) public void onPlayClicked(View v) {
        if (program != null) {
            final Runnable action = new Runnable() {
                public void run() {
                    if (!DeviceNetworkUtils.isWifiConnected(getContext())) {
                        DialogUtil.showAlert(getUiCallback(), "当前wifi不可用，确认要播放吗？", "播放", "取消", new Callback() {
                            public void callback(Object value) {
                                videoPlayer.startPlayback();
                            }
                        }, null);
                    } else {
                        videoPlayer.startPlayback();
                    }
                }
            };

            new PurchaseCheckRunnable(this, action).run();
        }
    }

    /**
     * Back first hides a visible bottom panel, then leaves landscape, then lets the pause adv exit
     * directly. Otherwise progress decides: at 90% or more, or during the pre adv, a completion
     * dialog offers the finish flow or closing; above 5% a dialog guards against losing progress;
     * at 5% or less the screen closes. E.g. 50% shows the second dialog, where only the second
     * button closes.
     */
    @Override
    public void onBackPressed() {
        Fragment f = getSupportFragmentManager().findFragmentById(R.id.bottomContent);
        if (f != null && f.isVisible()) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_down_out).hide(f).commitAllowingStateLoss();
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (videoPlayer.isPauseAdvPlaying()) {
                super.onBackPressed();
            } else {
                if (videoPlayer.getPlayedPercent() >= 90 || videoPlayer.isPreAdvPlaying()) {
                    showConfirmDialog(getUiCallback(), "训练已完成，要不要打卡晒一晒?", "晒一晒", "取消", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            onDailyFinished(null);
                        }
                    }, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else if (videoPlayer.getPlayedPercent() > 5) {
                    showConfirmDialog(getUiCallback(), "现在退出将不能保存训练进度及数据，确认要结束训练吗？", "继续训练", "确认结束", null, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateMenuVisibility();
    }

    /**
     * Records the current day as finished on the server; the finish flow runs here unless the pre
     * adv is playing, in which case onPreAdvFinished runs it.
     */
    @Override
    public void onPreviewShown(VideoPlayerView view) {
        ProgramManager.getInstance().finishProgramDaily(getApplicationContext(), program.getId(), dailyAdapter.selectedDaily.getId(), null, null, null);
        if (!videoPlayer.isPreAdvPlaying()) {
            onDailyFinished(null);
        }
    }

    @Override
    public void onLoadingStarted(VideoPlayerView view) {
    }

    @Override
    public void onLoadingFinished(VideoPlayerView view) {
    }

    @Override
    public void onPaused(VideoPlayerView view) {
    }

    /**
     * Acts only on a new url, so pausing and resuming one video neither records another play nor
     * adds a start time.
     */
    @Override
    public void onPlaying(VideoPlayerView view) {
        if (lastUrl == null || !lastUrl.equals(view.getUrl())) {
            lastUrl = view.getUrl();
            dailyAdapter.notifyDataSetChanged();

            ProgramManager.getInstance().recordDailyPlay(this, program.getId(), dailyAdapter.selectedDaily.getId(), null, null);

            try {
                final VideoPlayerViewHasAdv player = videoPlayer;
                final String url = view.getUrl();
                // Record a start time per video url while the same video is still loaded after three seconds
                MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
                    public void run() {
                        if(player.getUrl() == url) {
                            int videoId = dailyAdapter.selectedDaily.getVideoId();
                            DownloadTask videoBean = VideoManager.getInstance().getVideo(videoId);
                            Map<String, List<Long>> map = playStartTimes;
                            List<Long> ts = map.get(videoBean.getUrl());
                            if (ts == null) {
                                ts = new ArrayList<>();
                                map.put(videoBean.getUrl(), ts);
                            }
                            ts.add(System.currentTimeMillis());
                        }
                    }
                }, 3000);
                playStartTime = System.currentTimeMillis();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Any confirm dialog still open is closed each time the screen becomes visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        dismissDialog();
    }

    /**
     * The menu is hidden during either adv; both finish callbacks restore it only in portrait.
     */
    @Override
    public void onPreAdvStarted(VideoPlayerViewHasAdv view) {
        menuMore.setVisibility(View.GONE);
    }

    @Override
    public void onPreAdvFinished(VideoPlayerViewHasAdv view) {
        if (!isLandscape()) {
            menuMore.setVisibility(View.VISIBLE);
        }
        // The end of the pre adv always runs the finish flow and moves to the next day.
        onDailyFinished(null);
    }

    @Override
    public void onPauseAdvStarted(VideoPlayerViewHasAdv view) {
        menuMore.setVisibility(View.GONE);
    }

    @Override
    public void onPauseAdvFinished(VideoPlayerViewHasAdv view) {
        if (!isLandscape()) {
            menuMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a two-button dialog where a null listener is replaced by one that does nothing, so
     * that button only closes the dialog. The dialog is kept in the field for onStart; failures to
     * build or show it are ignored.
     */
    final void showConfirmDialog(ControllerHost host, String message, String titleYes, String titleNo, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(host.getContext());
            builder.setMessage(message);

            builder.setPositiveButton(titleYes, yesListener != null ? yesListener : new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton(titleNo, noListener != null ? noListener : new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    // Six taps on the title within three seconds each open the playback problem report
    public void onCommentTitleClicked(View v) {
        String url = videoPlayer.getUrl();
        if(url == null || url.trim().length() == 0 || !url.startsWith("http")) {
            return;
        }
        long t = System.currentTimeMillis();
        // The window is measured from the first tap of a burst, not the previous tap: taps at 0,
        // 0.5, 1, 1.5, 2 and 2.5 seconds reach 6, but a tap 3.1 seconds after the first starts
        // over at 1.
        if (t - lastTitleClickTime > 3000) {
            lastTitleClickTime = t;
            titleClickCount = 1;
        } else {
            titleClickCount++;
            if (titleClickCount >= 6) {
                // Both counters reset so the next tap starts a new burst, and clearing
                // playStartTimes keeps finish from offering a second report for the same starts.
                lastTitleClickTime = 0;
                titleClickCount = 0;

                try {
                    playStartTimes.clear();
                    onReportError(this, Arrays.asList(url));
                } catch (Exception e) { }
            }
        }
    }

    @Override
    public void finish() {
        try {
            // Videos that were restarted often, or a network video that never got ready, are offered for a problem report
            List<String> urls = new ArrayList<>();
            Set<Map.Entry<String, List<Long>>> entrys = playStartTimes.entrySet();
            for(Map.Entry<String, List<Long>>e : entrys) {
                List<Long> ts = e.getValue();
                // A url needs more than five recorded starts, the first between 15 seconds and 10
                // minutes ago; e.g. six starts with the first 2 minutes ago qualify, while six
                // within the last 10 seconds do not.
                if (ts != null && ts.size() > 5) {
                    if (System.currentTimeMillis() - ts.get(0) > 15 * 1000 && System.currentTimeMillis() - ts.get(0) < 10 * 60 * 1000) {
                        urls.add(e.getKey());
                    }
                }
            }

            // The prompt is delayed and shown on whichever activity is on top, because this one is
            // finishing; ReportErrorRunnable skips it if that activity is finishing too.
            Runnable errorReporter = new FinishReportRunnable(this, urls);

            if(urls.size() > 0) {
                errorReporter.run();
            } else if(videoPlayer.getUrl() != null && videoPlayer.getUrl().startsWith("http")) {
                if(playStartTime > 0 && videoPlayer.isPlaying() && !videoPlayer.isReady() && System.currentTimeMillis() - playStartTime > 12 * 1000) {
                    urls.add(videoPlayer.getUrl());
                    errorReporter.run();
                }
            }
        } catch (Exception e) {
        }

        // Runs even when the checks throw, so closing never depends on the report.
        super.finish();
    }

    /**
     * Takes the activity to show on as a parameter, so the delayed report can use the top
     * activity; confirming opens feedback with the urls.
     */
    protected void onReportError(Activity activity, List<String> urls) {
        DialogUtil.showAlert(AppUtil.toHost(activity), "我们检测到你可能遇到视频播放问题，你可以向我们反馈", "去反馈", "取消", new Callback() {
            public void callback(Object value) {
                Navigator.startFeedback(AppUtil.toHost(activity), urls);
            }
        }, null);
    }
}
