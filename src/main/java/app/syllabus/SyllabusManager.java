/*
 * Singleton that holds the user's current training plan and the template catalogue, with the calls
 * that fetch, build, persist and change them. Server calls go through ApiClient; on success their
 * callbacks update the fields here, often save state and post a notification, then forward the raw
 * response to the caller. build turns a template plus a user plan into a PlanInfo of consecutive
 * dated days, and groupByWeeks splits those days into weeks. onInit restores state from files and
 * rebuilds the current plan; release clears the plan and the template id sets.
 */
package app.syllabus;

import android.content.Context;

import app.api.account.DisabledFlag;
import app.api.account.EnabledFlag;
import app.api.trainingplan.AddUserTrainingPlanRequest;
import app.api.trainingplan.CanShiftToTemplateRequest;
import app.api.trainingplan.ForceDeleteTrainingPlanRequest;
import app.api.trainingplan.MarkTrainingPlanFinishRequest;
import app.api.trainingplan.NeedSubmitCampDetailRequest;
import app.api.trainingplan.ShiftToTemplateRequest;
import app.api.trainingplan.TrainingPlanReportRequest;
import app.api.trainingplan.TrainingPlanTemplatesJftvRequest;
import app.api.trainingplan.TrainingPlanTemplatesLightRequest;
import app.api.trainingplan.TrainingPlanTemplatesRequest;
import app.api.trainingplan.UserTrainingPlanRequest;
import app.concurrent.ExecutorUtil;
import app.cache.Matcher;
import app.cache.OnceInitializer;
import app.cache.SimpleCache;
import app.download.movement.DownloadManager;
import app.training.syllabus.TrainingManager;
import app.config.SystemConfig;
import app.config.UserManager;
import app.video.cache.VideoManager;
import app.fitness.model.BaseModel;
import app.fitness.model.DownloadTask;
import app.fitness.model.MediaItem;
import app.fitness.model.MutableResult;
import app.measure.m2.BodyMeasure;
import app.fitness.core.model.response.BaseResponse2;
import app.client.core.model.response.CampDetailResponse;
import app.client.core.model.response.IdResponse;
import app.fitness.core.model.response.VideoListResponse;
import app.client.core.model.syllabus.OffDate;
import app.model.plan.Plan;
import app.model.plan.PlanContent;
import app.client.core.model.syllabus.PlanItemRecord;
import app.client.core.model.syllabus.Report;
import app.client.core.model.syllabus.SyllabusItem;
import app.client.core.model.syllabus.TemplateSubitem;
import app.plan.model.PlanDetail;
import app.plan.model.PlanTemplates;
import app.plan.model.TemplateReport;
import app.fitness.base.model.training.Training;
import app.fitness.core.model.training.TrainingItem;
import app.fitness.base.model.training.result.StructuredTrainingResult;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.app.RouteUtil;
import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.PinyinUtil;
import com.talrizo.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 训练方案管理,包含当前方案和当前方案相关项目数据,提供近期计划查询
 */
public class SyllabusManager extends OnceInitializer {
    /**
     * Created eagerly. queryDefaultPlan passes this same instance to the package callbacks, which
     * write its fields directly.
     */
    private static final SyllabusManager INSTANCE = new SyllabusManager();

    /**
     * Template content keyed by template id. It is filled by queryTemplates and by plan loading,
     * saved and restored as a whole, and read by onInit and requestAddPlan to build plans.
     */
    Map<Integer, PlanContent> templatesById = new HashMap<>();
    Map<Integer, Plan> userPlansJf = new HashMap<>();
    List<PlanHistoryState> plansHistory = new ArrayList<>();

    /**
     * Light template list from queryAllTemplate or queryAllTemplate4Jftv; null until fetched or
     * restored. Search and the new and VIP lists all read it.
     */
    List<PlanContent> templateSamples;
    /**
     * Every template id seen so far. newTemplateIds only grows when this set was already
     * non-empty, so the first fetch marks nothing as new.
     */
    Set<Integer> allTemplateIds = new HashSet<>();
    Set<Integer> newTemplateIds = new HashSet<>();

    /**
     * currentPlan is the built form of userPlan; plan loading and requestAddPlan set both, and
     * delete, an empty plan reply and release clear both.
     */
    PlanInfo currentPlan;
    Plan userPlan;
    /**
     * Finished item ids for one plan id only; isItemFinished answers false for any other plan.
     */
    PlanHistoryState planHistoryState = new PlanHistoryState();
    List<BodyMeasure> bodyMeasurements;
    /**
     * Reports keyed as planId_begin_end, held in memory only; saveState does not write them.
     */
    Map<String, Report> reportCache = new HashMap<>();

