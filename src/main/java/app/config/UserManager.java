/*
 * Holds the signed-in user's session state as one shared instance: profile, token, stats, medals,
 * VIP status, user config, startup info and body measurements. onInit restores this state from
 * files and SimpleCache, and release clears it from memory. Each query method sends an ApiClient
 * request; its success handler updates a field, saves it under its file key and often posts a
 * NotificationCenter event, then hands the reply to the caller's callback. Profile,
 * body-measurement and feedback uploads run as separate task classes on background executors.
 */
package app.config;

import app.api.account.DisabledFlag;
import app.api.pay.purchase.GetPayMemberRequest;
import app.api.point.medal.MedalAllRequest;
import app.api.point.medal.MedalShowRequest;
import app.api.point.total.TotalPointsRequest;
import app.net.user.GetUserStatsByIds;
import app.billboard.ClickBillboardRequest;
import app.billboard.ShowBillboardRequest;
import app.body.measure.GetBodyMeasurementsRequest;
import app.api.devicetoken.DeviceTokenUpdateRequest;
import app.api.feedback.FeedbackRequest;
import app.request.invite.GetUserInvitingInfoRequest;
import app.request.invite.QueryWechatInvitesRequest;
import app.network.profile.LoadMyProfile;
import app.api.startup.StartupRequest;
import app.api.userconfig.QueryUserConfig;
import app.api.userconfig.UpdateUserConfig;
import app.concurrent.ExecutorUtil;
import app.cache.BiCallback;
import app.cache.Callback;
import app.cache.OnceInitializer;
import app.cache.SimpleCache;
import app.syllabus.SyllabusManager;
import app.fitness.model.Medal;
import app.fitness.model.NotificationSettings;
import app.fitness.model.UserProfile;
import app.fitness.model.UserStat;
import app.fitness.model.UserStatInfo;
import app.fitness.model.VipStatus;
import app.measure.m2.BodyMeasure;
import app.fitness.core.model.measure.response.BodyMeasurementsResponse;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.core.model.response.InvitedUserLogsResponse;
import app.fitness.model.r2.LoginResult;
import app.fitness.core.model.response.MedalsResponse;
import app.fitness.core.model.response.PayMemberResponse;
import app.fitness.core.model.response.StartUpResponse;
import app.fitness.core.model.response.TotalPointsResponse;
import app.fitness.core.model.response.UserConfigResponse;
import app.fitness.core.model.response.UserProfileResponse;
import app.fitness.core.model.response.UserStateResponse;
import app.fitness.core.model.response.UserStatsResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.util.BitmapUtil;
import com.talrizo.core.util.FileUtil;
import com.talrizo.core.util.MediaFileUtil;
import com.talrizo.core.util.NetUtil;
import com.talrizo.core.util.PhotoUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UserManager extends OnceInitializer {
	/**
	 * This is the instance getInstance returns, although the constructor is public.
	 */
	private static final UserManager instance = new UserManager();
	
	/**
	 * allMedals holds the full catalogue from queryMedals, myMedals the list from queryMedalsShow,
	 * and unreadMedalIds collects newly earned medal ids. All three are persisted by their save
	 * methods.
	 */
	private List<Medal> allMedals = new ArrayList<Medal>();
	private List<Medal> myMedals = new ArrayList<Medal>();
	private Set<Integer> unreadMedalIds = new HashSet<Integer>();
	
	/**
	 * null means the logs were never fetched, which makes queryInvitedUser go to the network.
	 */
	private ArrayList<?> invitedUserLogs = null;
	private StartUpResponse startUpInfo;
	public StartUpResponse getStartUpInfo() {
		return startUpInfo;
	}
	
	private UserProfile currentUser;
	/**
	 * Never returns null. Without a user, a new fake profile is created on each call and is not
	 * stored.
	 */
	public UserProfile getCurrentUserOrFake() {
		return currentUser==null?createFakeUser():currentUser;
	}
	
	private UserStat userState;
	public UserStat getUserState() {
		return userState;
	}
	
	private UserStatInfo trainState;
	public UserStatInfo getTrainState() {
		return trainState;
	}
	/**
	 * The field changes at once, but saving to file and posting NOTIFICATION_USER_STATE_UPDATE
	 * happen later on the scheduled executor, using the app context.
	 */
	public void setTrainState(UserStatInfo trainState) {
		this.trainState = trainState;
		ExecutorUtil.runScheduled(new Runnable() {
			@Override
			public void run() {
				saveTrainState(AppManager.getInstance().getAppContext());
				NotificationCenter.getInstance().postNotification("NOTIFICATION_USER_STATE_UPDATE", null);
			}
		});
	}
	
	private NotificationSettings userConfig;
	
	private VipStatus payMember;
	public VipStatus getPayMember() {
		return payMember;
	}
	
	private String pushClientId;
	private long totalPoints;

	/**
	 * The file key ends with the current avatar value, or "error" when no user is set, so a new
	 * avatar gets a new key.
	 */
	public String getAvatarBlueKey() {
		return "KEYLM_FILE_AVATAR_BLUE_"+(currentUser!=null?currentUser.getAvatar():"error");
	}
	
	public String getAvatarSmallRoundKey() {
		return "KEYLM_FILE_AVATAR_SMALL_ROUND_PRIFIX"+(currentUser!=null?currentUser.getAvatar():"error");
	}

	public String getToken() {
		return this.token;
	}
	
	/**
	 * Maps total training time to a level from 1 to 9 by the highest threshold it exceeds. Each
	 * check overwrites i, so the last passing check wins: t=1500 passes 600 and 1200 but not 5400,
	 * giving 3. Without trainState the level is 1.
	 */
	public int getMedalLevel() {
		if(trainState!=null) {
			long t = trainState.getTotalTime();
			int i = 1;
			if(t>600) {i=2;}
			if(t>1200) {i=3;}
			if(t>5400) {i=4;}
			if(t>16800) {i=5;}
			if(t>39000) {i=6;}
			if(t>75600) {i=7;}
			if(t>130200) {i=8;}
			if(t>206400) {i=9;}
			return i;
		}
		return 1;
		
	}
	
	/**
	 * Level 1, and any value not listed, falls through to the default name.
	 */
	public String getMedalLevelName() {
		switch(getMedalLevel()) {
		case 2:
			return "润芽";
		case 3:
			return "灵苗";
		case 4:
			return "萃叶";
		case 5:
			return "蔓枝";
		case 6:
			return "妙木";
		case 7:
			return "嫣卉";
		case 8:
			return "涎香";
		case 9:
			return "繁花";
		}
		return "巧籽";
	}
	
	/**
	 * A fake user counts as logged out even though its id is non-zero, and a real profile with id
	 * 0 is not logged in either.
	 */
	public boolean isLoggedIn() {
		if(currentUser==null) return false;
		if(currentUser.isFake()) return false;
		return currentUser.getId()!=0L;
	}
	
	public boolean isVip() {
		// Only vip == 1 counts; a missing VipStatus means not VIP.
		return payMember!=null && payMember.vip == 1;
	}
	
	public void dismissSplashTerms() {
		this.showSplashTerms = false;
	}
	

	private boolean showSplashTerms = true;
	private boolean pending = false;
    /**
     * Set to false when checkVip gets an unsuccessful reply.
     */
    private boolean vipValid = true;

	public UserManager() {
		super();
	}
	
	/**
	 * The fake user gets Long.MAX_VALUE as its id and the fake flag. isLoggedIn rejects it, while
	 * requests that need an id still get one.
	 */
	private UserProfile createFakeUser() {
		UserProfile user = new UserProfile();
		user.setId(Long.MAX_VALUE);
		user.setFake(true);
		return user;
	}
	
	public static UserManager getInstance() {
		return instance;
	}
	
	/**
	 * Unlike release, this stores a fake user instead of null and posts no notification.
	 */
	public synchronized void resetCurrentUser() {
		this.currentUser = this.createFakeUser();
	}

	/**
	 * The id is kept in memory and in SimpleCache, saved asynchronously, so onInit can restore it;
	 * uploadPushClientId sends it to the server.
	 */
	public void setPushClientId(String pushClientId) {
		this.pushClientId = pushClientId;
		SimpleCache.getInstance().putString("KEYSC_S_PUSH_CLIENT_ID", pushClientId);
		SimpleCache.getInstance().saveAsync();
	}
	/**
	 * The last id the server accepted. uploadPushClientId compares against it so the same id isn't
	 * sent twice.
	 */
	String uploadedPushClientId;

	private String token;

	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * NOTIFICATION_USER_UPDATE is posted on every call, including the null set by release.
	 */
	public synchronized void setCurrentUser(UserProfile currentUser) {
		this.currentUser = currentUser;
		NotificationCenter.getInstance().postNotification("NOTIFICATION_USER_UPDATE", null);
	}

	/**
	 * Profile and token are saved together; onInit reads the token back with readFileString under
	 * the same key.
	 */
	public void saveCurrentUser(Context context) {
		FileUtil.saveObject(context, "KEY_FILE_CURRENT_USER", this.currentUser);
		FileUtil.saveObject(context, "KEY_FILE_TOKEN", this.token);
	}
	
	public void saveUserState(Context context) {
		FileUtil.saveObject(context, "KEY_FILE_USER_STATE", this.userState);
	}
	
	public void saveTrainState(Context context) {
		FileUtil.saveObject(context, "KEY_FILE_USER_TRAIN_STATE", this.trainState);
	}
	
	private void saveUnreadMedalIds(Context context) {
		FileUtil.saveObject(context, "KEY_FILE_MEDAL_UNREAD_IDS", this.unreadMedalIds);
	}
	
	private void saveMedals(Context context) {
		FileUtil.saveObject(context, "KEY_FILE_ALL_MEDAlS", this.allMedals);
		FileUtil.saveObject(context, "KEY_FILE_MY_MEDAlS", this.myMedals);
	}
	
	private void saveUserConfig(Context context) {
		FileUtil.saveObject(context, "KEY_FILE_USER_CONFIG", this.userConfig);
	}
	
	private void savePayMember(Context context) {
		FileUtil.saveObject(context, "KEY_FILE_CURRENT_USER_PAY_MEMBER", this.payMember);
	}

	@Override
	public void release() {
		// unreadMedalIds gets a new set, while the medal lists are cleared in place, so any holder
		// of the lists from getAllMedals or getMyMedals sees them empty.
		unreadMedalIds = new HashSet<Integer>();
		
		allMedals.clear();
		myMedals.clear();
		
		loaded = false;
		userState = null;
		trainState = null;
		userConfig = null;
		payMember = null;
		startUpInfo = null;

		this.bodyMeasurements.clear();
		
		setCurrentUser(null);
		setToken(null);
		uploadedPushClientId = null;
	}
	
	/**
	 * Package-private so BodyMeasureUploadNotifier can add to it through BodyMeasureCache.addBms;
	 * queryBodyMeasurements replaces its content.
	 */
	BodyMeasureCache bodyMeasurements = new BodyMeasureCache();

	private boolean loaded = false;
	
	@Override
	protected boolean isInitialized() {
		return loaded;
	}
	
	/**
	 * Sends the push id only when logged in, when the id isn't blank and when it differs from the
	 * last accepted one. uploadedPushClientId is set only on a successful response, so a failed
	 * upload is tried again on the next call.
	 */
	public void uploadPushClientId(Context context) {
		if (this.isLoggedIn() && this.pushClientId != null
				&& this.pushClientId.trim().length() > 0
				&& !this.pushClientId.equals(uploadedPushClientId)) {
			// The id is copied here, so a later setPushClientId doesn't change which value gets
			// recorded as uploaded.
			final String id = this.pushClientId;
			ApiClient.enqueue(new DeviceTokenUpdateRequest(context, id),
					new ApiClient.ApiCallback() {
						@Override
						public void onResponse(AbstractRequest request, Response response) {
							if(response!=null && response.isSuccess()) {
								uploadedPushClientId = id;
							}
						}
					});
		}
	}
	
	public boolean isHdVideoEnabled() {
		return SimpleCache.getInstance().getBoolean(
				"KEYSC_B_USE_HD_VIDEO", false);
	}
	
	@Override
	protected void onInit(final Context context) {
		// loaded is set before any loading. The user state and train state keep their current
		// values when no file exists.
		loaded = true;
		this.currentUser = FileUtil.loadObject(context, "KEY_FILE_CURRENT_USER", UserProfile.class);
		this.token = FileUtil.readFileString(context, "KEY_FILE_TOKEN");
		this.pushClientId = SimpleCache.getInstance().getString("KEYSC_S_PUSH_CLIENT_ID");
		this.showSplashTerms = SimpleCache.getInstance().getBoolean("KEYSC_B_SHOW_SPLASH_TERMS", true);
		
		UserStat us = FileUtil.loadObject(context, "KEY_FILE_USER_STATE", UserStat.class);
		if(us!=null) {
			this.userState = us;
		}
		
		UserStatInfo uts = FileUtil.loadObject(context, "KEY_FILE_USER_TRAIN_STATE", UserStatInfo.class);
		if(uts!=null) {
			this.trainState = uts;
		}
		
		this.userConfig = FileUtil.loadObject(context, "KEY_FILE_USER_CONFIG", NotificationSettings.class);
		VipStatus pm = FileUtil.loadObject(context, "KEY_FILE_CURRENT_USER_PAY_MEMBER", VipStatus.class);
		// A cached VIP status is kept only while its failure time lies in the future. Otherwise,
		// including when the file is missing, the file is deleted and payMember keeps its current
		// value.
		if(pm!=null && pm.getFailureTime() !=null && pm.getFailureTime().getTime()>System.currentTimeMillis()) {
			this.payMember = pm;
		} else {
			FileUtil.deleteFilesIn(context, "KEY_FILE_CURRENT_USER_PAY_MEMBER");
		}
		// The medal lists are read on the serial executor, and only if none are loaded yet, so
		// getAllMedals can still return the empty list right after init.
		if(allMedals.size()==0) {
			ExecutorUtil.runSerial(new Runnable() {
				@Override
				public void run() {
					List<Medal> am = FileUtil.loadList(context, "KEY_FILE_ALL_MEDAlS", Medal.class);
					List<Medal> mm = FileUtil.loadList(context, "KEY_FILE_MY_MEDAlS", Medal.class);
					
					if(am!=null) {
						allMedals = am;
					}
					if(mm!=null) {
						myMedals = mm;
					}
					
				}
				});
		}
		{
			// Unread ids load synchronously and replace the set only when a file exists.
			Set<Integer> m = FileUtil.loadSet(context, "KEY_FILE_MEDAL_UNREAD_IDS", Integer.class);
			if(m!=null) {
				unreadMedalIds = m;
			}
		}
	}

	public List<Medal> getAllMedals() {
		return allMedals;
	}
	
	public List<String> getKeptLocalMediaList(){
		return Arrays.asList(this.getAvatarBlueKey(),this.getAvatarSmallRoundKey());
	}

	public List<Medal> getMyMedals() {
		return myMedals;
	}

	/**
	 * On success, the VIP status replaces payMember, is saved, and two notifications are posted. A
	 * failed or null body only sets vipValid to false and keeps the old status. When nobody is
	 * logged in, the fake user's id is sent.
	 */
	public void checkVip(final Context context, 
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new GetPayMemberRequest(context,getCurrentUserOrFake().getId()),PayMemberResponse.class, new ApiClient.ActionCallback<PayMemberResponse>() {

			@Override
			public void actionFinished(AbstractRequest request,
									   Response response, PayMemberResponse payMemberResponse) {
				if(BaseResponse2.isSuccess(payMemberResponse)) {
					payMember = payMemberResponse.getPayMember();
					savePayMember(context);
					NotificationCenter.getInstance().postNotification("NOTIFICATION_USER_STATE_UPDATE", null);
					NotificationCenter.getInstance().postNotification("NOTIFICATION_USER_VIP_UPDATE", null);
				} else {
                    vipValid = false;
				}
				if(callback!=null) {
					callback.actionFinished(request, response, payMemberResponse);
				}
			}

		});
	}

    /**
     * Only a successful reply changes totalPoints; the reply is passed on either way.
     */
    public void queryAllPoints(final Context context, final ApiClient.ActionCallback<TotalPointsResponse> callback) {
        ApiClient.execute(new TotalPointsRequest(context),TotalPointsResponse.class, new ApiClient.ActionCallback<TotalPointsResponse>() {

            @Override
            public void actionFinished(AbstractRequest request, Response response, TotalPointsResponse totalPointsResponse) {
                if(BaseResponse2.isSuccess(totalPointsResponse)) {
                    totalPoints = totalPointsResponse.getTotalPoints();
                }
                if(callback!=null) {
                    callback.actionFinished(request, response, totalPointsResponse);
                }
            }

        });
    }


	
	public void queryBodyMeasurements(final Context context, final ApiClient.ActionCallback<BodyMeasurementsResponse> callback) {
		ApiClient.execute(new GetBodyMeasurementsRequest(context),
				BodyMeasurementsResponse.class, new ApiClient.ActionCallback<BodyMeasurementsResponse>() {

					@Override
					public void actionFinished(final AbstractRequest request,
							final Response response,
							final BodyMeasurementsResponse bodyResponse) {
						// The reply is handled on the runSerial executor that
						// BodyMeasureUploadNotifier also uses, so replacing the cache here and
						// adding to it after an upload go through one queue.
						ExecutorUtil.runSerial(new Runnable() {
							@Override
							public void run() {
								
								if(BaseResponse2.isSuccess(bodyResponse)) {
									BodyMeasureCache.setBms(bodyMeasurements, bodyResponse.getMeasurements());
									NotificationCenter.getInstance().postNotification("NOTIFICATION_BODY_MEASURES_UPDATE", null);
								}
								if(callback!=null) {
									callback.actionFinished(request, response, bodyResponse);
								}
							}
						});
					}

				});
	}
	

	/**
	 * force is unboxed, so it must not be null. Cached logs come back through a built response
	 * with status "1" and a null request and response, so callers can't rely on those two being
	 * set.
	 */
	public void queryInvitedUser(Boolean force,Context context,final ApiClient.ActionCallback<InvitedUserLogsResponse> callback){
		if(force || invitedUserLogs==null){
			ApiClient.execute(new QueryWechatInvitesRequest(context),
					InvitedUserLogsResponse.class, new ApiClient.ActionCallback<InvitedUserLogsResponse>() {
						@Override
						public void actionFinished(AbstractRequest request,Response response,InvitedUserLogsResponse invitedUserLogsResponse) {
							if(BaseResponse2.isSuccess(invitedUserLogsResponse)) {
								UserManager.this.invitedUserLogs = invitedUserLogsResponse.getLogs();
							}
							if(callback!=null) {
								callback.actionFinished(request, response, invitedUserLogsResponse);
							}
						}
					});
		}else{
			InvitedUserLogsResponse in = new InvitedUserLogsResponse();
			in.setStatus("1");
			in.setLogs(invitedUserLogs);

			if(callback!=null)
				callback.actionFinished(null,null,in);
		}

	}

	public void queryMedals(final Context context, final ApiClient.ActionCallback<MedalsResponse> callback) {
		
		ApiClient.execute(new MedalAllRequest(context,getCurrentUserOrFake().getId()),
				MedalsResponse.class, new ApiClient.ActionCallback<MedalsResponse>() {

					@Override
					public void actionFinished(AbstractRequest request,
							Response response, MedalsResponse medalsResponse) {
						if(BaseResponse2.isSuccess(medalsResponse)) {
							// On success the catalogue is cleared and refilled in place, so a null
							// medal list leaves it empty.
							allMedals.clear();
							if(medalsResponse.getMedalList()!=null) {
								allMedals.addAll(medalsResponse.getMedalList());
							}
							saveMedals(context);
						}
						if(callback!=null) {
							callback.actionFinished(request, response, medalsResponse);
						}
					}

				});

	}

	/**
	 * Returns the ids of medals that are got and have a non-empty reward URL in the new list but
	 * not in the old one. For example, old qualifying ids {1, 2} and new qualifying ids {1, 2, 5}
	 * give {5}.
	 */
	private Set<Integer> calculateNewMedals(List<Medal> oldMedals, List<Medal> newMedals) {
		// An empty old list, or one whose first medal has id 0, yields no new medals at all.
		if(oldMedals==null || oldMedals.size()==0 || oldMedals.get(0).getId()==0) {
			return new HashSet<Integer>(); // 剔除所有的初始化之前已经获得的勋章
		}
		if(newMedals==null || newMedals.size()==0) {
			return new HashSet<Integer>();
		}

		Set<Integer> or = new HashSet<Integer>();
		for(Medal m : oldMedals) {
			if(Medal.isGot(m) 
					&& m.getRewardUrl()!=null && m.getRewardUrl().length()>0) {
				or.add(m.getId());
			}
		}
		
		Set<Integer> nr = new HashSet<Integer>();
		for(Medal m : newMedals) {
			if(Medal.isGot(m) 
					&& m.getRewardUrl()!=null && m.getRewardUrl().length()>0) {
				nr.add(m.getId());
			}
		}
		
		nr.removeAll(or);
		
		return nr;
	}

	public void queryMedalsShow(final Context context, final ApiClient.ActionCallback<MedalsResponse> callback) {
		ApiClient.execute(new MedalShowRequest(context,getCurrentUserOrFake().getId()),
				MedalsResponse.class, new ApiClient.ActionCallback<MedalsResponse>() {

					@Override
					public void actionFinished(AbstractRequest request,
							Response response, MedalsResponse medalsResponse) {
						if(BaseResponse2.isSuccess(medalsResponse)) {
							
							// The difference must be computed before myMedals is replaced below;
							// after the swap both lists would match and nothing would count as
							// new.
							Set<Integer> news = calculateNewMedals(myMedals, medalsResponse.getMedalList());
							// Ids are only added here, so unread ids pile up across calls until
							// release replaces the set.
							unreadMedalIds.addAll(news);
							saveUnreadMedalIds(context);
							
							myMedals.clear();
							if(medalsResponse.getMedalList()!=null) {
								myMedals.addAll(medalsResponse.getMedalList());
							}
							saveMedals(context);
							
							NotificationCenter.getInstance().postNotification("NOTIFICATION_MEDAL_NEW", null);
						}
						if(callback!=null) {
							callback.actionFinished(request, response, medalsResponse);
						}
					}

				});

	}
	
	public void queryMyProfile(final Context context, final ApiClient.ActionCallback<UserProfileResponse> callback) {
		// firstTimeLogin is read before the request so the local value survives. If it is
		// positive, it is copied onto the server's profile before that profile replaces the
		// current user.
		final Integer firstTimeLogin = this.currentUser!=null?this.currentUser.getFirstTimeLogin():null;
		ApiClient.execute(new LoadMyProfile(context),
				UserProfileResponse.class, new ApiClient.ActionCallback<UserProfileResponse>() {

					@Override
					public void actionFinished(AbstractRequest request,
							Response response, UserProfileResponse profileResponse) {
						if(BaseResponse2.isSuccess(profileResponse)) {
							if(profileResponse.getUser()!=null) {
								if(firstTimeLogin!=null && firstTimeLogin>0) profileResponse.getUser().setFirstTimeLogin(firstTimeLogin);
								setCurrentUser(profileResponse.getUser());
								saveCurrentUser(context);
							}
							if(profileResponse.getStat()!=null) {
								// trainState is assigned directly rather than through
								// setTrainState, so saving and notifying happen here, in the reply
								// handler.
								trainState = profileResponse.getStat();
								saveTrainState(context);
								
								NotificationCenter.getInstance().postNotification("NOTIFICATION_USER_STATE_UPDATE", null);
							}
						}
						if(callback!=null) {
							callback.actionFinished(request, response, profileResponse);
						}
					}

				});

	}
	
	public void queryUserConfig(final Context context, final ApiClient.ActionCallback<UserConfigResponse> callback) {
		ApiClient.execute(new QueryUserConfig(context),
				UserConfigResponse.class, new ApiClient.ActionCallback<UserConfigResponse>() {

					@Override
					public void actionFinished(AbstractRequest request,
							Response response, UserConfigResponse ucofResponse) {
						if(BaseResponse2.isSuccess(ucofResponse)) {
							userConfig = ucofResponse.getUserConfig();
							saveUserConfig(context);
						}
						if(callback!=null) {
							callback.actionFinished(request, response, ucofResponse);
						}
					}

				});

	}
	
	/**
	 * Only relays the reply; nothing is cached.
	 */
	public void queryUserInvitingInfo(final Context context, final ApiClient.ActionCallback<LoginResult> callback) {
		ApiClient.execute(new GetUserInvitingInfoRequest(context),
				LoginResult.class, new ApiClient.ActionCallback<LoginResult>() {

					@Override
					public void actionFinished(AbstractRequest request,
							Response response, LoginResult ucofResponse) {
						if(callback!=null) {
							callback.actionFinished(request, response, ucofResponse);
						}
					}

				});

	}
	
	
	
	/**
	 * Only relays the reply; no local state changes.
	 */
	public void requestClickBillboard(final Context context, int bid,
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new ClickBillboardRequest(context,bid),
				BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {

					@Override
					public void actionFinished(AbstractRequest request,
							Response response, BaseResponse2 ucofResponse) {
						if(callback!=null) {
							callback.actionFinished(request, response, ucofResponse);
						}
					}

				});

	}
	
	/**
	 * Runs the whole feedback flow, including any photo upload and ping, as a FeedbackTask on
	 * AsyncTask's shared executor. This method returns at once, and the callback fires later.
	 */
	public void requestFeedback(final Context context, String feedContent, 
			Long planId, Long trainId, Integer itemIndex,
			String photoUrl, List<String> badUrls,
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		AsyncTask.execute(new FeedbackTask(this, photoUrl, context, callback,
				badUrls, feedContent, planId, trainId,
				itemIndex));

	}

	/**
	 * Same as requestFeedback but uses TvFeedbackTask, which sends to a different base URL.
	 */
	public void requestFeedbackForTV(final Context context, String feedContent,
										   Long planId, Long trainId, Integer itemIndex,
										   String photoUrl, List<String> badUrls,
										   final ApiClient.ActionCallback<BaseResponse2> callback) {
		AsyncTask.execute(new TvFeedbackTask(this, photoUrl, context, callback,
				badUrls, feedContent, planId, trainId,
				itemIndex));

	}
	
	public void requestModifyUserPhotoAsync(final Context context, final String photoUrl, 
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		Map<String, String> values = new HashMap<String, String>();
		// The "avatar" key is what makes UserInfoUpdateTask upload the image before the profile
		// update.
		values.put("avatar", PhotoUtil.userImagePath(photoUrl));
		
		getInstance().requestUpdateUserInfo(context, values, new ApiClient.ActionCallback<BaseResponse2>() {
			@Override
			public void actionFinished(AbstractRequest request, Response response, BaseResponse2 result) {
				// By now UserInfoUpdateCallback has stored the new avatar in the current user, so
				// the avatar keys used in saveAvatarImages already name the new files.
				if(response.isSuccess() && result!=null && result.isSuccess()) {
					saveAvatarImages(context, MediaFileUtil.loadBitmap(context, photoUrl));
				}
				if(callback!=null) {
					callback.actionFinished(request, response, result);
				}
			}
		});
		
	}
	
	
	/**
	 * Writes two derived images of the new avatar: a blurred, dimmed one under the blue key and a
	 * scaled one under the small-round key. Each sits in its own try block, so a failure in the
	 * first still lets the second run, and errors are ignored.
	 */
	private void saveAvatarImages(Context context, Bitmap bitmap) {
		try {
			MediaFileUtil.deleteMediaFile(context, getAvatarBlueKey());
			Bitmap b = BitmapUtil.blur(bitmap, 20);
			b = BitmapUtil.dim(b, 0.2f);
			if(b!=null) {
				MediaFileUtil.saveBitmap(context, getAvatarBlueKey(), b);
			}
		} catch(Exception ex) {
			
		}
		try {
			Bitmap b = bitmap;
			b = BitmapUtil.scale(b, bitmap.getWidth(), bitmap.getHeight(), true);
			if(b!=null) {
				MediaFileUtil.saveBitmap(context, getAvatarSmallRoundKey(), b);
			}
		} catch(Exception ex) {
			
		}
	}

	/**
	 * badUrls must be non-empty. Unlike the feedback tasks, a failed ping sends nothing and
	 * reports a DisabledFlag with an empty BaseResponse2.
	 */
	public void requestReportBadVideoUrl(final Context context, 
			final List<String> badUrls,
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		NetUtil.queryIpWithUrl(badUrls.get(0), new BiCallback<String, Long>(){

			@Override
			public void callback(String ip, Long pingTime) {
				if(ip!=null && pingTime!=null) {
					ApiClient.execute(
							new FeedbackRequest(context,badUrls,ip+"/"+pingTime),
							BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {

								@Override
								public void actionFinished(AbstractRequest request,
										Response response, BaseResponse2 ucofResponse) {
									if(callback!=null) {
										callback.actionFinished(request, response, ucofResponse);
									}
								}

							});
				} else {
					if(callback!=null) {
						callback.actionFinished(null, new DisabledFlag(), new BaseResponse2());
					}
				}
			}
			
		});
	}

	/**
	 * Only relays the reply; no local state changes.
	 */
	public void requestShowBillboard(final Context context, int bid,
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new ShowBillboardRequest(context,bid),
				BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {

					@Override
					public void actionFinished(AbstractRequest request,
							Response response, BaseResponse2 ucofResponse) {
						if(callback!=null) {
							callback.actionFinished(request, response, ucofResponse);
						}
					}

				});

	}
	
	public void requestUpdateUserConfig(final Context context, NotificationSettings settings,
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		// The flags are copied before the request, so the same values can be written into the
		// cached userConfig once the server accepts them.
		final int praise = settings.getFlagPraise();
		final int at = settings.getFlagAt();
		final int comment = settings.getFlagComment();
		final int follow = settings.getFlagFollow();
		final int system = settings.getFlagSystem();
		final int flagAddress = settings.getFlagAddress();
		final int flagSina = settings.getFlagSina();
		final int flagNearby = settings.getFlagNearby();
		final int flagStranger = settings.getFlagStranger();
		final int flagCustomize = settings.getFlagCustomize();
		
		ApiClient.execute(new UpdateUserConfig(context, praise, at, comment, follow,
				system, flagAddress, flagSina, flagNearby, flagStranger, flagCustomize),
				BaseResponse2.class, new ApiClient.ActionCallback<BaseResponse2>() {

					@Override
					public void actionFinished(AbstractRequest request,
							Response response, BaseResponse2 ucofResponse) {
						// Without a cached userConfig, the success is only passed on; nothing is
						// created or saved.
						if(BaseResponse2.isSuccess(ucofResponse) && userConfig!=null) {
							userConfig.setFlagAt(at);
							userConfig.setFlagComment(comment);
							userConfig.setFlagFollow(follow);
							userConfig.setFlagPraise(praise);
							userConfig.setFlagSystem(system);
							userConfig.setFlagAddress(flagAddress);
							userConfig.setFlagSina(flagSina);
							userConfig.setFlagNearby(flagNearby);
							userConfig.setFlagStranger(flagStranger);
							userConfig.setFlagCustomize(flagCustomize);
							saveUserConfig(context);
						}
						if(callback!=null) {
							callback.actionFinished(request, response, ucofResponse);
						}
					}

				});
	}
	
	public void requestUpdateUserInfo(final Context context,
			final String key, final String value,
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		Map<String, String> values = new HashMap<String, String>();
		// Wraps the single key and value in a map for the overloads below.
		values.put(key, value);
		requestUpdateUserInfo(context, values, callback);
	}
	
	public void requestUpdateUserInfo(final Context context,
			final Map<String, String> values,
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		// Defaults persitent to true.
		requestUpdateUserInfo(context, values, true, callback);
	}
	
	public void requestUpdateUserInfo(final Context context,
			final Map<String, String> values, boolean persitent,
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		// Schedules a UserInfoUpdateTask, which uploads an avatar if one is present and then sends
		// the update; this method returns at once.
		ExecutorUtil.runScheduled(new UserInfoUpdateTask(this, values, context, callback, persitent));
	}

	public void requestUploadBodyMeasurements(final Context context, final BodyMeasure measure, 
			final ApiClient.ActionCallback<BaseResponse2> callback) {
		// Schedules a BodyMeasureUploadTask; the callback fires after a failed photo upload or
		// after the server reply.
		ExecutorUtil.runScheduled(new BodyMeasureUploadTask(this, measure, context, callback));
	}

	/**
	 * On success, stores the startup reply and drives the follow-up work. A billboard image is
	 * downloaded, and an update is posted once it arrives. The syllabus loads the default plan
	 * when plan ids exist, and is otherwise released and saved. NOTIFICATION_STARTUP is posted
	 * last, and the callback runs whatever the outcome.
	 */
	public void startUp(final Context context, boolean addParam, final ApiClient.ActionCallback<BaseResponse2> callback) {
		ApiClient.execute(new StartupRequest(context).setAddCommonParams(addParam),
				StartUpResponse.class, new ApiClient.ActionCallback<StartUpResponse>() {
		
		@Override
		public void actionFinished(AbstractRequest request,
				Response response, StartUpResponse startUpResponse) {
			if(BaseResponse2.isSuccess(startUpResponse)) {
				startUpInfo = startUpResponse;
				if(startUpInfo.getYiLiBao()!=null){
					NotificationCenter.getInstance().postNotification("NOTIFICATION_YILIBAO_UPDATE", null);
				}
				
				if(startUpInfo.getBillboard()!=null) {
					// The billboard notification is posted from the download callback, whatever
					// bitmap it delivers.
					PhotoUtil.downloadPhoto(AppManager.getInstance().getAppContext(), 
							startUpInfo.getBillboard().getImage(), new Callback<Bitmap>(){

								@Override
								public void callback(Bitmap bitmap) {
									NotificationCenter.getInstance().postNotification("NOTIFICATION_BILL_BOARD_UPDATE", null);
								}
						
					});
				}
				if(startUpResponse.getPlanIds()!=null && startUpResponse.getPlanIds().size()>0) {
					SyllabusManager.getInstance().queryDefaultPlan(context, null);
				} else {
					// 清除所有的课程计划
					SyllabusManager.getInstance().release();
					SyllabusManager.getInstance().saveState(context);

					NotificationCenter.getInstance().postNotification("NOTIFICATION_SYLLABUS_NEW", null);
				}
				NotificationCenter.getInstance().postNotification("NOTIFICATION_STARTUP", null);

			}
			if(callback!=null) {
				callback.actionFinished(request, response, startUpResponse);
			}
		}
		
	});
	}
	
	/**
	 * Adapts the list reply into a UserStateResponse that holds only the first stat. Status and
	 * message are copied whenever a body arrived, so a failed reply still reaches the caller with
	 * its status; a missing body gives an empty UserStateResponse.
	 */
	public void updateUserState(final Context context, final ApiClient.ActionCallback<UserStateResponse> callback) {
		ApiClient.execute(new GetUserStatsByIds(context,Arrays.asList(getCurrentUserOrFake().getId())),
				UserStatsResponse.class, new ApiClient.ActionCallback<UserStatsResponse>() {

					@Override
					public void actionFinished(AbstractRequest request,
							Response r, UserStatsResponse userStatsResponse) {
						final UserStateResponse userStateResponse = new UserStateResponse();
						// r.isSuccess() is called on the transport response, so r must not be null
						// here.
						if(r.isSuccess() && userStatsResponse!=null && userStatsResponse.isSuccess()) {
							if(userStatsResponse.getUserStats()!=null && userStatsResponse.getUserStats().size()>0) {
								userState = userStatsResponse.getUserStats().get(0);
								saveUserState(context);
								userStateResponse.setUserStat(userState);
								
								NotificationCenter.getInstance().postNotification("NOTIFICATION_USER_STATE_UPDATE", null);
							}
						}
						if(userStatsResponse!=null) {
							userStateResponse.setMessage(userStatsResponse.getMessage());
							userStateResponse.setStatus(userStatsResponse.getStatus());
						}
						if(callback!=null) {
							callback.actionFinished(request, r, userStateResponse);
						}
					}

				});	
	}

	
}
