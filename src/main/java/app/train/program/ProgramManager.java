package app.train.program;

import android.content.Context;

import app.api.program.ListProgramPlanRequest;
import app.config.UserManager;
import app.fitness.model.response.BaseResponse2;
import app.fitness.model.response.HistoryResponse;
import app.fitness.model.response.StatsResponse;
import app.fitness.model.response.VideoStatsResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;

import com.talrizo.core.app.NotificationCenter;

import java.util.concurrent.atomic.AtomicInteger;

public class ProgramManager {

    /**
     * Restores a user's program history from the server, then waits for both stats requests before
     * deciding whether the plans must also be recovered.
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
            // On failure the caller gets the original response and nothing is stored.
            if (!BaseResponse2.isSuccess(data)) {
                if (this.callback != null) {
                    this.callback.actionFinished(request, response, data);
                }
                return;
            }

            // The fetched histories are merged and stored before stats are requested, so the check
            // in the runnable sees the restored list.
            this.manager.mergeHistoies(data.getUserPrograms());
            this.manager.programHistory.set(data.getUserPrograms());
            this.manager.saveProgramData(context);

            // Counts the two stats requests plus the direct run below; the last one to finish continues.
            final AtomicInteger count = new AtomicInteger();
            // Starts at 1 for the direct run at the end, so the continuation cannot fire before
            // both stats requests have been sent; with the two below, the third finisher proceeds.
            count.incrementAndGet();
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Only the call that brings the count to zero continues, so the code below
                    // runs once whichever finishes last.
                    if (count.decrementAndGet() <= 0) {
                        // Plan recovery is tried only when no history came back and this user has
                        // not already been handled; the id is recorded only after a successful
                        // join.
                        if (manager.programHistory.size() == 0 && !manager.dateChangeUserIds.contains(UserManager.getInstance().getCurrentUserOrFake().getId())) {
                            manager.requestRecoverProgramPlans(context, new ApiClient.ActionCallback<BaseResponse2>() {
                                @Override
                                public void actionFinished(AbstractRequest recoverRequest, Response recoverResponse, BaseResponse2 recoverResult) {
                                    if (BaseResponse2.isSuccess(recoverResult)) {
                                        manager.requestBatchJoinProgramsMergeTrainPlan(context, manager.getTrainPlans(), new ApiClient.ActionCallback<BaseResponse2>() {
                                            @Override
                                            public void actionFinished(AbstractRequest joinRequest, Response joinResponse, BaseResponse2 joinResult) {
                                                if (BaseResponse2.isSuccess(joinResult)) {
                                                    manager.dateChangeUserIds.add(UserManager.getInstance().getCurrentUserOrFake().getId());
                                                    ApiClient.execute(new ListProgramPlanRequest(context),HistoryResponse.class, new ApiClient.ActionCallback<HistoryResponse>() {
                                                        @Override
                                                        public void actionFinished(AbstractRequest request, Response response, HistoryResponse data) {
                                                            if(BaseResponse2.isSuccess(data)) {
                                                                manager.mergeHistoies(data.getUserPrograms());
                                                                manager.programHistory.set(data.getUserPrograms());
                                                                manager.saveProgramData(context);
                                                                NotificationCenter.getInstance().postNotification("NOTIFICATION_MY_TRAINS_UPDATE", null);
                                                            }
                                                            if(callback != null) {
                                                                callback.actionFinished(request, response, data);
                                                            }
                                                        }
                                                    });
                                                }else {
                                                    if(callback != null) {
                                                        // Failures along the recovery chain are reported by
                                                        // setting status "0" on the first history response,
                                                        // since the caller expects a HistoryResponse.
                                                        data.setStatus("0");
                                                        callback.actionFinished(joinRequest, joinResponse, data);
                                                    }
                                                }
                                            }
                                        });
                                    }else {
                                        if(callback != null) {
                                            data.setStatus("0");
                                            callback.actionFinished(recoverRequest, recoverResponse, data);
                                        }
                                    }
                                }
                            });
                        } else {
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
            // Accounts for the initial increment; if both stats calls already finished, this run
            // is the one that continues.
            runnable.run();
        }
    }
}
