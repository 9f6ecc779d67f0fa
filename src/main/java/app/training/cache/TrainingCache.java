/*
 * Keeps training data for the signed-in user in memory and on disk, and runs the network requests
 * that fill it. Every query method hands a request to ApiClient and, when BaseResponse2 reports
 * success, stores the payload in detailCache, the recommendation fields or syllabusHistories
 * before calling the caller's callback. The callback is called on success and on failure alike.
 * Some paths answer from local data without a network call by building a status "1" result with a
 * null request and an EnabledFlag response. onInit must load the saved recommendations,
 * recommendation ids and syllabus histories before the cached paths can return anything useful.
 */
package app.training.cache;

import app.api.account.EnabledFlag;
import app.api.training2.LoadUserDailyTrainingStat;
import app.api.training2.LoadUserMonthlyTrainingStat;
import app.api.training2.LoadUserMonthlyTrainingStatByKeys;
import app.api.training2.LoadUserTrainingHistories;
import app.api.training2.LoadUserTrainingHistory;
import app.api.training2.LoadUserTrainingHistoryPage;
import app.api.training2.LoadUserWeeklyTrainingStat;
import app.training.request.TrainingRecommendsByExprRequest;
import app.training.request.TrainingRecommendsRequest;
import app.cache.OnceInitializer;
import app.cache.SimpleCache;
import app.config.SystemConfig;
import app.config.UserManager;
import app.syllabus.DayPlan;
import app.syllabus.PlanInfo;
import app.syllabus.PlanTask;
import app.concurrent.ExecutorUtil;
import app.fitness.model.BaseModel;
import app.fitness.model.DayKeyRecord;
import app.fitness.core.model.MonthKeyRecord;
import app.fitness.model.RecommendItem;
import app.fitness.model.TrainRecord;
import app.fitness.core.model.WeekKeyRecord;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.DailyStatResult;
import app.fitness.core.model.response.HistoryDetailResult;
import app.fitness.core.model.response.LabelRecommendResult;
import app.fitness.core.model.response.MonthlyStatResult;
import app.fitness.core.model.response.RecommendResult;
import app.fitness.core.model.response.TrainHistoryResult;
import app.fitness.core.model.response.WeeklyStatResult;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;

import android.content.Context;

import com.talrizo.core.util.CryptoUtils;
import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.FileUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache, reached through getInstance, that wraps the ApiClient training endpoints and
 * keeps their results for later reads.
 */
public class TrainingCache extends OnceInitializer {

	/**
	 * Created eagerly when the class loads, so every caller shares one set of caches, including
	 * after release().
	 */
	private static final TrainingCache INSTANCE = new TrainingCache();
	public static TrainingCache getInstance() {
		return INSTANCE;
	}


	/**
	 * Swaps in a fresh RecommendIds and clears detailCache. The recommends list and
	 * syllabusHistories stay in memory, and nothing on disk is deleted here.
	 */
	@Override
	public void release() {
		recommendIds = new RecommendIds();
		detailCache.clear();
	}