    /**
     * Splits days into consecutive runs that share DateTimeUtils.weekNumber, in list order. With
     * isFillWeeks, placeholder days with index -2 are added in front until the first day is a
     * Sunday and behind until the last is a Saturday; with no days, today is used as the single
     * starting placeholder. For example, Wednesday to Friday gains Sunday, Monday and Tuesday in
     * front and Saturday behind. The result always has at least one group; without filling and
     * with no days, that group is empty.
     */
    public static final List<WeekGroup> groupByWeeks(PlanInfo planInfo,boolean isFillWeeks){
        List<DayPlan> plans = new ArrayList<>();
        // Copies the days so padding never changes the PlanInfo's own list.
        if(planInfo != null) plans.addAll(planInfo.getPlans());


        if(isFillWeeks){
            //补齐整周的占位天
            if(plans.size() == 0){
                DayPlan ep = new DayPlan();
                ep.index = -2;
                ep.time = DateTimeUtils.startOfDay(System.currentTimeMillis());
                plans.add(0, ep);
            }
            while (!DateTimeUtils.isSunday(plans.get(0).getTime())) {
                long t = DateTimeUtils.addDaysToMillis(plans.get(0).getTime(), -1);
                DayPlan ep = new DayPlan();
                ep.index = -2;
                ep.time = t;
                plans.add(0, ep);
            }
            while (!DateTimeUtils.isSaturday(plans.get(plans.size()-1).getTime())) {
                long t = DateTimeUtils.addDaysToMillis(plans.get(plans.size()-1).getTime(), 1);
                DayPlan ep = new DayPlan();
                ep.index = -2;
                ep.time = t;
                plans.add(ep);
            }
        }

        List<WeekGroup> weeks = new ArrayList<>();
        WeekGroup week = new WeekGroup();
        for(DayPlan plan : plans){
            String weekNumber = DateTimeUtils.weekNumber(plan.getTime());
            // A new group starts whenever the key changes, so the days must already be in time
            // order, or one week can appear as two groups.
            if(week.weekKey != null && !week.weekKey.equals(weekNumber)){
                weeks.add(week);
                week = new WeekGroup();
            }
            if(week.weekKey == null){
                week.weekKey = weekNumber;
            }
            week.plans.add(plan);
        }
        // The last open group is added after the loop.
        weeks.add(week);

        return weeks;
    }


    public static SyllabusManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps templatesById, templateSamples, planHistoryState and reportCache in memory.
     */
    @Override
    public void release() {
        currentPlan = null;
        bodyMeasurements = null;
        userPlan = null;
        allTemplateIds.clear();
        newTemplateIds.clear();
    }


