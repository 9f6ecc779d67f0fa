/*
 * Singleton that keeps the catalogue, the user's joined programs, play stats and meditation data
 * in memory and mirrors them to files. onInit loads every store once and keeps the empty defaults
 * where a load returns null. The request methods that wrap a caller's callback change state only
 * on success, then pass the result to that callback whether or not it succeeded.
 * queryProgramHistory starts a chain in RecoverUserCallback: store the fetched joined programs and
 * refresh both stats. If nothing is joined and the user has not been recovered before, it then
 * recovers plans, batch-joins the missing ids and fetches again.
 */
package app.train.program;

import android.content.Context;

import app.api.program.ListProgramPlanRequest;
import app.config.UserManager;
import app.fitness.base.model.response.FinishResponse;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.HistoryResponse;
import app.fitness.model.response.StatsResponse;
import app.fitness.model.response.VideoStatsResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.api.meditation.GetMeditationsRequest;
import app.api.meditation.ListMeditationPlansRequest;
import app.api.program.BatchProgramPlanJoinRequest;
import app.api.program.GetProgramByIdsRequest;
import app.api.program.GetProgramsRequest;
import app.api.program.ProgramPlanExitRequest;
import app.api.program.ProgramPlanJoinRequest;
import app.api.tracking.FinishProgramDailyRequest;
import app.api.tracking.GetUserProgramStatsRequest;
import app.api.tracking.GetUserVideoStatsRequest;
import app.api.tracking.StartProgramDailyRequest;
import app.api.training.FollowsWeekTrainingTotal;
import app.cache.OnceInitializer;
import app.fitness.core.model.r2.MeditationListResponse;
import app.fitness.core.model.r2.MeditationPlanListResponse;
import app.fitness.core.model.response.ProgramsResponse;
import app.fitness.model.Meditation;
import app.fitness.model.MeditationPlan;
import app.fitness.model.PlayCountInfo;
import app.fitness.model.Program;
import app.fitness.model.ProgramHistory;
import app.meditation.StartMeditationRequest;
import app.network.program.RecoverProgram;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.FileUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Programs (the catalogue), the user's joined programs with their last daily, play stats and the
 * meditation plans; all kept in memory and mirrored to files through FileUtil.
 */
public class ProgramManager extends OnceInitializer {

    // Kotlin callers read it as ProgramManager.instance
    public static final ProgramManager instance = new ProgramManager();

    /**
     * Returns the same object as the instance field; the state below is shared by every caller.
     */
    public static ProgramManager getInstance() {
        return instance;
    }

    /**
     * The catalogue; onInit may replace its internals with those of the loaded cache.
     */
    private ProgramCache programCache = new ProgramCache();
    /**
     * RecoverUserCallback reads and replaces this directly.
     */
    ProgramStore programHistory = new ProgramStore();
    /**
     * onInit replaces this with the loaded object rather than filling it from that object.
     */
    private RecentProgramList newestPrograms = new RecentProgramList();
    /**
     * Program and video play counts, keyed by each stat's id and replaced as a whole on refresh.
     */
    private Map<Integer, PlayCountInfo> programStats = new ConcurrentHashMap<>();
    private Map<Integer, PlayCountInfo> videoStats = new ConcurrentHashMap<>();
    // users whose plans were already recovered once
    Set<Long> dateChangeUserIds = ConcurrentHashMap.newKeySet();
    // joined programs known here but missing from the server's list, from the last merge
    private List<Integer> trainPlans = new ArrayList<>();
    /**
     * Null until assigned; findMeditationPlan allows for null.
     */
    private List<MeditationPlan> meditationPlans;
    /**
     * Meditations merged by id from queryMeditationsByIds and loaded from file in onInit.
     */
    private Map<Integer, Meditation> meditations = new ConcurrentHashMap<>();