	//训练类型的推荐 标签
	public void queryTrainLabelRecommends(Context context, final ActionCallback<LabelRecommendResult> callback){
		// Passes the result straight through to the caller; nothing is cached for label
		// recommendations.
		ApiClient.execute(new TrainingRecommendsByExprRequest(context),LabelRecommendResult.class, new ActionCallback<LabelRecommendResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, LabelRecommendResult labelRecommendResult) {
				if(callback != null){
					callback.actionFinished(request,response,labelRecommendResult);
				}
			}
		});
	}



	/**
	 * Hits the network only when the configured version is blank, differs from the stored one, or
	 * no recommendations are held. For example, stored "3" and configured "4" triggers a fetch,
	 * while "4" and "4" with a non-empty list returns the cached list. The stored version is
	 * written only after a successful fetch, so a failed request leaves the next call fetching
	 * again.
	 */
	public void queryRecommends(final Context context, final ApiClient.ActionCallback<RecommendResult> callback) {
		String trVersion = SimpleCache.getInstance().getString("KEYSC_S_TR_VERSION");
		String trVersionNew = SystemConfig.getInstance().getTrVersion();
		if (trVersionNew == null || trVersionNew.trim().length() <=0 || !trVersionNew.equals(trVersion) || recommends == null || recommends.size() <=0) {
			ApiClient.execute(new TrainingRecommendsRequest(context), RecommendResult.class, new ApiClient.ActionCallback<RecommendResult>() {
				@Override
				public void actionFinished(AbstractRequest request, Response response, RecommendResult recommendResult) {
					// The new list replaces recommends before the id sets are updated, so
					// getAllRecommends reflects this response even if persisting it later fails.
					if (BaseResponse2.isSuccess(recommendResult)) {
						recommends = recommendResult.getRecommends();

						// Fills the new* sets by comparing each item's ids with the all* sets as
						// they were before this response, which is why this loop runs before the
						// one that grows them. An empty all* set skips the comparison, so on the
						// very first fetch no id is put into the new* sets.
						for (RecommendItem recommend :recommendResult.getRecommends()) {
							if (recommendIds.allSyllabus.size() > 0) {
								recommendIds.newSyllabus.addAll(CryptoUtils.getUnExistObjs(recommendIds.allSyllabus, recommend.getTrainingPlanIds()));
							}
							if (recommendIds.allPrograms.size() > 0) {
								recommendIds.newProgram.addAll(CryptoUtils.getUnExistObjs(recommendIds.allPrograms, recommend.getVipProgramIds()));
								recommendIds.newProgram.addAll(CryptoUtils.getUnExistObjs(recommendIds.allPrograms, recommend.getFreeProgramIds()));
							}
						}

						// Folds every id from this response into the known sets. Ids from earlier
						// responses stay, and the new* sets also keep growing until release()
						// replaces them.
						for (RecommendItem recommend :recommendResult.getRecommends()) {
							recommendIds.allSyllabus.addAll(recommend.getTrainingPlanIds());
							recommendIds.allPrograms.addAll(recommend.getVipProgramIds());
							recommendIds.allPrograms.addAll(recommend.getFreeProgramIds());
						}

						// Both files are written before the version key, so the stored version is
						// only bumped once the data it stands for has been saved.
						saveRecommends(context);
						SimpleCache.getInstance().putString("KEYSC_S_TR_VERSION", trVersionNew);
						SimpleCache.getInstance().save();
					}

					if (callback != null) {
						callback.actionFinished(request, response, recommendResult);
					}
				}
			});
		}
		else{
			if (callback != null) {
				// Builds a synthetic success with status "1" around the cached list, so callers
				// handle it the same way as a server reply.
				RecommendResult recommendResult = new RecommendResult();
				recommendResult.setStatus("1");
				recommendResult.setRecommends(recommends);
				callback.actionFinished(null, new EnabledFlag(), recommendResult);
			}
		}
	}

	/**
	 * Returns the live field, not a copy. It holds whatever onInit loaded or the last successful
	 * fetch stored.
	 */
	public List<RecommendItem> getAllRecommends() {
		return recommends;
	}
	/**
	 * Fetches the day's full history with period 1 and no type filter (null). On success the
	 * records are stored under day.getId() for this user. The date string comes from the record's
	 * update time, or from the current date when no record is given.
	 */
	public void queryAllTrainingHistoryDay(final Context context, final int userId, int since, final DayKeyRecord day, final ActionCallback<TrainHistoryResult> callback) {

		Date date = day == null ? new Date() : day.getUpdateTime();
		String sdate = DateTimeUtils.formatDayOfDate(date);
		queryUserTrainingHistory(context, userId, since, 1, null, sdate, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					// Uses day.getId() here, so the day passed in is expected to be the same
					// record the date was taken from.
					detailCache.cacheDailyDetailAll(day.getId(), trainHistoryResult.getData(), userId);
				}

				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});
	}
	/**
	 * Same flow as the day variant, with period 2 and a week-number string derived from the week's
	 * update time. On success the records are stored under week.getId().
	 */
	public void queryAllTrainingHistoryWeek(final Context context, final int userId, int since, final WeekKeyRecord week, final ActionCallback<TrainHistoryResult> callback) {

		Date date = week == null ? new Date() : week.getUpdateTime();
		String sdate = DateTimeUtils.weekNumberOfDate(date);

		queryUserTrainingHistory(context, userId, since, 2, null, sdate, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheWeeklyDetailAll(week.getId(), trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});
	}
	/**
	 * Same flow as the day variant, with period 3 and a month string. On success the records are
	 * stored under month.getId().
	 */
	public void queryAllTrainingHistoryMonth(final Context context, final int userId, int since, final MonthKeyRecord month, final ActionCallback<TrainHistoryResult> callback) {

		Date date = month == null ? new Date() : month.getUpdateTime();
		String sdate = DateTimeUtils.formatMonthOfDate(date);
		queryUserTrainingHistory(context, userId, since, 3, null, sdate, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheMonthlyDetailAll(month.getId(), trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});
	}
	/**
	 * Period 0 is sent with no date string and no type filter, and the result is stored once per
	 * user with no day, week or month key.
	 */
	public void queryAllTrainingHistoryAll(final Context context, final int userId, int since, final ActionCallback<TrainHistoryResult> callback) {
		queryUserTrainingHistory(context, userId, since, 0, null, null, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheAllDetailAll(trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});
	}

	/**
	 * Video variants send the type filter {1, 2}. Run variants send {3}. Each is paired with the
	 * matching cacheXxxVideo or cacheXxxRun store in detailCache.
	 */
	public void queryVideoTrainingHistoryDay(final Context context, final int userId, int since, final DayKeyRecord day, final ActionCallback<TrainHistoryResult> callback) {

		Date date = day == null ? new Date() : day.getUpdateTime();
		String sdate = DateTimeUtils.formatDayOfDate(date);
		queryUserTrainingHistory(context, userId, since, 1, new int[]{1, 2}, sdate, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheDailyDetailVideo(day.getId(), trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});
	}
	public void queryVideoTrainingHistoryWeek(final Context context, final int userId, int since, final WeekKeyRecord week, final ActionCallback<TrainHistoryResult> callback) {

		Date date = week == null ? new Date() : week.getUpdateTime();
		String sdate = DateTimeUtils.weekNumberOfDate(date);
		
		queryUserTrainingHistory( context,  userId,  since, 2,  new int[]{1, 2},  sdate, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheWeeklyDetailVideo(week.getId(), trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});

	}
	/**
	 * Period 0 with only type 3, stored as the user's whole run history.
	 */
	public void queryRunTrainingHistoryAll(final Context context, final int userId, int since, final ActionCallback<TrainHistoryResult> callback) {
		queryUserTrainingHistory(context, userId, since, 0, new int[]{3}, null, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheAllDetailRun(trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});
	}
	public void queryVideoTrainingHistoryMonth(final Context context, final int userId, int since, final MonthKeyRecord month, final ActionCallback<TrainHistoryResult> callback) {

		Date date = month == null ? new Date() : month.getUpdateTime();
		String sdate = DateTimeUtils.formatMonthOfDate(date);
		
		queryUserTrainingHistory(context, userId, since, 3, new int[]{1, 2}, sdate, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheMonthlyDetailVideo(month.getId(), trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});

	}
	public void queryVideoTrainingHistoryAll(final Context context, final int userId, int since, final ActionCallback<TrainHistoryResult> callback) {
		queryUserTrainingHistory(context, userId, since, 0, new int[]{1, 2}, null, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheAllDetailVideo(trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});
	}

	public void queryRunTrainingHistoryDay(final Context context, final int userId, int since, final DayKeyRecord day, final ActionCallback<TrainHistoryResult> callback) {

		Date date = day == null ? new Date() : day.getUpdateTime();
		String sdate = DateTimeUtils.formatDayOfDate(date);
		
		queryUserTrainingHistory( context,  userId,  since, 1,  new int[]{3},  sdate, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheDailyDetailRun(day.getId(), trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});

	}
	public void queryRunTrainingHistoryWeek(final Context context, final int userId, int since, final WeekKeyRecord week, final ActionCallback<TrainHistoryResult> callback) {

		Date date = week == null ? new Date() : week.getUpdateTime();
		String sdate = DateTimeUtils.weekNumberOfDate(date);

		queryUserTrainingHistory(context, userId, since, 2, new int[]{3}, sdate, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheWeeklyDetailRun(week.getId(), trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});

	}
	public void queryRunTrainingHistoryMonth(final Context context, final int userId, int since, final MonthKeyRecord month, final ActionCallback<TrainHistoryResult> callback) {

		Date date = month == null ? new Date() : month.getUpdateTime();
		String sdate = DateTimeUtils.formatMonthOfDate(date);
		
		queryUserTrainingHistory( context,  userId,  since, 3,  new int[]{3},  sdate, new ApiClient.ActionCallback<TrainHistoryResult>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheMonthlyDetailRun(month.getId(), trainHistoryResult.getData(), userId);
				}
				if (callback != null) {
					callback.actionFinished(request, response, trainHistoryResult);
				}
			}
		});

	}




	/**
	 * Shared page request behind all the history queries above. period, tranTypes and sdate go to
	 * LoadUserTrainingHistoryPage unchanged, and the result is forwarded without being cached.
	 * Storing the data is left to the wrapper callbacks.
	 */
	public void queryUserTrainingHistory(Context context, int userId, int since, int period, int[] tranTypes, String sdate, final ActionCallback<TrainHistoryResult> callback) {
		ApiClient.execute(new LoadUserTrainingHistoryPage(context, userId, since, period, tranTypes, sdate), TrainHistoryResult.class, new ApiClient.ActionCallback<TrainHistoryResult>() {

			@Override
			public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult trainHistoryResult) {
				if (callback != null)
					callback.actionFinished(request, response, trainHistoryResult);
			}
		});
	}

	/**
	 * Loads one history record by id. On success it is stored in detailCache as a one-element
	 * list, so single and batch loads share the same store.
	 */
	public void queryUserTrainingHistoryById(final Context context, final long id, final ActionCallback<HistoryDetailResult> callback) {
		ApiClient.execute(new LoadUserTrainingHistory(context, id), HistoryDetailResult.class, new ApiClient.ActionCallback<HistoryDetailResult>(){
			@Override
			public void actionFinished(AbstractRequest request, Response response, final HistoryDetailResult trainHistoryResult) {
				// A successful status with no history object skips the store but still reaches the
				// callback.
				if (BaseResponse2.isSuccess(trainHistoryResult)&&trainHistoryResult.getHistory()!=null) {
					detailCache.cacheHistoryDetail(Arrays.asList(trainHistoryResult.getHistory()));
				}
				if (callback != null)
					callback.actionFinished(request, response, trainHistoryResult);
			}
		});
	}

	/**
	 * Batch form of the by-id load. All returned records go into detailCache through the same
	 * store used for single records.
	 */
	public void queryUserTrainingHistoriesById(Context context, Collection<Long> ids, final ActionCallback<TrainHistoryResult> callback) {
		ApiClient.execute(new LoadUserTrainingHistories(context, ids), TrainHistoryResult.class, new ApiClient.ActionCallback<TrainHistoryResult>(){
			@Override
			public void actionFinished(AbstractRequest request, Response response, final TrainHistoryResult trainHistoryResult) {
				if (BaseResponse2.isSuccess(trainHistoryResult)) {
					detailCache.cacheHistoryDetail(trainHistoryResult.getData());
				}
				if (callback != null)
					callback.actionFinished(request, response, trainHistoryResult);
			}
		});
	}

	/**
	 * Gathers the history records behind a plan's tasks. Records already in syllabusHistories,
	 * keyed by plan item id, are used as they are, and only the missing history ids are fetched.
	 * Example: task A (item 5, history 100) is cached and task B (item 6, history 101) is not, so
	 * only 101 is requested; the callback then gets A's record plus the fetched 101, which is also
	 * cached under 6. With nothing missing, or a null planInfo, the callback gets a synthetic
	 * success holding just the cached records.
	 */
	public void querySyllabusHistories(Context context, PlanInfo planInfo, ActionCallback<TrainHistoryResult> planInfoActionCallback) {
		List<TrainRecord> trainRecords = new ArrayList<>();

		// Maps every task's history id to its plan item id, cached ones included. It lets a
		// fetched record with no plan item id be filed under the right task.
		Map<Long, Integer> missIdMap = new HashMap<>();
		List<Long> missIds = new ArrayList<>();
		if (planInfo != null) {
			for (DayPlan plan:planInfo.getPlans()) {
				for (PlanTask task:plan.getTasks()) {
					if (task.getTrainingHistoryId() != null) {
						// The lookup key is the plan item id, not the history id, because that is
						// how syllabusHistories is filled by addSyllabusHistory and by the fetch
						// below.
						TrainRecord trainRecord = this.syllabusHistories.get(task.getPlanItemId());
						if (trainRecord != null) {
							trainRecords.add(trainRecord);
						} else {
							missIds.add(task.getTrainingHistoryId());
						}
						// Tasks without a history id are skipped entirely and never appear in the
						// result.
						missIdMap.put(task.getTrainingHistoryId(), task.getPlanItemId());
					}
				}
			}
		}

		// An empty missIds list also covers a null planInfo, which is why the else branch can
		// dereference planInfo safely.
		if (missIds.size() == 0) {
			if(planInfoActionCallback!=null){
				TrainHistoryResult trainHistoryResult =new TrainHistoryResult();
				trainHistoryResult.setStatus("1");
				trainHistoryResult.setData(trainRecords);
				// Marked as the last page so callers that page through results stop here.
				trainHistoryResult.setLast(true);
				planInfoActionCallback.actionFinished(null,new EnabledFlag(),trainHistoryResult);
			}
		} else {

			// Only reached when missIds is non-empty, which implies planInfo was non-null.
			queryUserTrainingHistoriesById(context, missIds, new ActionCallback<TrainHistoryResult>() {

				@Override
				public void actionFinished(AbstractRequest request, Response response, TrainHistoryResult planTrainListByIdsRequestResult) {
					if (BaseResponse2.isSuccess(planTrainListByIdsRequestResult) && planTrainListByIdsRequestResult.getData() != null) {
						for (TrainRecord record : planTrainListByIdsRequestResult.getData()) {
							// A plan item id sent by the server wins; otherwise the one recorded
							// for this history id is used. Records that match neither are still
							// returned to the caller but are not cached.
							Integer planItemId = record.getPlanItemId();
							if (planItemId == null) {
								planItemId = missIdMap.get(record.getId());
							}
							if (planItemId != null) {
								// Stamps the plan id and plan item id onto the record before
								// caching it, so later reads from syllabusHistories carry both.
								record.setPlanId(planInfo.getPlanId());
								record.setPlanItemId(planItemId);
								syllabusHistories.put(planItemId, record);
							}
						}
						// Saved on the callback's thread, unlike addSyllabusHistory, which hands
						// its save to ExecutorUtil.runSerial.
						saveSyllabusHistories(context);
						// Appends the fetched records after the cached ones and puts the merged
						// list back into the server result. On failure the raw result is passed on
						// and the cached records are dropped from the answer.
						trainRecords.addAll(planTrainListByIdsRequestResult.getData());
						planTrainListByIdsRequestResult.setData(trainRecords);
					}

					if (planInfoActionCallback != null) {
						planInfoActionCallback.actionFinished(request, response, planTrainListByIdsRequestResult);
					}
				}
			});
		}
	}

	/**
	 * Returns the live concurrent map, not a copy, so changes made later are visible through it.
	 */
	public Map<Integer, TrainRecord> getSyllabusHistories() {
		return syllabusHistories;
	}

	/**
	 * Caches a record under its plan item id, then persists the whole map in the background. The
	 * plan item id must be non-null, because ConcurrentHashMap rejects null keys.
	 */
	public void addSyllabusHistory(final Context context, TrainRecord trainRecord) {
		this.syllabusHistories.put(trainRecord.getPlanItemId(), trainRecord);
		// Persisting through ExecutorUtil.runSerial keeps the file write off the caller's thread.
		// The in-memory put above is already visible before the save runs.
		ExecutorUtil.runSerial(new Runnable() {
			@Override
			public void run() {
				saveSyllabusHistories(context);
			}
		});
	}

	/**
	 * Requests monthly stats for the given keys for the current user. getCurrentUserOrFake means
	 * there is always some user id to send, even when nobody is signed in.
	 */
	public void queryLoadMonthlyTrainingStatByKeys(Context context, Collection<String> keys, final ApiClient.ActionCallback<MonthlyStatResult> callback) {

		ApiClient.execute(new LoadUserMonthlyTrainingStatByKeys(context, UserManager.getInstance().getCurrentUserOrFake().getId(), keys), MonthlyStatResult.class,new ApiClient.ActionCallback<MonthlyStatResult>() {
			@Override public void actionFinished(AbstractRequest request, Response response, MonthlyStatResult resultMonthlyResult) {
				if (BaseResponse2.isSuccess(resultMonthlyResult)) {
					detailCache.cacheMonthlyStats(resultMonthlyResult.getData());
				}
				if (callback != null)
					callback.actionFinished(request, response, resultMonthlyResult);
			}
		});

	}
	/**
	 * The trailing argument to LoadUserMonthlyTrainingStat selects the type: null here, 1 for
	 * video, 2 for run. On success the stats are stored along with start.
	 */
	public void queryMonthlyTrainingStatAll(Context context, int start, int end, final ApiClient.ActionCallback<MonthlyStatResult> callback) {

		ApiClient.execute(new LoadUserMonthlyTrainingStat(context, UserManager.getInstance().getCurrentUserOrFake().getId(), start, end, null), MonthlyStatResult.class,new ApiClient.ActionCallback<MonthlyStatResult>() {
			@Override public void actionFinished(AbstractRequest request, Response response, final MonthlyStatResult resultMonthlyResult) {
				if (BaseResponse2.isSuccess(resultMonthlyResult)) {
					detailCache.cacheMonthlyStatsVideo(resultMonthlyResult.getData(), start);
				}
				if (callback != null)
					callback.actionFinished(request, response, resultMonthlyResult);
			}
		});

	}

	/**
	 * Type 1 request whose results go to the video monthly store, keyed with start.
	 */
	public void queryMonthlyTrainingStatVideo(Context context, int start, int end, final ApiClient.ActionCallback<MonthlyStatResult> callback) {

		ApiClient.execute(new LoadUserMonthlyTrainingStat(context, UserManager.getInstance().getCurrentUserOrFake().getId(), start, end, 1), MonthlyStatResult.class,new ApiClient.ActionCallback<MonthlyStatResult>() {
			@Override public void actionFinished(AbstractRequest request, Response response, final MonthlyStatResult resultMonthlyResult) {
				if (BaseResponse2.isSuccess(resultMonthlyResult)) {
					detailCache.cacheMonthlyStatsVideo(resultMonthlyResult.getData(), start);
				}
				if (callback != null)
					callback.actionFinished(request, response, resultMonthlyResult);
			}
		});
	}
	/**
	 * Type 2 request whose results go to the run monthly store, keyed with start.
	 */
	public void queryMonthlyTrainingStatRun(Context context, int start, int end, final ApiClient.ActionCallback<MonthlyStatResult> callback) {

		ApiClient.execute(new LoadUserMonthlyTrainingStat(context, UserManager.getInstance().getCurrentUserOrFake().getId(), start, end, 2), MonthlyStatResult.class,new ApiClient.ActionCallback<MonthlyStatResult>() {
			@Override public void actionFinished(AbstractRequest request, Response response, final MonthlyStatResult resultMonthlyResult) {
				if (BaseResponse2.isSuccess(resultMonthlyResult)) {
					detailCache.cacheMonthlyStatsRun(resultMonthlyResult.getData(), start);
				}
				if (callback != null)
					callback.actionFinished(request, response, resultMonthlyResult);
			}
		});

	}

	/**
	 * The weekly stats follow the monthly pattern: null, 1 or 2 as the type, and start is handed
	 * to the store along with the data.
	 */
	public void queryWeeklyTrainingStatAll(Context context, int start, int end, final ApiClient.ActionCallback<WeeklyStatResult> callback) {

		ApiClient.execute(new LoadUserWeeklyTrainingStat(context,UserManager.getInstance().getCurrentUserOrFake().getId() ,start,end, null), WeeklyStatResult.class,new ApiClient.ActionCallback<WeeklyStatResult>() {
			@Override public void actionFinished(AbstractRequest request , Response response, final WeeklyStatResult resultWeeklyResult) {
				if (BaseResponse2.isSuccess(resultWeeklyResult)) {
					detailCache.cacheWeeklyStatsVideo(resultWeeklyResult.getData(), start);
				}

				if (callback != null)
					callback.actionFinished(request, response, resultWeeklyResult);
			}
		});
	}

	public void queryWeeklyTrainingStatVideo(Context context, int start, int end, final ApiClient.ActionCallback<WeeklyStatResult> callback) {

		ApiClient.execute(new LoadUserWeeklyTrainingStat(context,UserManager.getInstance().getCurrentUserOrFake().getId() ,start,end, 1), WeeklyStatResult.class,new ApiClient.ActionCallback<WeeklyStatResult>() {
			@Override public void actionFinished(AbstractRequest request , Response response, final WeeklyStatResult resultWeeklyResult) {
				if (BaseResponse2.isSuccess(resultWeeklyResult)) {
					detailCache.cacheWeeklyStatsVideo(resultWeeklyResult.getData(), start);
				}
				if (callback != null)
					callback.actionFinished(request, response, resultWeeklyResult);
			}
		});
	}
	public void queryWeeklyTrainingStatRun(Context context, int start, int end, final ApiClient.ActionCallback<WeeklyStatResult> callback) {

		ApiClient.execute(new LoadUserWeeklyTrainingStat(context,UserManager.getInstance().getCurrentUserOrFake().getId() ,start,end, 2), WeeklyStatResult.class,new ApiClient.ActionCallback<WeeklyStatResult>() {
			@Override public void actionFinished(AbstractRequest request , Response response, final WeeklyStatResult resultWeeklyResult) {
				if (BaseResponse2.isSuccess(resultWeeklyResult)) {
					detailCache.cacheWeeklyStatsRun(resultWeeklyResult.getData(), start);
				}
				if (callback != null)
					callback.actionFinished(request, response, resultWeeklyResult);
			}
		});
	}

	/**
	 * The daily stats use the same type codes as the weekly and monthly ones: 2 here for run, 1
	 * for video, null for all.
	 */
	public void queryDailyTrainingStatRun(Context context, int start, int end, final ApiClient.ActionCallback<DailyStatResult> callback) {

		ApiClient.execute(new LoadUserDailyTrainingStat(context,UserManager.getInstance().getCurrentUserOrFake().getId() ,start,end, 2), DailyStatResult.class,new ApiClient.ActionCallback<DailyStatResult>() {
			@Override public void actionFinished(AbstractRequest request , Response response, final DailyStatResult resultWeeklyResult) {
				if (BaseResponse2.isSuccess(resultWeeklyResult)) {
					detailCache.cacheDailyStatsRun(resultWeeklyResult.getData(), start);
				}
				if (callback != null)
					callback.actionFinished(request, response, resultWeeklyResult);
			}
		});
	}
	public void queryDailyTrainingStatVideo(Context context, int start, int end, final ApiClient.ActionCallback<DailyStatResult> callback) {

		ApiClient.execute(new LoadUserDailyTrainingStat(context,UserManager.getInstance().getCurrentUserOrFake().getId() ,start,end, 1), DailyStatResult.class,new ApiClient.ActionCallback<DailyStatResult>() {
			@Override public void actionFinished(AbstractRequest request , Response response, final DailyStatResult resultWeeklyResult) {
				if (BaseResponse2.isSuccess(resultWeeklyResult)) {
					detailCache.cacheDailyStatsVideo(resultWeeklyResult.getData(), start);
				}
				if (callback != null)
					callback.actionFinished(request, response, resultWeeklyResult);
			}
		});
	}
	public void queryDailyTrainingStatAll(Context context, int start, int end, final ApiClient.ActionCallback<DailyStatResult> callback) {

		ApiClient.execute(new LoadUserDailyTrainingStat(context,UserManager.getInstance().getCurrentUserOrFake().getId() ,start,end, null), DailyStatResult.class,new ApiClient.ActionCallback<DailyStatResult>() {
			@Override public void actionFinished(AbstractRequest request , Response response, final DailyStatResult resultWeeklyResult) {
				if (BaseResponse2.isSuccess(resultWeeklyResult)) {
					detailCache.cacheDailyStatsVideo(resultWeeklyResult.getData(), start);
				}
				if (callback != null)
					callback.actionFinished(request, response, resultWeeklyResult);
			}
		});
	}

	/**
	 * Persistable holder for recommendation ids. The getters and setters give FileUtil a bean
	 * shape to save it with and load it back from.
	 */
	static class RecommendIds extends BaseModel {
		/**
		 * Every training plan id seen in any successful recommendation response. It keeps growing
		 * until release() replaces the holder.
		 */
		Set<Integer> allSyllabus = new HashSet<>();
		Set<Integer> allPrograms = new HashSet<>();
		/**
		 * Ids filled by queryRecommends against the all* sets as they stood before each response.
		 * Nothing in this class clears them except release().
		 */
		Set<Integer> newSyllabus = new HashSet<>();
		Set<Integer> newProgram = new HashSet<>();

		public Set<Integer> getAllPrograms() {
			return allPrograms;
		}

		public Set<Integer> getAllSyllabus() {
			return allSyllabus;
		}

		public Set<Integer> getNewProgram() {
			return newProgram;
		}

		public Set<Integer> getNewSyllabus() {
			return newSyllabus;
		}

		public void setAllPrograms(Set<Integer> allPrograms) {
			this.allPrograms = allPrograms;
		}

		public void setAllSyllabus(Set<Integer> allSyllabus) {
			this.allSyllabus = allSyllabus;
		}

		public void setNewProgram(Set<Integer> newProgram) {
			this.newProgram = newProgram;
		}

		public void setNewSyllabus(Set<Integer> newSyllabus) {
			this.newSyllabus = newSyllabus;
		}
	}

	/**
	 * Replaced by onInit when a saved copy exists and by release(); otherwise it is only changed
	 * in place by queryRecommends.
	 */
	RecommendIds recommendIds = new RecommendIds();
	/**
	 * No initial value: it stays null until onInit loads it or a fetch succeeds, and
	 * queryRecommends treats null as empty and fetches.
	 */
	List<RecommendItem> recommends;
	/**
	 * Holds the history and stats results that the query callbacks store; release() clears it.
	 */
	DetailCache detailCache = new DetailCache();
	/**
	 * Keyed by plan item id. A concurrent map, because addSyllabusHistory saves it on another
	 * thread while callbacks may still be writing to it.
	 */
	Map<Integer, TrainRecord> syllabusHistories = new ConcurrentHashMap<>();

	/**
	 * Writes the list and the id holder under separate keys. onInit reads both keys back.
	 */
	private void saveRecommends(Context context) {
		FileUtil.saveObject(context, "KEY_FILE_TRAIN_RECOMMEND", recommends);
		FileUtil.saveObject(context, "KEY_FILE_TRAIN_RECOMMEND_NEW_IDS", recommendIds);
	}
	private void saveSyllabusHistories(Context context) {
		FileUtil.saveObject(context, "KEY_FILE_SYLLABUS_HISTORY", syllabusHistories);
	}


	/**
	 * Restores the three persisted stores. A missing id file keeps the fresh RecommendIds from
	 * field initialisation.
	 */
	@Override
	protected void onInit(Context context) {
		recommends = FileUtil.loadList(context, "KEY_FILE_TRAIN_RECOMMEND", RecommendItem.class);
		RecommendIds recommendIdsTmp = FileUtil.loadObject(context, "KEY_FILE_TRAIN_RECOMMEND_NEW_IDS", RecommendIds.class);
		if (recommendIdsTmp != null) {
			recommendIds = recommendIdsTmp;
		}

		// This local shadows the field; the loaded entries are copied into the existing map below
		// rather than replacing it.
		Map<Integer, TrainRecord> syllabusHistories = FileUtil.loadMap(context,
				"KEY_FILE_SYLLABUS_HISTORY",
				Integer.class,
				TrainRecord.class);

		if (syllabusHistories != null) {
			// putAll keeps the same map instance, so references already handed out by
			// getSyllabusHistories see the loaded entries.
			this.syllabusHistories.putAll(syllabusHistories);
		}
	}
}