    /**
     * Builds a PlanInfo from the template items, dated from the start day of the user plan, or
     * from today when userPlan is null. Items are sorted by day, grouped into one DayPlan per date
     * and filed into the slot their position picks. Each one is marked finished from the server
     * record or from local history. The days are then shifted by off dates, padded with rest days
     * and given download URLs. With a null template, only the body measurements are set.
     */
    public final PlanInfo build(PlanContent templateDetail,Plan userPlan,List<BodyMeasure> bodyMeasures){
        PlanInfo planInfo = new PlanInfo();
        planInfo.setBodyMeasurements(bodyMeasures);
        if(templateDetail!=null) {
            // Sorting by day lets the loop below close a DayPlan each time the date changes.
            Collections.sort(templateDetail.getItems(), new Comparator<SyllabusItem>() {
                @Override
                public int compare(SyllabusItem o1, SyllabusItem o2) {
                    return o1.getDay() < o2.getDay() ? -1 : o1.getDay() == o2.getDay() ? 0 : 1;
                }
            });


            //根据用户的calendar_id和item_id获取
            Map<Integer, PlanItemRecord> mapCalItems = new HashMap<>();
            // Records are keyed by item id; with duplicate item ids, the last record wins.
            if (userPlan != null && userPlan.getItems() != null) {
                for (PlanItemRecord ci : userPlan.getItems()) {
                    mapCalItems.put(ci.getItemId(), ci);
                }
            }

            // The day offset of each item is added to the start of this base day; for example,
            // with a Monday start, day 0 falls on Monday and day 2 on Wednesday.
            long itemsBaseDate = userPlan != null ? DateTimeUtils.startOfDayOfDate(userPlan.getStartDate()) : DateTimeUtils.startOfDay(System.currentTimeMillis());
            // A time of 0 means the DayPlan has no date yet, and the first item of the day sets
            // it.
            DayPlan epCur = new DayPlan();
            for (SyllabusItem ti : templateDetail.getItems()) {
                int weekAndDayIndex = ti.getDay();
                long weekAndDayDate = DateTimeUtils.addDaysToMillis(itemsBaseDate, weekAndDayIndex);//根据当前方案的开始日期以及周信息加上天信息，得到日期
                // A new date closes the current day, and the next DayPlan gets the previous index
                // plus one, so the index counts days that have items, not calendar days.
                if (epCur.time != 0 && epCur.time != weekAndDayDate) {
                    planInfo.plans.add(epCur);
                    int weekNo = epCur.index;
                    epCur = new DayPlan();
                    epCur.index = weekNo + 1;
                }
                if (epCur.time == 0) {
                    epCur.time = weekAndDayDate;
                    epCur.day = weekAndDayIndex;
                }
                PlanTask ptsi = new PlanTask();
                ptsi.day = weekAndDayIndex;
                ptsi.itemId = ti.getId();
                ptsi.type = ti.getType();
                ptsi.imageUrl = ti.getImageUrl();
                ptsi.url = ti.getUrl();
                ptsi.title = ti.getTitle();
                ptsi.totalTime = ti.getTotalTime();
                ptsi.position = ti.getPosition();
                // canAdvance is true only for the value 1.
                ptsi.canAdvance = ti.getCanAdvance()==1;
                ptsi.posterId = ti.getPosterId();

                // When the item has children, the item itself is put first, so a task with 3
                // children lists 4 subitems.
                if(templateDetail.getSubitems()!=null && templateDetail.getSubitems().size()>0) {
                    List<TemplateSubitem> subItems = new ArrayList<>();
                    for (TemplateSubitem sub : templateDetail.getSubitems()) {
                        if (sub.getItemId() == ti.getId()) {
                            subItems.add(sub);
                        }
                    }
                    if(subItems.size()>0){
                        //加上第一个（父亲）
                        TemplateSubitem parent = new TemplateSubitem();
                        // The parent entry copies only the id, URL and title of the item.
                        parent.setItemId(ti.getId());
                        parent.setUrl(ti.getUrl());
                        parent.setTitle(ti.getTitle());
                        subItems.add(0, parent);
                        ptsi.subitems = subItems;
                    }
                }

                // For a structured-training URL, the id comes from the route, and the movement ids
                // of that training are copied when TrainingManager returns it. For a video URL,
                // only the id is recorded. An id of 0 is treated as none.
                if(RouteUtil.matchesPath(ptsi.url,"/stTraining")){
                    long id = RouteUtil.getLongId(ptsi.url);
                    if(id != 0) {
                        ptsi.stTrainingId = id;
                        Training train = TrainingManager.getInstance().getTrain(ptsi.stTrainingId);
                        if (train != null) {
                            for (TrainingItem ti2 : train.getContentObj()) {
                                ptsi.movIds.add(ti2.getmId());
                            }
                        }
                    }
                }
                else if(RouteUtil.matchesPath(ptsi.url,"/video")){
                    int id = RouteUtil.getIntId(ptsi.url);
                    if(id!=0) {
                        ptsi.videoId = id;
                    }
                }

                // The server record wins. Without one, an item finished locally gets uthid -1, the
                // same marker that markItemFinished uses when no server id is given.
                PlanItemRecord ci = mapCalItems.get(ti.getId());
                ptsi.uthid = ci != null ? ci.getUthid() : null;
                if (ptsi.uthid == null) {
                    //用本地数据
                    if (isItemFinished(userPlan.getId(), ptsi.itemId)) ptsi.uthid = -1L;
                }

                // The position picks the list: 1 intros, 2 infos1, 3 tasks, 4 infos2, 5 tips. Any
                // other value leaves the item out of the day.
                List<PlanTask> epItems = null;
                if (ptsi.position == 1) epItems = epCur.intros;
                else if (ptsi.position == 3) epItems = epCur.tasks;
                else if (ptsi.position == 2) epItems = epCur.infos1;
                else if (ptsi.position == 4) epItems = epCur.infos2;
                else if (ptsi.position == 5) epItems = epCur.tips;
                if (epItems != null) {
                    epItems.add(ptsi);
                }
            }
            // Adds the last open day; if the template has no items, this adds one DayPlan with
            // time 0.
            planInfo.plans.add(epCur);

            // The off-date shift and the gap filling below both rely on the days being in date
            // order.
            Collections.sort(planInfo.plans, new Comparator<DayPlan>() {
                @Override
                public int compare(DayPlan o1, DayPlan o2) {
                    return o1.getTime() < o2.getTime() ? -1 : o1.getTime() > o2.getTime() ? 1 : 0;
                }
            });

            // A planId of 0 stands for no user plan.
            planInfo.planId = userPlan != null ? userPlan.getId() : 0;
            planInfo.blocked = userPlan!=null && userPlan.getBlock()==1;
            planInfo.blockReason = userPlan != null ? userPlan.getBlockReason() : null;

            planInfo.templateId = templateDetail.getId();
            planInfo.type = templateDetail.getType();
            planInfo.title = templateDetail.getTitle();
            planInfo.totalTime = templateDetail.getTotalTime();
            planInfo.free = templateDetail.getFree();
            planInfo.frequency = templateDetail.getFrequency();
            planInfo.subtitle = templateDetail.getSubtitle();
            planInfo.needLock = templateDetail.getNeedLock()==1;
            planInfo.avgWeightLoss = templateDetail.getAvgWeightLoss();
            planInfo.campId = userPlan.getCampId();
            planInfo.feedTagId = templateDetail.getFeedTagId();
            planInfo.imgUrl = templateDetail.getImgUrl();

            //需要重新整理时间
            if (userPlan.getOffDate() != null && userPlan.getOffDate().size() > 0) {
                // An off date that falls on a DayPlan's date moves that day and every later one
                // forward by its interval. For example, an off date on the third day with interval
                // 2 moves the third day onward two days later. Later off dates are matched against
                // the already shifted times.
                for (OffDate off : userPlan.getOffDate()) {
                    long offDate = DateTimeUtils.startOfDay(off.getStartDate().getTime());
                    int days = off.getInterval();
                    for (int i = 0; i < planInfo.plans.size(); i++) {
                        if (offDate == planInfo.plans.get(i).time) {
                            for (int j = i; j < planInfo.plans.size(); j++) {
                                DayPlan plan = planInfo.plans.get(j);
                                plan.time = DateTimeUtils.addDaysToMillis(plan.time, days);
                            }
                        }
                    }
                }
            }

            // Inserts a rest day with index -1 for each calendar day missing between consecutive
            // DayPlans, so the list covers every day from the first to the last. For example, days
            // on the 1st and 4th gain rest days on the 2nd and 3rd. Each date must be later than
            // the one before it.
            List<DayPlan> newPlans = new ArrayList<>();
            for (int i = 0; i < planInfo.plans.size(); i++) {
                DayPlan plan = null;
                if (newPlans.size() == 0) {
                    plan = planInfo.plans.get(i);
                } else {
                    plan = planInfo.plans.get(i);
                    DayPlan lastDay = newPlans.get(newPlans.size() - 1);
                    //中间空出的休息日
                    while (!DateTimeUtils.isSameDay(DateTimeUtils.addDaysToMillis(lastDay.getTime(), 1), plan.getTime())) {
                        DayPlan p = new DayPlan();
                        p.setTime(DateTimeUtils.addDaysToMillis(lastDay.getTime(), 1));
                        p.index = -1;
                        newPlans.add(p);
                        lastDay = p;
                    }
                }
                newPlans.add(plan);
            }

            // Collects the files each day needs. A video task adds its video file when
            // VideoManager knows it; otherwise each movement that TrainingManager knows adds its
            // data and any non-blank title audio. Only the tasks list is scanned, not intros,
            // infos or tips.
            for (DayPlan p : newPlans) {
                for (PlanTask task : p.getTasks()) {
                    //获取task的下载地址
                    if (task.getVideoId() != null) {
                        //是课程
                        DownloadTask dft = VideoManager.getInstance().getVideo(task.getVideoId());
                        if (dft != null) {
                            p.downloadUrls.add(dft.getFile());
                        }
                    } else if (task.getMovIds() != null) {
                        for (Long mid : task.getMovIds()) {
                            MediaItem mei = TrainingManager.getInstance().getMovement(mid);
                            if (mei != null) {
                                p.downloadUrls.add(mei.getData());
                                if(mei.getTitleAudio()!=null && mei.getTitleAudio().trim().length()>0) {
                                    p.downloadUrls.add(mei.getTitleAudio());
                                }
                            }
                        }
                    }
                }
            }

            // Replaces the list only after every step above has used the unpadded days.
            planInfo.plans = newPlans;
        }
        return planInfo;
    }

