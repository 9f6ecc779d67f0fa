/*
 * Keeps the in-memory and on-disk state for structured trainings and the movement catalogue, and
 * wraps the server requests that read and change them. One eagerly built instance holds several
 * caches: the movement store, the current user's own trainings, the recommended trainings, a map
 * of every loaded training by id, and per-user lists for other users. onInit fills these from
 * files saved by earlier runs. Each query or request method sends a request through ApiClient,
 * updates the caches and files only when the response is a success, and then hands a response to
 * the caller's callback. Several methods chain requests, so the caller's callback runs only after
 * the last step finishes, and some answer at once with a locally built success response when the
 * cache is fresh.
 */
package app.training.syllabus;

import app.api.account.DisabledFlag;
import app.api.account.EnabledFlag;
import app.network.training.AddStructuredTraining;
import app.network.training.DeleteStructuredTraining;
import app.network.training.FinishStructuredTraining;
import app.network.training.GetDefaultStructuredTrainings;
import app.network.training.GetMovementByIds;
import app.network.training.GetMovements;
import app.network.training.GetStructuredTrainings;
import app.network.training.LoadStructuredTrainings;
import app.network.training.StartStructuredTraining;
import app.network.training.UpdateStructuredTraining;
import app.cache.CacheUtil;
import app.cache.Callback;
import app.cache.OnceInitializer;
import app.cache.SimpleCache;
import app.training.cache.TrainingCache;
import app.config.SystemConfig;
import app.config.UserManager;
import app.feed.FeedCache;
import app.syllabus.DayPlan;
import app.syllabus.PlanInfo;
import app.syllabus.PlanTask;
import app.syllabus.SyllabusManager;
import app.fitness.model.CheckinData;
import app.fitness.model.MediaItem;
import app.fitness.model.TrainRecord;
import app.model.plan.PlanContent;
import app.client.core.model.syllabus.SyllabusItem;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.FeedListResponse;
import app.fitness.model.response.FeedResponse;
import app.fitness.base.model.response.FinishResponse;
import app.client.core.model.response.IdResponse;
import app.fitness.base.model.response.MovementsResponse;
import app.fitness.base.model.syllabus.SyllabusConfig;
import app.fitness.base.model.training.Training;
import app.fitness.base.model.training.Training.TrainingGroup;
import app.fitness.core.model.training.TrainingItem;
import app.fitness.base.model.training.result.StructuredTrainingResult;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.content.Context;
import android.text.TextUtils;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.app.RouteUtil;
import com.talrizo.core.util.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton built on OnceInitializer, whose onInit loads the caches and whose release clears them;
 * callers reach it through getInstance.
 */
public class TrainingManager extends OnceInitializer {

    /**
     * Created in the static block when the class loads, so getInstance never returns null, but the
     * caches stay empty until onInit has run.
     */
    private static final TrainingManager instance;

    static{
        instance = new TrainingManager();
    }

    /**
     * Movement catalogue keyed by movement id. onInit may swap the whole object for one read from
     * the cache file, so code should reach it through this field and not keep its own reference.
     */
    private MovementStore movementStore = new MovementStore();

    /**
     * Current user's trainings in display order. The list itself is the lock for the guarded reads
     * and writes in this class, including those in DeleteCallback, which is why it is
     * package-visible and why methods replace its contents rather than the reference.
     */
    List<Training> myTrains = new ArrayList<Training>();
    private List<Training> recommendTrains = new ArrayList<Training>();
    /**
     * Index of every training this class has seen from any source, so getTrain can resolve an id
     * from the syllabus, recommendations or the user's own list; a later load with the same id
     * replaces the earlier object.
     */
    private Map<Long, Training> trainsById = new ConcurrentHashMap<Long, Training>();
    /**
     * Only assigned in onInit from its saved file; no other method here reads or writes it.
     */
    private SyllabusConfig syllabusConfig = new SyllabusConfig();

    /**
     * Other users' training lists as last returned by the server, keyed by user id; the current
     * user's list lives in myTrains instead.
     */
    private Map<Long, List<Training>> trainsByUserId = new ConcurrentHashMap<Long, List<Training>>();

    public static final long[] getMovementInfos(List<MediaItem> movements){
        return MediaItem.getMovementInfos(movements);
    }