    @Override
    protected void onInit(Context context) {
        ProgramCache programs = FileUtil.loadObject(context, "KEY_FILE_PROGRAMS", ProgramCache.class);
        if (programs != null) {
            // Adopts the loaded cache's map and id list instances instead of copying them.
            programCache.set(programs);
        }
        // ProgramStore.set(ProgramStore) accepts null and then leaves the history empty.
        programHistory.set(FileUtil.loadObject(context, "KEY_FILE_PROGRAM_HISTORY", ProgramStore.class));
        RecentProgramList newest = FileUtil.loadObject(context, "KEY_FILE_NEWEST_PROGRAMS", RecentProgramList.class);
        if (newest != null) {
            // The trim works on the object just assigned. The 14L keeps the product in long: 14 ×
            // 86,400,000 = 1,209,600,000 ms. trim also drops entries stamped later than now.
            newestPrograms = newest;
            // new programs stay new for two weeks
            newest.trim(System.currentTimeMillis() - 14L * 24 * 60 * 60 * 1000);
        }
        Map<Integer, PlayCountInfo> stats = FileUtil.loadMap(context, "KEY_FILE_PROGRAM_STATS", Integer.class, PlayCountInfo.class);
        if (stats != null) {
            programStats.putAll(stats);
        }
        stats = FileUtil.loadMap(context, "KEY_FILE_VIDEO_STATS", Integer.class, PlayCountInfo.class);
        if (stats != null) {
            videoStats.putAll(stats);
        }
        Set<Long> ids = FileUtil.loadSet(context, "KEY_FILE_PROGRAM_RECOVERED_USERS", Long.class);
        if (ids != null) {
            dateChangeUserIds.addAll(ids);
        }
        // Assigned as loaded, even when the load gives null.
        meditationPlans = FileUtil.loadList(context, "KEY_FILE_MEDITATION_PLANS", MeditationPlan.class);
        Map<Integer, Meditation> ms = FileUtil.loadMap(context, "KEY_FILE_MEDITATIONS", Integer.class, Meditation.class);
        if (ms != null) {
            meditations.putAll(ms);
        }
    }

    /**
     * Drops the user's own data (joined programs, stats); the catalogue and meditations stay.
     */
    @Override
    public void release() {
        // The cast picks the set(List) overload, since a bare null would match both set methods.
        // It empties ids and map alike.
        programHistory.set((List<ProgramHistory>) null);
        programStats.clear();
        videoStats.clear();
        // dateChangeUserIds and the files are left as they are, so the saved copies remain until
        // the next saveProgramData.
        trainPlans = new ArrayList<>();
    }

    /**
     * The four per-user stores are always written together, so any one change rewrites all of
     * them.
     */
    void saveProgramData(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_PROGRAM_HISTORY", programHistory);
        FileUtil.saveObject(context, "KEY_FILE_PROGRAM_STATS", programStats);
        FileUtil.saveObject(context, "KEY_FILE_VIDEO_STATS", videoStats);
        FileUtil.saveObject(context, "KEY_FILE_PROGRAM_RECOVERED_USERS", dateChangeUserIds);
    }

    /**
     * The catalogue and the new-program list are written together because queryPrograms changes
     * both.
     */
    private void savePrograms(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_PROGRAMS", programCache);
        FileUtil.saveObject(context, "KEY_FILE_NEWEST_PROGRAMS", newestPrograms);
    }

    public Program getProgram(int id) {
        return programCache.get(id);
    }

    public List<Program> getAllProgramsVisible() {
        return programCache.getAllOnlineAndPreOnlinePrograms();
    }