    /**
     * Restores state from files; a load that returns null leaves the field at its current value,
     * except userPlan and templateSamples, which are assigned directly. The sets and maps are
     * merged into the existing collections rather than replaced. The current plan is not stored,
     * so it is rebuilt here from the saved user plan, cached template and measurements.
     */
    @Override
    protected void onInit(Context context) {
        userPlan = FileUtil.loadObject(context, "KEY_FILE_SYLLABUS_USER_PLAN", Plan.class);

        templateSamples = FileUtil.loadList(context, "KEY_FILE_SYLLABUS_TEMPLATES_SAMPLE", PlanContent.class);
        Set<Integer> ids = FileUtil.loadSet(context, "KEY_FILE_SYLLABUS_TEMPLATES_ALL_IDS", Integer.class);
        if (ids != null) allTemplateIds.addAll(ids);
        ids = FileUtil.loadSet(context, "KEY_FILE_SYLLABUS_TEMPLATES_NEW_IDS", Integer.class);
        if (ids != null) newTemplateIds.addAll(ids);

        Map<Integer, PlanContent> templateDetails = FileUtil.loadMap(context, "KEY_FILE_SYLLABUS_TEMPLATES", Integer.class, PlanContent.class);
        if (templateDetails != null) templatesById.putAll(templateDetails);

        Map<Integer, Plan> userPlans = FileUtil.loadMap(context, "KEY_FILE_SYLLABUS_USER_PLANS_JF", Integer.class, Plan.class);
        if (userPlans != null) userPlansJf.putAll(userPlans);

        List<PlanHistoryState> plansHistory = FileUtil.loadList(context, "KEY_FILE_SYLLABUS_PLANS_HISTORY_JF", PlanHistoryState.class);
        if (plansHistory != null) this.plansHistory.addAll(plansHistory);

        List<BodyMeasure> bodyMeasurements = FileUtil.loadList(context, "KEY_FILE_SYLLABUS_BODY_MEASUREMENTS", BodyMeasure.class);
        if (bodyMeasurements != null) {
            this.bodyMeasurements = bodyMeasurements;
        }

        // A saved history replaces the default empty one, which has plan id 0.
        PlanHistoryState planHistoryState = FileUtil.loadObject(context, "KEY_FILE_TP_HISTORY", PlanHistoryState.class);
        if (planHistoryState != null) this.planHistoryState = planHistoryState;

        //加载当前方案
        if (userPlan != null) {
            // The template is looked up in templatesById, which is empty if the load failed.
            // If no template is cached for the plan's template id, build gets null and the plan
            // comes back with no days.
            currentPlan = build(templatesById.get(userPlan.getTemplateId()), userPlan,bodyMeasurements);
        }
    }

