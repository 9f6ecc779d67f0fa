/*
 * Shows the result of a finished workout (title, subtitle, kcal and time) and starts the poster
 * share flow. The workout arrives as JSON under "KEY_O_TRAIN_CONTEXT". Without it the activity
 * finishes at once; otherwise reloadUi fills the views from it. On share it first looks for
 * posters ShareHelper already holds for the program and poster id. Only when none are found does
 * it query the server and repeat that lookup before calling Navigator.startSharePoster.
 */
package com.valnovio.yoga.module.share;

import app.fitness.model.Poster;
import app.fitness.core.model.response.BaseResponse2;
import app.fitness.model.response.PosterListResponse;
import app.model.WorkoutItem;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient;
import app.network.core.Response;
import app.share.FontProvider;
import app.share.ShareHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.EventLog;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;
import com.valnovio.yoga.module.Navigator;

import java.util.List;

@BindLayout(R.layout.train_finish)
public class TrainFinishActivity extends BaseActivityPh {
    @BindView(R.id.trainTitle)
    TextView title;
    @BindView(R.id.trainSubTitle)
    TextView subTitle;
    @BindView(R.id.kcal)
    TextView kcal;
    @BindView(R.id.kcalUnit)
    TextView kcalUnit;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.timeUnit)
    TextView timeUnit;
    @BindView(R.id.timeContainer)
    View timeContainer;

    WorkoutItem trainContext;

    @Override
    protected void init(Bundle bundle) {
        trainContext = JsonUtil.fromJsonString(bundle.getString("KEY_O_TRAIN_CONTEXT"), WorkoutItem.class);
        if (trainContext == null) {
            finish();
            return;
        }

        kcal.setTypeface(FontProvider.getInstance().getExtraBoldTypeface(this));
        kcalUnit.setTypeface(FontProvider.getInstance().getExtraBoldTypeface(this));
        time.setTypeface(FontProvider.getInstance().getExtraBoldTypeface(this));
        timeUnit.setTypeface(FontProvider.getInstance().getExtraBoldTypeface(this));

        // Fonts are set before refreshUi, so the first fill already uses the bold typeface.
        refreshUi();
    }

    @BindClick(R.id.shareBtn)
    public void onShareClicked(View view) {
        EventLog.logAppEvent("PROGRAM_COMPLETED_CLICK_SHARE_BTN");
        // Posters ShareHelper already holds skip the network request entirely.
        List<Poster> posters = ShareHelper.getInstance().getSharePosterWithProgram(trainContext.getProgramId(), trainContext.getPosterId());
        if (posters != null && posters.size() > 0) {
            Navigator.startSharePoster(getUiCallback(), trainContext, posters);
            return;
        }

        hideLoading();
        // The callback does not take posters from the result; after a success it repeats the local
        // lookup. If that lookup finds nothing, the flow ends with no navigation and no message. A
        // failed request shows an error toast built from result.
        ShareHelper.getInstance().querySharePosters(getContext(), new ApiClient.ActionCallback<PosterListResponse>() {
            @Override
            public void actionFinished(AbstractRequest request, Response resp, PosterListResponse result) {
                goBack();
                if (BaseResponse2.isSuccess(result)) {
                    List<Poster> posters = ShareHelper.getInstance().getSharePosterWithProgram(trainContext.getProgramId(), TrainFinishActivity.this.trainContext.getPosterId());
                    if (posters != null && posters.size() > 0) {
                        Navigator.startSharePoster(getUiCallback(), TrainFinishActivity.this.trainContext, posters);
                    }
                } else {
                    ViewUtils.showErrorToast(getContext(), result);
                }
            }
        });
    }

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {
        title.setText(trainContext.getTitle());
        subTitle.setText(trainContext.getSubTitle());
        // The subtitle is hidden when it is null, blank, or identical to the title, so the same
        // text never appears twice.
        subTitle.setVisibility(null != trainContext.getSubTitle() && trainContext.getSubTitle().trim().length() > 0 && !trainContext.getSubTitle().equals(trainContext.getTitle()) ? View.VISIBLE : View.GONE);
        kcal.setText("" + trainContext.getKcal());

        // Time is in seconds and may be null, and only a positive value is shown; 300 s is passed
        // to formatDuration as 300000 ms.
        if (trainContext.getTime() != null && trainContext.getTime() > 0) {
            time.setText(DateTimeUtils.formatDuration(trainContext.getTime() * 1000));
            timeContainer.setVisibility(View.VISIBLE);
        } else {
            timeContainer.setVisibility(View.GONE);
        }
    }
}