    /**
     * Loads the whole catalogue; ids not seen before (when something was cached) count as new.
     */
    public void queryPrograms(final Context context, final ApiClient.ActionCallback<ProgramsResponse> callback) {
        ApiClient.execute(new GetProgramsRequest(context, false), ProgramsResponse.class, new ApiClient.ActionCallback<ProgramsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, ProgramsResponse result) {
                // Both a success status and a program list are needed; otherwise nothing local
                // changes.
                if (BaseResponse2.isSuccess(result) && result.getPrograms() != null) {
                    // With an empty cache nothing counts as new, since every id would be unseen.
                    // Example: cached {1, 2} and fetched {1, 2, 3} give newIds [3].
                    if (programCache.size() > 0) {
                        List<Integer> newIds = new ArrayList<>();
                        for (Program p : result.getPrograms()) {
                            // This lookup must run before set below replaces the cache, or no id
                            // would be unseen.
                            if (p != null && programCache.get(p.getId()) == null) {
                                newIds.add(p.getId());
                            }
                        }
                        newestPrograms.update(newIds);
                    }
                    // An empty program list leaves the cache unchanged, because ProgramCache.set
                    // ignores empty input.
                    programCache.set(result.getPrograms());
                    savePrograms(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_PROGRAM_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public void queryPrograms(final Context context, Collection<Integer> ids, final ApiClient.ActionCallback<ProgramsResponse> callback) {
        ApiClient.execute(new GetProgramByIdsRequest(context, ids), ProgramsResponse.class, new ApiClient.ActionCallback<ProgramsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, ProgramsResponse result) {
                if (BaseResponse2.isSuccess(result)) {
                    // Merges by id into the existing cache; put ignores a null list.
                    programCache.put(result.getPrograms());
                    savePrograms(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_PROGRAM_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Fetches the joined programs; RecoverUserCallback stores them and restores stats (and plans
     * when the server has none).
     */
    public void queryProgramHistory(Context context, ApiClient.ActionCallback<HistoryResponse> callback) {
        ApiClient.execute(new ListProgramPlanRequest(context), HistoryResponse.class, new RecoverUserCallback(this, context, callback));
    }

    /**
     * True only for programs with a stored history entry, that is, the joined ones as this store
     * knows them.
     */
    public boolean hasProgramHistory(int programId) {
        return programHistory.get(programId) != null;
    }

    public List<ProgramHistory> getProgramHistory() {
        return programHistory.getAll();
    }

    public ProgramHistory getHistoryItem(int programId) {
        return programHistory.get(programId);
    }

    /**
     * Keeps the ids of joined programs known here that the fetched list lacks, for the plan
     * recovery to join again.
     */
    void mergeHistoies(List<ProgramHistory> histories) {
        // Ids of the fetched list; a null list means every stored program counts as missing.
        Set<Integer> fetched = new HashSet<>();
        if (histories != null) {
            for (ProgramHistory h : histories) {
                fetched.add(h.getProgramId());
            }
        }
        List<Integer> missing = new ArrayList<>();
        // This reads the stored history, so it must run before programHistory.set replaces it.
        // Example: stored 4, 7, 9 and fetched 7 give trainPlans [4, 9], in stored order.
        for (ProgramHistory h : programHistory.getAll()) {
            if (!fetched.contains(h.getProgramId())) {
                missing.add(h.getProgramId());
            }
        }
        // Replaces the previous result rather than adding to it.
        trainPlans = missing;
    }

    List<Integer> getTrainPlans() {
        return trainPlans;
    }

    void requestRecoverProgramPlans(Context context, ApiClient.ActionCallback<BaseResponse2> callback) {
        // Passes the caller's callback straight through; nothing local changes here.
        ApiClient.execute(new RecoverProgram(context), BaseResponse2.class, callback);
    }

    void requestBatchJoinProgramsMergeTrainPlan(Context context, Collection<Integer> programIds, ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new BatchProgramPlanJoinRequest(context, programIds), BaseResponse2.class, callback);
    }

    public void requestJoinProgram(final Context context, final int programId, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new ProgramPlanJoinRequest(context, programId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                if (BaseResponse2.isSuccess(result)) {
                    // A program joined for the first time gets a fresh history entry.
                    if (programHistory.get(programId) == null) {
                        ProgramHistory history = new ProgramHistory();
                        history.setProgramId(programId);
                        programHistory.put(history);
                    }
                    // Passing the stored last daily id back only refreshes the update time and
                    // moves the program to the front.
                    programHistory.update(programId, programHistory.get(programId).getLastDailyId());
                    saveProgramData(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_MY_TRAINS_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public void requestQuitProgram(final Context context, final int programId, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new ProgramPlanExitRequest(context, programId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                if (BaseResponse2.isSuccess(result)) {
                    // Drops the program from both the order and the map of the store.
                    programHistory.remove(programId);
                    saveProgramData(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_MY_TRAINS_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Starting a daily makes it the program's last daily and moves the program to the front.
     */
    public void recordDailyPlay(Context context, int programId, int dailyId, Integer planId, Integer itemId) {
        // The local update comes before the request and does not depend on it. update ignores a
        // program that has no history entry, and the request has no callback.
        programHistory.update(programId, dailyId);
        saveProgramData(context);
        ApiClient.execute(new StartProgramDailyRequest(context, programId, dailyId, planId, itemId), BaseResponse2.class, null);
    }

    public void finishProgramDaily(final Context context, final int programId, final int dailyId, Integer planId, Integer itemId, final ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new FinishProgramDailyRequest(context, programId, dailyId, planId, itemId), FinishResponse.class, new ApiClient.ActionCallback<FinishResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, FinishResponse result) {
                if (BaseResponse2.isSuccess(result)) {
                    // Server training totals, when included, go to UserManager before the history
                    // update.
                    if (result.getTrainingStat() != null) {
                        UserManager.getInstance().setTrainState(result.getTrainingStat());
                    }
                    // On success the finished daily becomes the last daily, and the program moves
                    // to the front.
                    programHistory.update(programId, dailyId);
                    saveProgramData(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_MY_TRAINS_UPDATE", null);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public PlayCountInfo getProgramStat(int programId) {
        return programStats.get(programId);
    }

    public void recoverUserProgramStats(final Context context, final ApiClient.ActionCallback<StatsResponse> callback) {
        ApiClient.execute(new GetUserProgramStatsRequest(context, UserManager.getInstance().getCurrentUserOrFake().getId()), StatsResponse.class, new ApiClient.ActionCallback<StatsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, StatsResponse result) {
                if (BaseResponse2.isSuccess(result) && result.getStats() != null) {
                    // Clearing and then refilling replaces the stats as a whole; a failed or null
                    // result keeps the old ones.
                    programStats.clear();
                    for (PlayCountInfo stat : result.getStats()) {
                        programStats.put(stat.getId(), stat);
                    }
                    saveProgramData(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public void recoverUserVideoStats(final Context context, final ApiClient.ActionCallback<VideoStatsResponse> callback) {
        ApiClient.execute(new GetUserVideoStatsRequest(context, UserManager.getInstance().getCurrentUserOrFake().getId()), VideoStatsResponse.class, new ApiClient.ActionCallback<VideoStatsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, VideoStatsResponse result) {
                if (BaseResponse2.isSuccess(result) && result.getStats() != null) {
                    // Same whole replacement as for the program stats.
                    videoStats.clear();
                    for (PlayCountInfo stat : result.getStats()) {
                        videoStats.put(stat.getId(), stat);
                    }
                    saveProgramData(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    // 好友本周训练
    public void queryFollowsWeekTrain(Context context, ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new FollowsWeekTrainingTotal(context), BaseResponse2.class, callback);
    }

    public List<MeditationPlan> getMeditationPlans() {
        return meditationPlans;
    }

    public MeditationPlan findMeditationPlan(int planId) {
        // Reads the field once into a local, so a concurrent reassignment does not switch lists
        // mid-scan.
        List<MeditationPlan> plans = meditationPlans;
        if (plans != null) {
            for (MeditationPlan plan : plans) {
                // The null check comes first because comparing an Integer with an int unboxes it,
                // which throws NullPointerException on null.
                if (plan.getId() != null && plan.getId() == planId) {
                    return plan;
                }
            }
        }
        return null;
    }

    public Meditation getMeditation(int id) {
        return meditations.get(id);
    }

    public void queryListMeditationPlans(final Context context, final ApiClient.ActionCallback<MeditationPlanListResponse> callback) {
        ApiClient.execute(new ListMeditationPlansRequest(context), MeditationPlanListResponse.class, new ApiClient.ActionCallback<MeditationPlanListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, MeditationPlanListResponse result) {
                if (BaseResponse2.isSuccess(result) && result.getMeditationPlans() != null) {
                    // Replaced as a whole and saved only for a successful, non-null list.
                    meditationPlans = result.getMeditationPlans();
                    FileUtil.saveObject(context, "KEY_FILE_MEDITATION_PLANS", meditationPlans);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    public void queryMeditationsByIds(final Context context, Collection<Integer> ids, final ApiClient.ActionCallback<MeditationListResponse> callback) {
        ApiClient.execute(new GetMeditationsRequest(context, ids), MeditationListResponse.class, new ApiClient.ActionCallback<MeditationListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, MeditationListResponse result) {
                if (BaseResponse2.isSuccess(result) && result.getMeditations() != null) {
                    // Merged by id, so meditations missing from this reply stay cached.
                    for (Meditation m : result.getMeditations()) {
                        meditations.put(m.getId(), m);
                    }
                    FileUtil.saveObject(context, "KEY_FILE_MEDITATIONS", meditations);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, result);
                }
            }
        });
    }

    /**
     * Tells the server a meditation of the plan started; the plan's play count goes up once it
     * is recorded.
     */
    public void playMeditationPlan(Context context, final Integer planId, Integer meditationId) {
        // The reply goes to no caller; only the play count reacts to it.
        ApiClient.execute(new StartMeditationRequest(context, planId, meditationId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
                // The plan is looked up when the reply arrives, in whatever list is current at
                // that time.
                MeditationPlan plan = planId == null ? null : findMeditationPlan(planId);
                if (BaseResponse2.isSuccess(result) && plan != null) {
                    // A null count starts at 1. The change stays in memory and is not written to
                    // the plans file here.
                    plan.setPlayCount(plan.getPlayCount() == null ? 1 : plan.getPlayCount() + 1);
                }
            }
        });
    }

    /**
     * Holds the manager, context and caller callback that the nested callbacks of the recovery
     * chain need.
     */
    static class RecoverUserCallback implements ApiClient.ActionCallback<HistoryResponse> {
        final ProgramManager manager;
        final Context context;
        final ApiClient.ActionCallback callback;

        RecoverUserCallback(ProgramManager manager, Context context, ApiClient.ActionCallback callback) {
            this.manager = manager;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void actionFinished(AbstractRequest request, Response response, final HistoryResponse data) {
            // A failed fetch is forwarded at once, and the stored history is not touched.
            if (!BaseResponse2.isSuccess(data)) {
                if (this.callback != null) {
                    this.callback.actionFinished(request, response, data);
                }
                return;
            }

            // mergeHistoies must precede set, since it compares against the history about to be
            // replaced.
            this.manager.mergeHistoies(data.getUserPrograms());
            this.manager.programHistory.set(data.getUserPrograms());
            this.manager.saveProgramData(context);

            // Counts the two stats requests plus the direct run below; the last one to finish continues.
            final AtomicInteger count = new AtomicInteger();
            // This first increment stands for the direct run at the end. Trace: the count is 1,
            // then 2 and 3 as each stats request starts; the two callbacks and the direct run each
            // decrement, and only the third reaches 0. A stats callback that fires before the next
            // increment only drops the count to 1, so the continuation still waits.
            count.incrementAndGet();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (count.decrementAndGet() <= 0) {
                        // Recovery runs only when no joined program is stored after the fetch and
                        // the current user is not yet in dateChangeUserIds.
                        if (manager.programHistory.size() == 0 && !manager.dateChangeUserIds.contains(UserManager.getInstance().getCurrentUserOrFake().getId())) {
                            manager.requestRecoverProgramPlans(context, new ApiClient.ActionCallback<BaseResponse2>() {
                                @Override
                                public void actionFinished(AbstractRequest recoverRequest, Response recoverResponse, BaseResponse2 recoverResult) {
                                    if (BaseResponse2.isSuccess(recoverResult)) {
                                        // Joins the ids that mergeHistoies found stored locally
                                        // but missing from the server's list.
                                        manager.requestBatchJoinProgramsMergeTrainPlan(context, manager.getTrainPlans(), new ApiClient.ActionCallback<BaseResponse2>() {
                                            @Override
                                            public void actionFinished(AbstractRequest joinRequest, Response joinResponse, BaseResponse2 joinResult) {
                                                if (BaseResponse2.isSuccess(joinResult)) {
                                                    // The user is marked only after a successful join,
                                                    // so a failure here lets a later fetch try again.
                                                    // The mark reaches the file through saveProgramData
                                                    // on a successful refetch.
                                                    manager.dateChangeUserIds.add(UserManager.getInstance().getCurrentUserOrFake().getId());
                                                    // Fetches the joined programs again so the stored
                                                    // history reflects the batch join.
                                                    ApiClient.execute(new ListProgramPlanRequest(context),HistoryResponse.class, new ApiClient.ActionCallback<HistoryResponse>() {
                                                        @Override
                                                        public void actionFinished(AbstractRequest request, Response response, HistoryResponse data) {
                                                            // The same store-and-save steps as after the first
                                                            // fetch, followed by a notification.
                                                            if(BaseResponse2.isSuccess(data)) {
                                                                manager.mergeHistoies(data.getUserPrograms());
                                                                manager.programHistory.set(data.getUserPrograms());
                                                                manager.saveProgramData(context);
                                                                NotificationCenter.getInstance().postNotification("NOTIFICATION_MY_TRAINS_UPDATE", null);
                                                            }
                                                            if(callback != null) {
                                                                // The caller finally receives the refetch's reply,
                                                                // success or not.
                                                                callback.actionFinished(request, response, data);
                                                            }
                                                        }
                                                    });
                                                }else {
                                                    if(callback != null) {
                                                        // The caller gets the original history response with
                                                        // its status set to "0", paired with the join's
                                                        // request and response.
                                                        data.setStatus("0");
                                                        callback.actionFinished(joinRequest, joinResponse, data);
                                                    }
                                                }
                                            }
                                        });
                                    }else {
                                        if(callback != null) {
                                            // Same for a failed recovery request, paired with its
                                            // own request and response.
                                            data.setStatus("0");
                                            callback.actionFinished(recoverRequest, recoverResponse, data);
                                        }
                                    }
                                }
                            });
                        } else {
                            // No recovery is needed: notify and forward the original successful
                            // response.
                            NotificationCenter.getInstance().postNotification("NOTIFICATION_MY_TRAINS_UPDATE", null);
                            if(callback != null) {
                                callback.actionFinished(request, response, data);
                            }
                        }
                    }
                }
            };

            count.incrementAndGet();
            ProgramManager.getInstance().recoverUserProgramStats(context, new ApiClient.ActionCallback<StatsResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, StatsResponse data) {
                    // Runs whatever the stats outcome, so a failed stats request still lets the
                    // chain continue.
                    runnable.run();
                }
            });

            count.incrementAndGet();
            ProgramManager.getInstance().recoverUserVideoStats(context, new ApiClient.ActionCallback<VideoStatsResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, VideoStatsResponse data) {
                    runnable.run();
                }
            });
            // The direct run that the first increment stood for.
            runnable.run();
        }
    }
}