    /**
     * Fills a square post from a training and the user's text. A null feedReq gets a new
     * CheckinData, and with a null training only the user, time and text fields are set. The part
     * list holds each movement group's part name, with groups ordered by movement count.
     */
    public final static CheckinData buildSquarePost(final Training training, CheckinData feedReq, final String title, String text, String summary){


        if(feedReq==null)feedReq = new CheckinData();
        if(training!=null){
            feedReq.setStId(training.getId());
            feedReq.setStructId((int) training.getId());
            feedReq.setStTitle(title);
            // Both flags true, so repeats and breaks are included; dividing the milliseconds by
            // 1000 gives whole seconds, so 254000 ms becomes 254.
            feedReq.setStTime((int) (TrainingManager.getInstance().computeDuration(training, true,true) / 1000));
            Map<String, TrainingGroup> map = Training.filterMovs(training);
            List<TrainingGroup> groups= new ArrayList<TrainingGroup>(map.values());
            // groups with more movements first
            Collections.sort(groups, new Comparator<TrainingGroup>() {
                @Override
                public int compare(TrainingGroup o1, TrainingGroup o2) {
                    // The counts are read crosswise (o2 into movs1), which turns the ascending
                    // comparison into a descending one. Equal counts return 0 and Collections.sort
                    // is stable, so such groups keep the order of the map's values.
                    int movs1 = o2.movs.size();
                    int movs2 = o1.movs.size();
                    if(movs1 < movs2)
                       return -1;
                    else if(movs1 == movs2)
                       return 0;
                    else
                       return 1;
                }
            });
            List<String> parts = new ArrayList<String>();
            for(TrainingGroup group: groups){
                parts.add(group.part);
            }
            // Example: a "legs" group with 5 movements and a "chest" group with 3 give
            // "legs,chest".
            feedReq.setStPart(TextUtils.join(",", parts));
            feedReq.setStSummary(Training.getDesc(training, "，", true));
        }
        // Set whether or not a training was given; createTime holds epoch milliseconds and
        // updateTime a Date for about the same moment.
        feedReq.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
        feedReq.setCreateTime(System.currentTimeMillis());
        feedReq.setUpdateTime(new Date());
        feedReq.setStDesc(text);
        feedReq.setStMatters(summary);
        return feedReq;
    }