    /**
     * Finds only reports cached by queryReport, and the plan id and day range must match exactly;
     * for example, plan 12 with days 0 to 6 uses the key 12_0_6.
     */
    public Report getReport(int planId,int beginIdx,int endIdx){
        return reportCache.get(planId + "_" + beginIdx + "_" + endIdx);
    }

    public PlanInfo getCurrentPlan() {
        return currentPlan;
    }

    public List<PlanContent> getTemplateSamples() {
        return templateSamples;
    }
    /**
     * Returns a new list, so callers can change it without touching templateSamples; a failure
     * while copying is logged rather than thrown.
     */
    public List<PlanContent> getTemplateSamplesCopy(){
        List<PlanContent> out = new ArrayList<>();
        try {
            if (templateSamples != null) out.addAll(templateSamples);
        }catch(Exception e){
            ViewUtils.logError("getTemplateSamplesCopy",e);
        }
        return out;
    }
    /**
     * Keeps sample order; an exception is swallowed and the templates found so far are returned.
     */
    public List<PlanContent> getTemplatesNew(){
        List<PlanContent> out = new ArrayList<>();
        try {
            if (templateSamples != null) for (PlanContent planContent : templateSamples) {
                if (isNewTemplate(planContent.getId())) out.add(planContent);
            }
        }catch(Exception e){}
        return out;
    }
    /**
     * Templates that PlanContent.isFree rejects, filtered from a copy of the samples.
     */
    public List<PlanContent> getTemplatesVip(){
        return CryptoUtils.findMatchs(getTemplateSamplesCopy(), new Matcher<PlanContent>() {
            @Override
            public boolean isMatch(PlanContent obj) {
                return !PlanContent.isFree(obj);
            }
        });
    }

    public boolean isNewTemplate(int templateId){
        return newTemplateIds.contains(templateId);
    }

    public boolean isItemFinished(int planId, int itemId) {
        if (planHistoryState.getPlanId() == planId) {
            return planHistoryState.getFinishedItems().contains(itemId);
        }
        return false;
    }

    /**
     * Adds the item to local history only when it belongs to the tracked plan id. It also sets
     * uthid on each matching task in the tasks lists of the current plan, using -1 when no server
     * id is given.
     */
    public void markItemFinished(int planId, int itemId, Long uthId) {
        if (planHistoryState.getPlanId() == planId) {
            planHistoryState.getFinishedItems().add(itemId);
        }
        if (currentPlan != null && currentPlan.getPlanId() == planId) {
            for (DayPlan plan : currentPlan.getPlans()) {
                for (PlanTask task : plan.getTasks()) {
                    if (task.getItemId() == itemId) {
                        task.setUthid(uthId != null ? uthId : -1L);
                    }
                }
            }
        }
    }

    /**
     * Writes each field that onInit reads back, except the two _JF keys. currentPlan and
     * reportCache are not written.
     */
    public void saveState(Context context) {
        FileUtil.saveObject(context, "KEY_FILE_SYLLABUS_TEMPLATES_SAMPLE", templateSamples);
        FileUtil.saveObject(context, "KEY_FILE_SYLLABUS_USER_PLAN", userPlan);
        FileUtil.saveObject(context, "KEY_FILE_SYLLABUS_TEMPLATES", templatesById);
        FileUtil.saveObject(context, "KEY_FILE_SYLLABUS_BODY_MEASUREMENTS", bodyMeasurements);
        FileUtil.saveObject(context, "KEY_FILE_SYLLABUS_TEMPLATES_ALL_IDS", allTemplateIds);
        FileUtil.saveObject(context, "KEY_FILE_SYLLABUS_TEMPLATES_NEW_IDS", newTemplateIds);
        FileUtil.saveObject(context, "KEY_FILE_TP_HISTORY", planHistoryState);
    }

    /**
     * Replaces only the first measurement on the same date. A measurement whose date is not in the
     * list, or any measurement when the list is null, is dropped rather than added.
     */
    public void updateBodyMeasurement(BodyMeasure bodyMeasurement) {
        if (bodyMeasurements != null) {
            for (int i = 0; i < bodyMeasurements.size(); i++) {
                BodyMeasure old = bodyMeasurements.get(i);
                if (DateTimeUtils.isSameDate(old.getDate(), bodyMeasurement.getDate())) {
                    bodyMeasurements.set(i, bodyMeasurement);
                    break;
                }
            }
        }
    }

