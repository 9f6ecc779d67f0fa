/*
 * Shows every daily session of one program as a list, and loads the program from the server when
 * ProgramManager does not have it yet. init registers for "NOTIFICATION_VIDEO_GET" and resolves
 * the program from the "KEY_I_PROGRAM_ID" argument. Only after that does it call setupList, which
 * hands the program to DailyAdapter and attaches it. Each row reads its picture, difficulty,
 * title, instrument text and duration from VideoManager, so a row stays blank until its video is
 * known. Notifications and onRestart call refreshUi, and reloadUi rebinds all rows.
 */
package com.valnovio.yoga.module.program.detail;

import app.concurrent.MainThreadUtil;
import app.fitness.model.DownloadTask;
import app.fitness.model.Program;
import app.fitness.model.ProgramBreak;
import app.fitness.core.model.response.ProgramsResponse;
import app.network.core.AbstractRequest;
import app.network.core.ApiClient.ActionCallback;
import app.network.core.Response;
import app.train.program.ProgramManager;
import app.video.cache.VideoManager;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.NotificationCenter;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.recyclerview.ItemAdapter;
import com.talrizo.core.ui.recyclerview.ItemViewHolder;
import com.talrizo.core.ui.recyclerview.RecyclerView;
import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseFragmentPh;

import java.util.Arrays;

@BindLayout(R.layout.program_daily_all)
public class ProgramDailyAllFragment extends BaseFragmentPh implements NotificationCenter.NotificationListener {
    /**
     * The host activity implements these callbacks to receive row selections and the close click.
     * If it does not implement them, both events are dropped.
     */
    public interface DailyAllListener {
        public void onDailyItemSelected(ProgramBreak daily);

        public void onDailyAllCloseClicked(View view);
    }

    static class DailyViewHolder extends ItemViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.dayIndex)
        TextView dayIndex;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.diff)
        RatingBar diff;
        @BindView(R.id.duration)
        TextView duration;
        @BindView(R.id.imageView)
        LazyLoadingImageView imageView;
        @BindView(R.id.borderBottom)
        View borderBottom;

        public DailyViewHolder(ViewGroup parent) {
            super(parent, R.layout.program_daily_item);
        }
    }

    /**
     * Adapter over the program's daily list. setupList sets program, which may be null until then;
     * getCount treats a null program or a null list as empty.
     */
    class DailyAdapter extends ItemAdapter<DailyViewHolder> {
        private Program program;

        private ProgramBreak selectedItem;

        @Override
        public int getCount() {
            return program == null || program.getProgramDailyList() == null ? 0 : program.getProgramDailyList().size();
        }

        @Override
        public ProgramBreak getItem(int position) {
            // Assumes the daily list is non-null, which holds whenever getCount has reported a
            // size that covers this position.
            return program.getProgramDailyList().get(position);
        }

        @Override
        public void onBindViewHolder(DailyViewHolder holder, int index) {
            final ProgramBreak item = getItem(index);

            // The video is looked up by a key built from the program and the day's id. A null
            // result clears the texts and sets the rating to 0 instead of failing, so a row can
            // bind before its video data exists.
            DownloadTask video = VideoManager.getInstance().getVideo(Program.getDailyVideoId(program, item.getId()));

            // Hides the divider only under the final row; with 5 days, only index 4 loses it.
            holder.borderBottom.setVisibility(index == getCount() - 1 ? View.GONE : View.VISIBLE);
            holder.imageView.setImageSmall(video == null ? null : video.getPhoto());
            holder.diff.setRating(video == null ? 0 : video.getDifficulty());
            holder.title.setText(video == null ? null : video.getTitle());
            holder.desc.setText(video == null ? null : video.getInstrument());
            // Times are in seconds. Under an hour (3600 s) they show as mm:ss, for example 754 s
            // gives "12:34"; longer times add hours with kk.
            holder.duration.setText(video == null ? null : DateTimeUtils.formatPattern(video.getTime() < 60 * 60 ? "mm:ss" : "kk:mm:ss", video.getTime() * 1000L));
            // index is zero-based, so the first row reads "Day 1".
            holder.dayIndex.setText("Day " + (index + 1));

            // The comparison is by reference, so selectedItem must be the same ProgramBreak
            // instance from this list, not an equal copy.
            boolean selected = item == selectedItem;
            holder.title.setSelected(selected);
            holder.dayIndex.setSelected(selected);

            // The listener captures the item from this bind, so a recycled holder reports the day
            // it was most recently bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof DailyAllListener) {
                        ((DailyAllListener) activity).onDailyItemSelected(item);
                    }
                }
            });
        }

        @Override
        public DailyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new DailyViewHolder(viewGroup);
        }
    }

    @BindView(R.id.dailyRecyclerView)
    RecyclerView listView;
    DailyAdapter adapter = new DailyAdapter();

    private Program program;

    /**
     * Must run only after program is resolved. The adapter keeps its own reference, so a later
     * change to this field needs another setupList call.
     */
    private void setupList() {
        adapter.program = this.program;

        listView.setAdapter(adapter);
        listView.setBoundsEnable(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebinds the rows on restart so they reflect what VideoManager holds now.
        refreshUi();
    }

    @Override
    protected void init(Bundle bundle) {
        // Registered before the program is known, so video notifications that arrive during the
        // fetch still trigger a refresh.
        NotificationCenter.getInstance().addObserver(this, "NOTIFICATION_VIDEO_GET");

        // Bundle.getInt yields 0 when the key is absent, and that 0 is then passed to
        // ProgramManager as the id.
        final int programId = bundle.getInt("KEY_I_PROGRAM_ID");
        program = ProgramManager.getInstance().getProgram(programId);
        if (program == null) {
            hideLoading();
            // The callback does not take the program from the response. It calls goBack, re-reads
            // ProgramManager by id, and shows an error toast built from result if the program is
            // still missing.
            ProgramManager.getInstance().queryPrograms(getContext(), Arrays.asList(programId), new ActionCallback<ProgramsResponse>() {
                @Override
                public void actionFinished(AbstractRequest request, Response response, ProgramsResponse result) {
                    goBack();
                    program = ProgramManager.getInstance().getProgram(programId);
                    if (program == null) {
                        ViewUtils.showErrorToast(getContext(), result);
                        return;
                    }

                    // setupList changes the RecyclerView, and Android views may only be changed on
                    // the main thread, so the call is posted there from the callback.
                    MainThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            setupList();
                        }
                    });
                }
            });
            // Returns early so setupList is never called with a null program; the callback calls
            // it later.
            return;
        }

        setupList();
    }

    @BindClick(R.id.closeBtn)
    public void onCloseClicked(View view) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DailyAllListener) {
            ((DailyAllListener) activity).onDailyAllCloseClicked(view);
        }
    }

    /**
     * The notification name and payload are ignored; any notification this observer receives
     * refreshes the list.
     */
    @Override
    public void onNotification(String s, Object o) {
        refreshUi();
    }

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {
        // Rebinds every row, which re-reads each video from VideoManager.
        adapter.notifyDataSetChanged();
    }
}