    /**
     * Loads one half of the movement catalogue. It differs from queryMaleMovements only in the
     * request argument and in which half of movementStore it fills. On success the store is
     * written to its file tagged with the configured movement version, and the callback gets the
     * response either way.
     */
    private void queryFemaleMovements(final Context context, final ApiClient.ActionCallback<MovementsResponse> callback){
        GetMovements get = new GetMovements(context, 2);
        ApiClient.execute(get, MovementsResponse.class, new ApiClient.ActionCallback<MovementsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, MovementsResponse data) {
                if(BaseResponse2.isSuccess(data)){
                    movementStore.setMovFemale(data.getMovements(),data.getPartCats(), data.getInstrumentCats() );
                    saveMovements(context, SystemConfig.getInstance().getMovementVersion());
                }
                if(callback!=null){
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Counterpart of queryFemaleMovements for the other half of the store; queryMovements runs
     * this one first and the female one from its callback.
     */
    private void queryMaleMovements(final Context context, final ApiClient.ActionCallback<MovementsResponse> callback){
        GetMovements get = new GetMovements(context, 1);
        ApiClient.execute(get, MovementsResponse.class, new ApiClient.ActionCallback<MovementsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, MovementsResponse data) {
                if(BaseResponse2.isSuccess(data)){
                    movementStore.setMovMale(data.getMovements(),data.getPartCats(), data.getInstrumentCats() );
                    saveMovements(context, SystemConfig.getInstance().getMovementVersion());
                }
                if(callback!=null){
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    public static TrainingManager getInstance(){
        return instance;
    }

    /**
     * Persists the trainings loaded for a syllabus; onInit reads this file back into trainsById
     * only, not into myTrains.
     */
    private void storeStSyllabus(Context context, List<Training> trainings){
        FileUtil.saveObject(context, "KEY_FILE_ST_SYLLABUS", trainings);
    }

    /**
     * Only myTrains is cleared; movements, recommendations and the id index stay in memory.
     */
    @Override
    public void release() {
        synchronized (myTrains) {
            myTrains.clear();
        }

    }

    /**
     * A null or blank version keeps the version already stored with the file. Saving after a
     * partial update, as queryMovementsByIds does, therefore never changes the version
     * queryMovements compares against.
     */
    private void saveMovements(Context context, String version){
        CacheUtil.saveWithVersion(context, "KEY_FILE_MOVEMENTS", movementStore, version == null || version.trim().length() <= 0 ? CacheUtil.loadVersion(context, "KEY_FILE_MOVEMENTS") : version);
    }

    /**
     * Called after each change to myTrains so the file matches memory for the next onInit.
     */
    final void saveMyTrains(Context context){
        FileUtil.saveObject(context, "KEY_FILE_MOVEMENTS_MY_TRAINS", myTrains);
    }

    /**
     * Written only after a successful recommendation fetch.
     */
    private void saveRecommendTrains(Context context){
        FileUtil.saveObject(context, "KEY_FILE_ST_RECOMMEND", recommendTrains);
    }

    /**
     * Restores the caches from files in a fixed order: movements, syllabus trainings,
     * recommendations, then the user's own trainings. Every list is put into trainsById, so an id
     * present in several files ends up with the object from the last file read. A null load leaves
     * the current value in place.
     */
    @Override
    protected void onInit(Context context) {
        MovementStore loadCache = CacheUtil.loadObject(context, "KEY_FILE_MOVEMENTS", MovementStore.class);
        if(loadCache!=null)movementStore = loadCache;

        // Syllabus trainings go only into the id index.
        List<Training> uploadedTrains = FileUtil.loadList(context, "KEY_FILE_ST_SYLLABUS", Training.class);
        if(uploadedTrains!=null){
            for(Training training:uploadedTrains){
                trainsById.put(training.getId(), training);
            }
        }


        List<Training> recommends = FileUtil.loadList(context, "KEY_FILE_ST_RECOMMEND", Training.class);
        // An empty recommendation list is treated like a missing one, so the in-memory list is not
        // cleared.
        if(recommends!=null && recommends.size()>0){
            recommendTrains.clear();
            recommendTrains.addAll(recommends);
            for(Training training:recommends){
                trainsById.put(training.getId(), training);
            }
        }

        List<Training> trains = FileUtil.loadList(context, "KEY_FILE_MOVEMENTS_MY_TRAINS", Training.class);
        if(trains!=null){
            myTrains.clear();
            for(Training tr : trains){
                // The file may hold trainings of another account; only those owned by the current
                // user enter myTrains, but all of them still go into trainsById below.
                if(tr.getUserId()==UserManager.getInstance().getCurrentUserOrFake().getId()){
                    myTrains.add(tr);
                }
            }
            for(Training training:trains){
                trainsById.put(training.getId(), training);
            }
        }

        SyllabusConfig loadStSyllabusConfig = FileUtil.loadObject(context, "KEY_FILE_ST_CONFIG", SyllabusConfig.class);
        if(loadStSyllabusConfig!=null){
            syllabusConfig = loadStSyllabusConfig;
        }

    }

    /**
     * Records a finished training locally, then reports it to the server. Any exception while
     * writing the local history entry is swallowed, so the server request is sent regardless.
     * planId and planTaskId may be null for a training run outside a plan.
     */
    public void finishTrain(final Context context, final long stId, final int kcal, final int costTime, final Integer planId, final Integer planTaskId, final ApiClient.ActionCallback<FinishResponse> callback){
        try {
            TrainRecord tr = new TrainRecord();
            tr.setPlanId(planId);
            tr.setPlanItemId(planTaskId);
            tr.setCostTime(costTime);
            tr.setKcal(kcal);
            tr.setTrainType(4);
            TrainingCache.getInstance().addSyllabusHistory(context, tr);
        } catch (Exception ex){}


        FinishStructuredTraining finishRequest = new FinishStructuredTraining(context, stId , kcal, costTime, planId, planTaskId);

        ApiClient.ActionCallback<FinishResponse> wrapper = new ApiClient.ActionCallback<FinishResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, FinishResponse data) {
                // When both plan ids are given, the plan item is marked finished even if the
                // request failed. The user training id is passed only when a response body exists,
                // otherwise null. The syllabus state is saved and listeners are notified before
                // the caller's callback runs.
                if(planId!=null && planTaskId!=null){
                    SyllabusManager.getInstance().markItemFinished(planId, planTaskId, (data!=null)?Long.valueOf(data.getUserTrainingId()):null);
                    SyllabusManager.getInstance().saveState(context);
                    NotificationCenter.getInstance().postNotification("NOTIFICATION_SYLLABUS_UPDATE", null);
                }
                // The user's training statistics are replaced only on success with a non-null
                // stat.
                if(BaseResponse2.isSuccess(data) && data.getTrainingStat()!=null){
                    UserManager.getInstance().setTrainState(data.getTrainingStat());
                }
                if(callback!=null){
                    callback.actionFinished(request, response, data);
                }
            }
        };
        ApiClient.execute(finishRequest, FinishResponse.class, wrapper);
    }


    /**
     * Returns the file names under the assets folder "audio/music"; any exception from the lookup
     * yields an empty list.
     */
    public List<String> getBgMusics(Context context){
        try {
            return Arrays.asList(context.getAssets().list("audio/music"));
        }catch (Exception ex){
            return new ArrayList<String>();
        }
    }

    /**
     * A snapshot taken under the lock, so callers can iterate over or change it while requests
     * update myTrains.
     */
    public List<Training> getMyTrainsCopy() {
        List<Training> list = new ArrayList<Training>();
        synchronized (myTrains){
            list.addAll(myTrains);
        }
        return list;
    }

    /**
     * Same kind of snapshot, keeping only trainings for which Training.isStart returns true.
     */
    public List<Training> getMyTrainsOnMain() {
        List<Training> list = new ArrayList<Training>();
        synchronized (myTrains){
            for(Training st : myTrains){
                if(Training.isStart(st)){
                    list.add(st);
                }
            }
        }
        return list;
    }

    public List<Training> getRecommendTrainsCopy() {
        List<Training> list = new ArrayList<Training>();
        synchronized (recommendTrains){
            list.addAll(recommendTrains);
        }
        return list;
    }

    /**
     * For the current user this returns the live myTrains list, not a copy. For anyone else it
     * returns the list stored by queryStructedTrainings(userId), or null if none was loaded.
     */
    public List<Training> getStTrains(long userId) {
        List<Training> trains ;
        if(UserManager.getInstance().getCurrentUserOrFake().getId()==userId) trains = myTrains;
        else trains = trainsByUserId.get(userId);
        return trains;
    }

    /**
     * Builds one time in milliseconds per step whose movement is known. Type 1 movements use the
     * step's own time in seconds. Types 2 and 3 multiply the movement's cost time by the step's
     * count, so a cost of 3 s and a count of 10 give 30000 ms. Steps with an unknown movement or
     * another type add nothing, so the list can be shorter than the content and its indexes need
     * not match the steps.
     */
    public final List<Long> getTrainStepTimes(Training training){
        List<Long> ts = new ArrayList<Long>();
        if(training!=null && training.getContentObj()!=null){
            for(int i=0;i<training.getContentObj().size();i++){
                TrainingItem mov = training.getContentObj().get(i);
                // The lookup goes through the singleton, which is this same instance.
                MediaItem info = TrainingManager.getInstance().getMovement(mov.getmId());
                if(info!=null){
                    switch (info.getType()) {
                        case 1:
                            ts.add(mov.getTime() * 1000l);
                            break;
                        case 2:
                        case 3:
                            ts.add(info.getCostTime() * 1000l * mov.getCount());
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return ts;
    }


    public MediaItem getMovement(long id){
        return movementStore.getMovement(id);
    }

    /**
     * Returns the recommended trainings and fetches them only when needed. A fetch happens when
     * the configured training version differs from the version saved at the last successful fetch,
     * when either version is blank, or when the list is empty. After a success the list, id index,
     * saved version and file are all updated and listeners are notified.
     */
    public void queryDefaultStructuredTrainings(final Context context, final ApiClient.ActionCallback<StructuredTrainingResult> cb){
        String recommendVersion = SimpleCache.getInstance().getString("KEYSC_S_RECOMMEND_ST_VERSION");

        String version = SystemConfig.getInstance().getStVersion();
        // Example: config "5" with saved "5" gives needRefresh false; config "5" with saved "4",
        // or either one null or blank, gives true.
        boolean needRefresh = !(version!=null && version.trim().length()>0 && recommendVersion!=null && recommendVersion.trim().length()>0 && version.compareTo(recommendVersion)==0);
        if(needRefresh || recommendTrains.size() == 0){
            ApiClient.execute(new GetDefaultStructuredTrainings(context), StructuredTrainingResult.class, new ApiClient.ActionCallback<StructuredTrainingResult>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, StructuredTrainingResult data) {
                    if(BaseResponse2.isSuccess(data)){
                        synchronized (recommendTrains){
                            recommendTrains.clear();
                            recommendTrains.addAll(data.getTrainings());
                        }
                        for(Training training: data.getTrainings()){
                            trainsById.put(training.getId(), training);
                        }
                        // The saved version is the one read before the request was sent, so a
                        // config change made during the request is picked up by the next call.
                        SimpleCache.getInstance().putString("KEYSC_S_RECOMMEND_ST_VERSION", version);
                        SimpleCache.getInstance().save();
                        saveRecommendTrains(context);
                        NotificationCenter.getInstance().postNotification("NOTIFICATION_RECOMMEND_ST_UPDATE", null);
                    }
                    if(cb!=null){
                        cb.actionFinished(request, response, data);
                    }
                }
            });
        } else {
            // The cached path answers synchronously with a built success response that holds
            // recommendTrains itself, not a copy, and a null request.
            if(cb != null){
                StructuredTrainingResult data = new StructuredTrainingResult();
                data.setTrainings(recommendTrains);
                data.setStatus("1");
                cb.actionFinished(null, new EnabledFlag(), data);
            }
        }
    }

    /**
     * Loads the full movement catalogue. The cache is used only when both halves of the store hold
     * movements and the configured version equals the version saved with the file; otherwise both
     * halves are fetched, one after the other.
     */
    public void queryMovements(final Context context, final ApiClient.ActionCallback<MovementsResponse> callback){
        String version = SystemConfig.getInstance().getMovementVersion();
        if(movementStore.getMale().getMovIds().size() > 0 && movementStore.getFemale().getMovIds().size() > 0 && version!=null && version.equals(CacheUtil.loadVersion(context, "KEY_FILE_MOVEMENTS"))){
            if(callback!=null){
                MovementsResponse data = new MovementsResponse();
                data.setStatus("1");
                // The cached response carries all movements, but its category lists come from the
                // male half only.
                data.setMovements(movementStore.getValues());
                data.setInstrumentCats(movementStore.getMale().getInstrumentCats());
                data.setPartCats(movementStore.getMale().getPartCats());
                callback.actionFinished(null, new EnabledFlag(), data);
            }
            return ;
        }

        // The female request starts only after the male one finishes, whatever its result, and the
        // caller receives the male request's response; the female result only updates the store.
        queryMaleMovements(context, new ApiClient.ActionCallback<MovementsResponse>() {
            @Override
            public void actionFinished(final AbstractRequest request1, final Response response1, final MovementsResponse data1) {
                queryFemaleMovements(context, new ApiClient.ActionCallback<MovementsResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, MovementsResponse data) {
                        if(callback!=null){
                            callback.actionFinished(request1, response1, data1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches specific movements and merges them into the store. The file is saved again with its
     * existing version, so this partial update never marks the catalogue as current.
     */
    public void queryMovementsByIds(final Context context, final Collection<Long> ids, final ApiClient.ActionCallback<MovementsResponse> callback){
        GetMovementByIds request = new GetMovementByIds(context, ids);
        ApiClient.execute(request, MovementsResponse.class, new ApiClient.ActionCallback<MovementsResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, MovementsResponse data) {
                if(BaseResponse2.isSuccess(data)){
                    movementStore.putMovs(data.getMovements());
                    saveMovements(context, CacheUtil.loadVersion(context, "KEY_FILE_MOVEMENTS"));
                }
                if(callback!=null){
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }



    /**
     * Reloads the current user's trainings from the server. Without a login the caller gets an
     * empty success response at once and no request is sent.
     */
    public void queryMyStructuredTraings(final Context context, final ApiClient.ActionCallback<StructuredTrainingResult> callback){
        if (!UserManager.getInstance().isLoggedIn()){
            if(callback!=null){
                StructuredTrainingResult response = new StructuredTrainingResult();
                response.setTrainings(new ArrayList<Training>());
                response.setStatus("1");
                callback.actionFinished(null, new EnabledFlag(), response);
            }
            return;
        }

        GetStructuredTrainings request = new GetStructuredTrainings(context, UserManager.getInstance().getCurrentUserOrFake().getId(), false);
        ApiClient.execute(request, StructuredTrainingResult.class, new ApiClient.ActionCallback<StructuredTrainingResult>() {
            @Override
            public void actionFinished(final AbstractRequest request1, final Response response1, final StructuredTrainingResult data) {
                if(BaseResponse2.isSuccess(data) && data.getTrainings()!=null){
                    try{
                        // keep the previous local order of my trainings
                        final Map<Long, Integer> oldSortMap = new HashMap<Long, Integer>();
                        synchronized (myTrains){
                            for(int i =0;i< myTrains.size();i++){

                                oldSortMap.put(myTrains.get(i).getId(), i);
                            }
                        }
                        // Trainings already in myTrains keep their old relative order and new ones
                        // follow them. Pairs of new trainings compare as 0 and Collections.sort is
                        // stable, so new trainings keep the server's order: old order [B, A] with
                        // server order [C, A, B] gives [B, A, C].
                        Collections.sort(data.getTrainings(), new Comparator<Training>() {
                            @Override
                            public int compare(Training t1, Training t2) {
                                Integer t1Sort = oldSortMap.get(t1.getId());
                                Integer t2Sort = oldSortMap.get(t2.getId());
                                if(t1Sort!=null && t2Sort!=null){
                                    return t1Sort.compareTo(t2Sort);
                                } else if(t1Sort!=null && t2Sort==null){
                                    return -1;
                                } else if(t1Sort==null && t2Sort!=null){
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                    } catch (Exception ex){

                    }

                    synchronized (myTrains){
                        myTrains.clear();
                        for(Training training: data.getTrainings()){
                            // Only trainings owned by the current user enter myTrains. A training
                            // with userId 0 gets the current user as owner first, so it is kept.
                            if(training.getUserId()==0 && UserManager.getInstance().isLoggedIn()){
                                training.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
                            }
                            if(training.getUserId()==UserManager.getInstance().getCurrentUserOrFake().getId()){
                                myTrains.add(training);
                            }
                        }
                    }
                    // Every returned training enters the id index, including ones owned by other
                    // users that were left out of myTrains.
                    for(Training training: data.getTrainings()){
                        trainsById.put(training.getId(), training);

                        // trainings without an owner get the current user
                        if(training.getUserId()==0 && UserManager.getInstance().isLoggedIn()){
                            training.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
                        }
                    }
                    // Saved before any callback runs, so the file reflects the new list even if a
                    // later step fails.
                    saveMyTrains(context);

                    // If the user has trainings but no movements are loaded yet, the catalogue is
                    // fetched first so that listeners and the caller can resolve step details. The
                    // caller still receives the trainings response, not the movements one.
                    if(myTrains.size()>0 && movementStore.size()==0){
                        queryMovements(context, new ApiClient.ActionCallback<MovementsResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest r, Response cc, MovementsResponse d) {
                                NotificationCenter.getInstance().postNotification("NOTIFICATION_MY_TRAINS_UPDATE", null);

                                if(callback!=null) {
                                    callback.actionFinished(request1, response1, data);
                                }
                            }
                        });
                    } else {
                        NotificationCenter.getInstance().postNotification("NOTIFICATION_MY_TRAINS_UPDATE", null);
                        if(callback!=null) {
                            callback.actionFinished(request1, response1, data);
                        }
                    }
                } else {
                    if(callback!=null) {
                        callback.actionFinished(request1, response1, data);
                    }
                }
            }
        });
    }


    /**
     * Collects the training ids linked from a plan's items whose URL matches the "/stTraining"
     * path, then loads them through the Set overload. The HashSet drops duplicate links.
     */
    public void queryStForSyllabus(final Context context,PlanContent planContent, final boolean forceLoad, final ApiClient.ActionCallback<StructuredTrainingResult> callback ){
        Set<Long> ids= new HashSet<Long>();
        for(SyllabusItem item: planContent.getItems()){
            if(RouteUtil.matchesPath(item.getUrl(), "/stTraining")){
                ids.add(RouteUtil.getLongId(item.getUrl()));
            }
        }
        // Id 0 is removed so it is never looked up or requested.
        ids.remove(0L);

        queryStForSyllabus(context, ids, forceLoad, callback);
    }


    /**
     * Same as the PlanContent overload, but walks every task of every day plan.
     */
    public void queryStForSyllabus(final Context context, PlanInfo planInfo, boolean forceLoad, final ApiClient.ActionCallback<StructuredTrainingResult> callback){
        Set<Long> ids = new HashSet<Long>();
        for (DayPlan plan : planInfo.getPlans()){
            for (PlanTask task : plan.getTasks()){
                if(RouteUtil.matchesPath(task.getUrl(), "/stTraining")){
                    ids.add(RouteUtil.getLongId(task.getUrl()));
                }
            }
        }
        ids.remove(0L);
        queryStForSyllabus(context, ids, forceLoad, callback);
    }


    /**
     * Resolves a set of training ids. Ids already in trainsById are taken from memory and the rest
     * are collected in loadIds. forceLoad fetches every id again and passes on the server's result
     * alone; otherwise only the missing ids are fetched and the answer merges cached and fetched
     * trainings. With nothing to fetch, a success response is built at once.
     */
    public void queryStForSyllabus(final Context context, final Set<Long> ids, boolean forceLoad, final ApiClient.ActionCallback<StructuredTrainingResult> callback){
        final List<Training> trains = new ArrayList<Training>();
        final List<Long> loadIds = new ArrayList<Long>();
        for(Long id: ids){
            Training tr = getTrain(id);
            if(tr!=null){
                trains.add(tr);
            } else {
                loadIds.add(id);
            }
        }
        if(forceLoad){
            queryStructedTrainings(context, ids, new ApiClient.ActionCallback<StructuredTrainingResult>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, StructuredTrainingResult data) {
                    if(BaseResponse2.isSuccess(data)){
                        storeStSyllabus(context, data.getTrainings());
                    }
                    if(callback!=null){
                        callback.actionFinished(request, response, data);
                    }
                }
            });
        } else if(loadIds.size()>0){
            queryStructedTrainings(context, loadIds, new ApiClient.ActionCallback<StructuredTrainingResult>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, StructuredTrainingResult data) {
                    // On success the response's list is replaced by the cached trainings followed
                    // by the fetched ones, and that merged list is saved to the syllabus file.
                    if(BaseResponse2.isSuccess(data)){
                        if(data.getTrainings()!=null){
                            trains.addAll(data.getTrainings());
                        }
                        data.setTrainings(trains);
                        storeStSyllabus(context, trains);
                    }
                    if(callback!=null){
                        callback.actionFinished(request, response, data);
                    }
                }
            });
        } else {
            if(callback!=null){
                StructuredTrainingResult data = new StructuredTrainingResult();
                data.setTrainings(trains);
                data.setStatus("1");
                callback.actionFinished(null, new EnabledFlag(), data);
            }
        }

    }

    /**
     * For the current user this defers to queryMyStructuredTraings, which does not use refresh.
     * For others the refresh flag goes into the request, and a successful list is stored under the
     * user id for getStTrains.
     */
    public void queryStructedTrainings(final Context context, final long userId, boolean refresh, final ApiClient.ActionCallback<StructuredTrainingResult> callback){
        if(userId== UserManager.getInstance().getCurrentUserOrFake().getId()){
            queryMyStructuredTraings(context, callback);
            return;
        }

        GetStructuredTrainings request = new GetStructuredTrainings(context, userId, refresh);
        ApiClient.execute(request, StructuredTrainingResult.class, new ApiClient.ActionCallback<StructuredTrainingResult>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, StructuredTrainingResult data) {
                if(BaseResponse2.isSuccess(data)){
                    trainsByUserId.put(userId, data.getTrainings());
                }
                if(callback!=null){
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Loads trainings by id, indexes them, then fetches any of their movements not yet in the
     * store. The caller's callback runs after the movement request and receives the training
     * response, so the steps can then be resolved with getMovement.
     */
    public void queryStructedTrainings(final Context context, final Collection<Long> trainingIds, final ApiClient.ActionCallback<StructuredTrainingResult> callback){
        LoadStructuredTrainings req = new LoadStructuredTrainings(context, trainingIds);
        ApiClient.execute(req, StructuredTrainingResult.class, new ApiClient.ActionCallback<StructuredTrainingResult>() {
            @Override
            public void actionFinished(final AbstractRequest request1, final Response response1, final StructuredTrainingResult data) {
                if(BaseResponse2.isSuccess(data) && data.getTrainings()!=null){
                    for(Training training: data.getTrainings()){
                        trainsById.put(training.getId(), training);
                    }
                    Set<Long> movIds = new HashSet<Long>();
                    for(Training tr: data.getTrainings()){
                        for(TrainingItem mov : tr.getContentObj()){
                            movIds.add(mov.getmId());
                        }
                    }
                    List<Long> loadMovIds = new ArrayList<Long>();
                    for(Long movId: movIds){
                        if(getMovement(movId) == null){
                            loadMovIds.add(movId);
                        }
                    }

                    // The movement request runs whether or not any id is missing, and its outcome
                    // does not change what the caller receives.
                    queryMovementsByIds(context, loadMovIds, new ApiClient.ActionCallback<MovementsResponse>() {
                        @Override
                        public void actionFinished(AbstractRequest request, Response response, MovementsResponse movements) {
                            if(callback!=null){
                                callback.actionFinished(request1, response1, data);
                            }
                        }
                    });
                } else {
                    if(callback!=null){
                        callback.actionFinished(request1, response1, data);
                    }
                }
            }
        });
    }

    /**
     * Creates a training on the server. asUser is sent as its own flag and also as 0 when true or
     * 1 when false in the argument after parentId. On success the training object passed in gets
     * the new id, the parent, status 1 and the current user as owner, goes to the front of
     * myTrains and into the index, and the list is saved.
     */
    public void requestAddStructuredTraining(final Context context, final Training training, final Long parentId, final boolean asUser, final ApiClient.ActionCallback<IdResponse> callback){
        AddStructuredTraining request = new AddStructuredTraining(context, training.getTitle()
                , training.getCountDown()
                , training.getRepeat()
                , training.getContentObj()
                , parentId, asUser ? 0 : 1, training.getDriverId(), asUser);

        ApiClient.ActionCallback<IdResponse> wrapper = new ApiClient.ActionCallback<IdResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, IdResponse data) {
                if(BaseResponse2.isSuccess(data)){
                    training.setId(data.getId());
                    training.setParentId(parentId);
                    training.setStatus( 1);
                    training.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
                    synchronized (myTrains){
                        myTrains.add(0, training);
                    }
                    trainsById.put(data.getId(), training);
                    saveMyTrains(context);
                }
                if(callback!=null){
                    callback.actionFinished(request, response, data);
                }
            }
        };
        ApiClient.execute(request, IdResponse.class, wrapper);
    }


    /**
     * Sends an update for training youxingId with the true flag, a title and an application text;
     * no cache changes, and the response passes straight through.
     */
    public void requestApplyOldDriver(final Context context, final int youxingId, final String trainingTitle, final String applyText, final ApiClient.ActionCallback<BaseResponse2> callback){
        ApiClient.execute(new UpdateStructuredTraining(context, youxingId, true, trainingTitle, applyText), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 data) {
                if(callback!=null){
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Completion handler for DeleteTask, a static nested class that reaches the manager through
     * the task. On success it removes the training from myTrains and saves the file; the caller's
     * callback runs either way.
     */
    final private static class DeleteCallback implements ApiClient.ActionCallback<BaseResponse2> {
        final private DeleteTask task;
        private DeleteCallback(DeleteTask task){
            this.task = task;
        }

        @Override
        public void actionFinished(AbstractRequest request, Response response, BaseResponse2 data) {
            if(BaseResponse2.isSuccess(data)){
                synchronized (task.manager.myTrains){
                    // Scans from the end and stops at the first match, so only one entry with the
                    // id is removed, the last one in the list.
                    for(int i = task.manager.myTrains.size()-1;i>=0;i--){
                        if(task.manager.myTrains.get(i).getId()==task.id){
                            task.manager.myTrains.remove(i);
                            break;
                        }
                    }
                }
                task.manager.saveMyTrains(task.context);
            }
            if(task.callback!=null){
                task.callback.actionFinished(request, response, data);
            }

        }
    }

    /**
     * Bundles what the delete request needs, so requestDeleteSt can run it directly or from the
     * square check.
     */
    final private static class DeleteTask implements Runnable{
        final TrainingManager manager;
        final Context context;
        final long id;
        final ApiClient.ActionCallback<BaseResponse2> callback;

        private DeleteTask(TrainingManager manager,Context context, long id, ApiClient.ActionCallback<BaseResponse2> callback){
            this.manager = manager;
            this.context = context;
            this.id = id;
            this.callback = callback;
        }

        @Override
        public void run() {
            DeleteStructuredTraining req = new DeleteStructuredTraining(context, id);
            ApiClient.execute(req, BaseResponse2.class, new DeleteCallback(this));
        }
    }

    /**
     * Deletes a training unless it is published in the square. A known training with a non-zero
     * parent id skips the check and is deleted directly. Otherwise the local feed cache is asked
     * first; if it has no match, the user's published square feeds are fetched and the check
     * repeated. A training found in the square gets status "-10000" with a DisabledFlag, and no
     * delete request is sent.
     */
    public void requestDeleteSt(final Context context,final long id, final ApiClient.ActionCallback<BaseResponse2> callback){

        final Runnable deleteTask = new DeleteTask(this, context, id, callback);

        // a training published in the square can't be deleted
        final Runnable checkSquareStTask = new Runnable() {
            @Override
            public void run() {
                if(FeedCache.getInstance().isUserStInSquare(id)){
                    if(callback!=null){
                        BaseResponse2 data = new BaseResponse2();
                        data.setStatus("-10000");
                        callback.actionFinished(null, new DisabledFlag(), data );
                    }
                } else {
                    deleteTask.run();
                }
            }
        };

        Training deleteTr = getTrain(id);
        if(deleteTr== null || deleteTr.getParentId() ==  null || deleteTr.getParentId().longValue()==0){
            if(FeedCache.getInstance().isUserStInSquare(id)){
                if(callback!=null){
                    BaseResponse2 data = new BaseResponse2();
                    data.setStatus("-10000");
                    callback.actionFinished(null, new DisabledFlag(), data );
                }
            } else {
                // The check is repeated only if the feed refresh succeeds; after a failed refresh
                // the feed response goes to the caller and nothing is deleted.
                FeedCache.getInstance().queryMyPublishedStFeedInSquare(context, new ApiClient.ActionCallback<FeedListResponse>() {
                    @Override
                    public void actionFinished(AbstractRequest request, Response response, FeedListResponse data) {
                        if(BaseResponse2.isSuccess(data)){
                            checkSquareStTask.run();
                        } else {
                            if(callback!=null){
                                callback.actionFinished(request, response, data);
                            }
                        }
                    }
                });
            }
        } else {
            deleteTask.run();
        }


    }

    /**
     * Sends the edited title, countdown, steps, repeat and status of a training. On success the
     * passed object gets the current user as owner, replaces the first myTrains entry with the
     * same id, goes into the index, and the list is saved. When checkinData is given, the square
     * post is rebuilt from the updated training and submitted, and the caller then receives the
     * submit response instead of the update response.
     */
    public void requestUpdateStructuredTraining(final Context context, final Training training, final CheckinData checkinData, final ApiClient.ActionCallback<BaseResponse2> callback){
        UpdateStructuredTraining req = new UpdateStructuredTraining(context
                ,training.getId(), training.getTitle()
                ,training.getCountDown(),training.getContentObj()
                ,training.getRepeat(),training.getStatus());
        ApiClient.ActionCallback<BaseResponse2> wrapper = new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 data) {
                if(BaseResponse2.isSuccess(data)){
                    training.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
                    synchronized (myTrains){
                        for(int i=0;i<myTrains.size();i++){
                            if(myTrains.get(i).getId()==training.getId()){
                                myTrains.set(i, training);
                                break;
                            }
                        }
                    }
                    trainsById.put(training.getId(), training);
                    saveMyTrains(context);

                    //更新广场数据
                    if(checkinData != null){
                        // The post keeps the checkin's own description and summary text and takes
                        // its title from the training.
                        CheckinData feed = buildSquarePost(training, checkinData, training.getTitle(), checkinData.getStDesc(), checkinData.getStSummary());
                        FeedCache.getInstance().requestSubmitStSquareRequest(context, feed, new ApiClient.ActionCallback<FeedResponse>() {
                            @Override
                            public void actionFinished(AbstractRequest request, Response response, FeedResponse data) {
                                if(callback!=null){
                                    callback.actionFinished(request, response, data);
                                }
                            }
                        });
                    } else {
                        if(callback!=null){
                            callback.actionFinished(request, response, data);
                        }
                    }
                } else {
                    if(callback!=null){
                        callback.actionFinished(request, response, data);
                    }
                }



            }
        };
        ApiClient.execute(req, BaseResponse2.class, wrapper);
    }

    /**
     * Changes only the status. On success every myTrains entry with the same id is updated, and so
     * is the passed object, which may be a different instance; then the list is saved.
     */
    public void requestUpdateStructuredTrainingStatus(final Context context, final Training training, final int newStatus, final ApiClient.ActionCallback<BaseResponse2> callback){
        UpdateStructuredTraining req = new UpdateStructuredTraining(context, training.getId(), newStatus);
        ApiClient.ActionCallback<BaseResponse2> wrapper = new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 data) {
                if(BaseResponse2.isSuccess(data)){
                    synchronized (myTrains){

                        for(Training tr : myTrains){
                            if(tr.getId()==training.getId())
                                tr.setStatus(newStatus);
                        }
                    }
                    training.setStatus(newStatus);
                    saveMyTrains(context);
                }
                if(callback!=null){
                    callback.actionFinished(request, response, data);
                }
            }
        };
        ApiClient.execute(req, BaseResponse2.class, wrapper);
    }

    /**
     * Looks a movement up by its data name in the movement store.
     */
    public MediaItem getMovementByDataName(String dataName){
        return movementStore.getMovementByDataName(dataName);
    }

    /**
     * Both searches delegate to the movement store, which returns results through the callback.
     */
    public void search(String keyWord, String tag, int action, boolean local, Callback<List<MediaItem>> callback){
        movementStore.search(keyWord,tag, action, false, callback);
    }

    public void search(String keyWord, boolean local, Callback<List<MediaItem>> callback){
        movementStore.search(keyWord, false, callback);
    }

    /**
     * Replaces the contents under the lock but keeps the same list object, so the lock and any
     * references held elsewhere stay valid; null leaves the list empty. The file is not written.
     */
    public void setMyTrains(List<Training> trainings) {
        synchronized (myTrains) {
            myTrains.clear();
            if(trainings!=null) {
                myTrains.addAll(trainings);
            }
        }
    }

    /**
     * Tells the server that a training run started, with optional plan ids; nothing is cached and
     * the response passes through.
     */
    public void startTrain(Context context, long stId, Integer planId, Integer itemId, ApiClient.ActionCallback<BaseResponse2> callback) {
        ApiClient.execute(new StartStructuredTraining(context, stId, planId, itemId), BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 data) {
                if(callback != null){
                    callback.actionFinished(request, response, data);
                }
            }
        });
    }

    /**
     * Returns only trainings already loaded; the result is null when no load has seen the id.
     */
    public Training getTrain(long id){
        return trainsById.get(id);
    }

    /**
     * Estimates a training's length in milliseconds from getTrainStepTimes. Example: two steps of
     * 30 s and 20 s, each with a 10 s break, repeat 3: 50000 + 2*9000 = 68000, plus 20000 of
     * breaks = 88000, times 3 = 264000, minus the last step's 10000 break = 254000. A null
     * training or one with no steps gives 0.
     */
    public final long computeDuration(Training st, boolean withRepeatAndBreak, boolean withBreakAfter){
        if(st==null || st.getContentObj().size() == 0)return 0l;
        long duration = 0;
        List<Long> ts = getTrainStepTimes(st);
        for(Long t:ts){
            duration+=t;
        }
        // 9 seconds extra for every step
        duration+=st.getContentObj().size()*9000;

        // Breaks are in seconds and are added once per step, before the repeat is applied.
        if(withBreakAfter)
            for(TrainingItem item : st.getContentObj()){
                duration+=item.getBreakAfter()*1000;
            }
        // A repeat below 1 counts as 1, and the last step's break is then subtracted once from the
        // total.
        if(withRepeatAndBreak)
            duration = duration * Math.max(1, st.getRepeat()) -  st.getContentObj().get(st.getContentObj().size()-1).getBreakAfter()*1000;
        return duration;
    }


}