    /**
     * Marks the item locally before the request, so it shows as finished even if the request
     * fails; the server reply is only forwarded.
     */
    public void markUrlVideoPlanItemFinished(Context context, int planId,int itemId, final ApiClient.ActionCallback<BaseResponse2> callback) {
        markItemFinished(planId,itemId,null);

        ApiClient.execute(new MarkTrainingPlanFinishRequest(context, planId, itemId),BaseResponse2.class,new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, BaseResponse2 baseResponse2) {
                if(callback!=null){
                    callback.actionFinished(request,response,baseResponse2);
                }
            }
        });

    }

    /**
     * 1.查询所有模板
     */
    public final void queryAllTemplate(Context context, boolean isCheckVersion, final ApiClient.ActionCallback<PlanTemplates> callback) {
        // With isCheckVersion, the network fetch is skipped only when the system template version
        // is non-blank, equals the version stored after the last successful fetch, and samples are
        // cached. In that case the caller gets a built success with status 1, an EnabledFlag and a
        // null request, wrapping the cached samples. Without isCheckVersion, the fetch always
        // runs.
        String version = SimpleCache.getInstance().getString("KEYSC_S_TP_VERSION");
        String versionSystem = SystemConfig.getInstance().getTpVersion();
        if (!isCheckVersion || (versionSystem == null || versionSystem.trim().length()==0 || !versionSystem.equals(version) || templateSamples==null || templateSamples.size()==0)) {
            ApiClient.execute(new TrainingPlanTemplatesLightRequest(context), PlanTemplates.class, new ApiClient.ActionCallback<PlanTemplates>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, PlanTemplates planTemplates) {
                    if (BaseResponse2.isSuccess(planTemplates)) {
                        //保存数据
                        templateSamples = planTemplates.getTemplates();
                        // Collects the fetched ids for the new-template check.
                        List<Integer> ids = new ArrayList<>();
                        for (PlanContent temp : planTemplates.getTemplates()) {
                            ids.add(temp.getId());
                        }
                        //计算新模板
                        if (allTemplateIds.size() > 0) {
                            // Ids are only marked new when earlier ids exist, so a first fetch
                            // marks nothing.
                            newTemplateIds.addAll(CryptoUtils.getUnExistObjs(allTemplateIds, ids));
                        }
                        allTemplateIds.addAll(ids);

                        saveState(context);
                        // The version is stored only after a successful fetch, so a failed fetch
                        // is retried on the next checked call.
                        SimpleCache.getInstance().putString("KEYSC_S_TP_VERSION", versionSystem);
                        SimpleCache.getInstance().save();

                        NotificationCenter.getInstance().postNotification("NOTIFICATION_TEMPLATES_UPDATE", null);
                    }
                    if (callback != null) {
                        callback.actionFinished(request, response, planTemplates);
                    }
                }
            });
            return;
        }

        // This path replies synchronously, before the method returns.
        if (callback != null) {
            PlanTemplates planTemplates = new PlanTemplates();
            planTemplates.setStatus("1");
            planTemplates.setTemplates(templateSamples);
            callback.actionFinished(null, new EnabledFlag(), planTemplates);
        }
    }

    /**
     * Same flow as queryAllTemplate with a different request. Both methods share the version key
     * and templateSamples, so a fetch by either one can satisfy the other's version check.
     */
    public final void queryAllTemplate4Jftv(Context context, boolean isCheckVersion, final ApiClient.ActionCallback<PlanTemplates> callback) {
        String version = SimpleCache.getInstance().getString("KEYSC_S_TP_VERSION");
        String versionSystem = SystemConfig.getInstance().getTpVersion();
        if (!isCheckVersion || (versionSystem == null || (!versionSystem.equals(version) || versionSystem.trim().length()==0) || templateSamples==null || templateSamples.size()==0)) {
            ApiClient.execute(new TrainingPlanTemplatesJftvRequest(context), PlanTemplates.class, new ApiClient.ActionCallback<PlanTemplates>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, PlanTemplates planTemplates) {
                    if (BaseResponse2.isSuccess(planTemplates)) {
                        //保存数据
                        templateSamples = planTemplates.getTemplates();
                        List<Integer> ids = new ArrayList<>();
                        for (PlanContent temp : planTemplates.getTemplates()) {
                            ids.add(temp.getId());
                        }
                        //计算新模板
                        if (allTemplateIds.size() > 0) {
                            newTemplateIds.addAll(CryptoUtils.getUnExistObjs(allTemplateIds, ids));
                        }
                        allTemplateIds.addAll(ids);

                        saveState(context);
                        SimpleCache.getInstance().putString("KEYSC_S_TP_VERSION", versionSystem);
                        SimpleCache.getInstance().save();

                        NotificationCenter.getInstance().postNotification("NOTIFICATION_TEMPLATES_UPDATE", null);
                    }
                    if (callback != null) {
                        callback.actionFinished(request, response, planTemplates);
                    }
                }
            });
            return;
        }

        if (callback != null) {
            PlanTemplates planTemplates = new PlanTemplates();
            planTemplates.setStatus("1");
            planTemplates.setTemplates(templateSamples);
            callback.actionFinished(null, new EnabledFlag(), planTemplates);
        }
    }

    /**
     * Changes no state here; it only forwards the reply.
     */
    public void queryCanShiftToTemplate(Context context, int templateId, ApiClient.ActionCallback<CampDetailResponse> callback){
        ApiClient.execute(new CanShiftToTemplateRequest(context,templateId),CampDetailResponse.class,new ApiClient.ActionCallback<CampDetailResponse>() {
            @Override
            public void actionFinished(AbstractRequest actionRequest, Response httpResponse, CampDetailResponse response) {
                if(callback!=null){
                    callback.actionFinished(actionRequest,httpResponse,response);
                }
            }
        });
    }

    /**
     * 2.获取默认方案 并且获取方案内容
     */
    public final void queryDefaultPlan(final Context context, final ApiClient.ActionCallback<PlanDetail> callback) {
        // The chain goes PlanQueryCallback, then queryTemplateData with PlanLoadedCallback, then
        // PlanApplyTask, either directly or after TemplatePurchaseCallback. The caller's callback
        // gets the plan detail once, from whichever path ends the chain.
        ApiClient.execute(new UserTrainingPlanRequest(context), PlanDetail.class, new PlanQueryCallback(this, context, callback));
    }

    public void queryNeedSubmitCampDetail(Context context, final ApiClient.ActionCallback<CampDetailResponse> callback){
        ApiClient.execute(new NeedSubmitCampDetailRequest(context), CampDetailResponse.class, new ApiClient.ActionCallback<CampDetailResponse>() {
            @Override
            public void actionFinished(AbstractRequest actionRequest, Response httpResponse, CampDetailResponse response) {
                if(callback!=null){
                    callback.actionFinished(actionRequest,httpResponse,response);
                }
            }
        });
    }

    /**
     * 根据id获取方案内容
     */
    public final void queryPlanById(final Context context, Integer planId, final ApiClient.ActionCallback<PlanDetail> callback) {
        // Changes no manager state; the detail is only passed on.
        ApiClient.execute(new UserTrainingPlanRequest(context,planId), PlanDetail.class, new ApiClient.ActionCallback<PlanDetail>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, final PlanDetail planDetail) {
                if (BaseResponse2.isSuccess(planDetail) && planDetail.getPlan()!=null) {
                    planDetail.getPlanContent();
                }
                if (callback != null) {
                    callback.actionFinished(request, response, planDetail);
                }
            }
        });
    }

    /**
     * On success, caches the report under planId_begin_end so that getReport and
     * ReportUpdateCallback can find it.
     */
    public void queryReport(Context context,final int planId, final int beginIdx, final int endIdx, final ApiClient.ActionCallback<TemplateReport> callback){
        TrainingPlanReportRequest quest = new TrainingPlanReportRequest(context,planId,beginIdx,endIdx);
        ApiClient.ActionCallback<TemplateReport> localCallback = new ApiClient.ActionCallback<TemplateReport>() {
            @Override
            public void actionFinished(AbstractRequest request, Response httpResponse, TemplateReport templateReportResponse) {
                if(BaseResponse2.isSuccess(templateReportResponse)){
                    reportCache.put(planId + "_" + beginIdx + "_" + endIdx, templateReportResponse.getReport());
                }
                if(callback!=null){
                    callback.actionFinished(request,httpResponse,templateReportResponse);
                }
            }
        };
        ApiClient.execute(quest,TemplateReport.class,localCallback);
    }

    /**
     * Starts two queries, for structured trainings and for videos, and calls back once, after both
     * have answered.
     */
    public final void queryTemplateData(final Context context, PlanContent planContent, boolean isCheckVersion, final ApiClient.ActionCallback<BaseResponse2> callback){
        final AtomicInteger countDown = new AtomicInteger();

        // The counter reaches 3, one for each query plus one for this method, so the callback
        // cannot fire before both queries have started, even if one of them answers synchronously.
        countDown.incrementAndGet();
        final MutableResult<BaseResponse2> result = new MutableResult<>();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Only the call that brings the count to zero reaches the callback.
                if (countDown.decrementAndGet() <= 0) {
                    if (callback!=null) {
                        // With no failure stored, the caller gets a built success with status 1.
                        // Otherwise it gets the failed response stored last, with a DisabledFlag.
                        if(result.getValue()==null){
                            callback.actionFinished(null, new EnabledFlag(), new BaseResponse2("1"));
                        }
                        else{
                            callback.actionFinished(null, new DisabledFlag(), result.getValue());
                        }
                    }
                }
            }
        };

        countDown.incrementAndGet();
        TrainingManager.getInstance().queryStForSyllabus(context, planContent, isCheckVersion, new ApiClient.ActionCallback<StructuredTrainingResult>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, StructuredTrainingResult stRes) {
                if(!BaseResponse2.isSuccess(stRes)) result.setValue(stRes);
                runnable.run();
            }
        });

        countDown.incrementAndGet();
        VideoManager.getInstance().queryVideoForSyllabus(context, planContent, new ApiClient.ActionCallback<VideoListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, VideoListResponse response2) {
                if(!BaseResponse2.isSuccess(response2)) result.setValue(response2);
                runnable.run();
            }
        });

        // Releases this method's own count.
        runnable.run();
    }

    /**
     * 3.批量查询PlanContent，并且缓存到本地
     */
    public final void queryTemplates(final Context context, final Collection<Integer> templateIds, final ApiClient.ActionCallback<PlanTemplates> callback) {
        // Merges the returned templates into templatesById by id, overwriting cached copies, then
        // saves.
        ApiClient.execute(new TrainingPlanTemplatesRequest(context, templateIds), PlanTemplates.class, new ApiClient.ActionCallback<PlanTemplates>() {
            @Override
            public void actionFinished(AbstractRequest request, Response response, PlanTemplates planTemplates) {
                if (BaseResponse2.isSuccess(planTemplates)) {
                    for (PlanContent planContent : planTemplates.getTemplates()) {
                        templatesById.put(planContent.getId(), planContent);
                    }
                    saveState(context);
                }
                if (callback != null) {
                    callback.actionFinished(request, response, planTemplates);
                }
            }
        });
    }

    /**
     * On success, builds a plan locally from the cached template, using the new id, the start date
     * and the current user's id, with no server items, and makes it current.
     */
    public void requestAddPlan(Context context, final int templateId, final long startDate, final ApiClient.ActionCallback<IdResponse> callback){
        AddUserTrainingPlanRequest request = new AddUserTrainingPlanRequest(context,templateId,startDate);
        ApiClient.ActionCallback<IdResponse> localCallback = new ApiClient.ActionCallback<IdResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response httpResponse, IdResponse idResponse) {
                if(BaseResponse2.isSuccess(idResponse)){
                    //创建日历
                    PlanContent template = templatesById.get(templateId);
                    // With no cached template, the current plan stays as it was; the caller still
                    // gets the response.
                    if (template != null) {
                        Plan plan = new Plan();
                        plan.setStartDate(new Date(startDate));
                        plan.setUserId(UserManager.getInstance().getCurrentUserOrFake().getId());
                        plan.setId((int) idResponse.getId());

                        PlanInfo info = build(template, plan, null);

                        //设置为当前方案
                        currentPlan = info;
                        userPlan = plan;
                        NotificationCenter.getInstance().postNotification("NOTIFICATION_SYLLABUS_JOIN", null);
                        saveState(context);
                    }
                }
                if(callback!=null){
                    callback.actionFinished(request,httpResponse,idResponse);
                }
            }
        };
        ApiClient.execute(request,IdResponse.class,localCallback);
    }

    /**
     * Downloads are cancelled while currentPlan still refers to the old plan; only then are both
     * plan fields cleared and state saved.
     */
    public void requestDeletePlan(final Context context, int planId, final ApiClient.ActionCallback<BaseResponse2> callback){
        ApiClient.execute(new ForceDeleteTrainingPlanRequest(context,planId),BaseResponse2.class,new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response httpResponse, BaseResponse2 baseResponse2) {
                if(BaseResponse2.isSuccess(baseResponse2)){
                    DownloadManager.getInstance().cancelPlanDownloads(currentPlan);
                    currentPlan = null;
                    userPlan = null;
                    saveState(context);
                }
                if(callback!=null){
                    callback.actionFinished(request,httpResponse,baseResponse2);
                }
            }
        });
    }

    /**
     * On success, cancels downloads for the old plan and reloads the default plan, which replaces
     * currentPlan. Only after that reload does the caller get the shift response; the plan detail
     * result is ignored.
     */
    public void requestShiftToTemplate(final Context context, int planId, final ApiClient.ActionCallback<BaseResponse2> callback){
        ApiClient.execute(new ShiftToTemplateRequest(context,planId),BaseResponse2.class,new ApiClient.ActionCallback<BaseResponse2>() {
            @Override
            public void actionFinished(AbstractRequest request, Response httpResponse, BaseResponse2 baseResponse2) {
                if(BaseResponse2.isSuccess(baseResponse2)){
                    DownloadManager.getInstance().cancelPlanDownloads(currentPlan);
                    queryDefaultPlan(context, new ApiClient.ActionCallback<PlanDetail>() {
                        @Override
                        public void actionFinished(AbstractRequest planRequest, Response planResponse, PlanDetail planDetail) {
                            if(callback!=null){
                                callback.actionFinished(request,httpResponse,baseResponse2);
                            }
                        }
                    });
                }
                else{
                    if(callback!=null){
                        callback.actionFinished(request,httpResponse,baseResponse2);
                    }
                }

            }
        });
    }


    /**
     * Hands the upload-and-submit work to ExecutorUtil.runScheduled instead of running it inline.
     */
    public void requestUpdateReport(Context context, int planId, int beginIdx, int endIdx, List<String> photos, ApiClient.ActionCallback<BaseResponse2> callback) {
        ExecutorUtil.runScheduled(new ReportUpdateTask(this, photos, context, callback, planId, beginIdx, endIdx));
    }

    /**
     * Matches by pinyin in both directions, in lower case: a template matches when its title's
     * pinyin contains the keyword's pinyin, or the other way round. A null or empty keyword
     * returns an empty list. An exception ends the search with the templates found so far.
     */
    public List<PlanContent> searchTp(String keyword) {
        List<PlanContent> out = new ArrayList<>();
        if (keyword != null && keyword.length() > 0) {
            try {
                String keywordPinyin = PinyinUtil.toPinyin(keyword).toLowerCase();
                if (templateSamples != null && templateSamples.size() > 0) {
                    for (PlanContent tp : templateSamples) {
                        String pinyinTp = PinyinUtil.toPinyin(tp.getTitle()).toLowerCase();
                        if(keywordPinyin.contains(pinyinTp) || pinyinTp.contains(keywordPinyin)){
                            out.add(tp);
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return out;
    }

    /**
     * Finished item ids for a single plan, saved under KEY_FILE_TP_HISTORY; the plan id is 0 until
     * it is set.
     */
    static class PlanHistoryState extends BaseModel {
        int planId;
        Set<Integer> finishedItems = new HashSet<>();

        public Set<Integer> getFinishedItems() {
            return finishedItems;
        }

        public int getPlanId() {
            return planId;
        }

        public void setFinishedItems(Set<Integer> finishedItems) {
            this.finishedItems = finishedItems;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }


    }
}
