/*
 * Lets the user page through up to six share posters for a finished workout, then share or save
 * the visible one as an image. init parses the poster list and the WorkoutItem from JSON arguments
 * and closes the screen if either is missing. Otherwise it hands both to PosterPagerAdapter, which
 * inflates one page per poster showing the workout title, kcal and time. The adapter records the
 * page on screen in primaryView through setPrimaryItem, and every share or save button renders
 * that view through createPosterBitmap. The arrow buttons move the pager, and updateTurnButtons
 * hides any arrow that would go past either end.
 */
package com.valnovio.yoga.module.share;

import app.fitness.model.ShareObject;
import app.fitness.model.Poster;
import app.model.WorkoutItem;
import app.share.FontProvider;
import app.share.ShareHelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindClick;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.app.annotation.BindView;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.viewpager.CachedPagerAdapter;
import com.talrizo.core.util.AppUtil;
import com.talrizo.core.util.BitmapUtil;
import com.talrizo.core.util.DateTimeUtils;
import com.talrizo.core.util.EventLog;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;
import com.valnovio.yoga.module.BaseActivityPh;

import java.util.List;

@BindLayout(R.layout.share_poster)
public class SharePosterActivity extends BaseActivityPh {
    /**
     * Each page's view also serves as its key object. instantiateItem returns the view and
     * isViewFromObject compares by identity, so destroyItem can cast the object back to a View to
     * remove it.
     */
    class PosterPagerAdapter extends CachedPagerAdapter {
        List<Poster> posters;
        WorkoutItem trainContext;
        View primaryView;

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getCount() {
            return posters == null ? 0 : posters.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            View view = inflater.inflate(R.layout.share_poster_page, container, false);
            // ViewPager expects instantiateItem to add the page to the container itself.
            container.addView(view);

            TextView pageTitle = view.findViewById(R.id.pageTitle);
            TextView pageKcal = view.findViewById(R.id.pageKcal);
            TextView pageKcalUnit = view.findViewById(R.id.pageKcalUnit);
            TextView pageTime = view.findViewById(R.id.pageTime);
            TextView pageTimeUnit = view.findViewById(R.id.pageTimeUnit);

            pageKcal.setTypeface(FontProvider.getInstance().getExtraBoldTypeface(container.getContext()));
            pageKcalUnit.setTypeface(FontProvider.getInstance().getExtraBoldTypeface(container.getContext()));
            pageTime.setTypeface(FontProvider.getInstance().getExtraBoldTypeface(container.getContext()));
            pageTimeUnit.setTypeface(FontProvider.getInstance().getExtraBoldTypeface(container.getContext()));

            // Builds "title·subtitle", and adds the separator only when a non-blank subtitle
            // follows a non-empty title. For example, "Flow" with "Day 2" gives "Flow·Day 2",
            // while a blank subtitle leaves just "Flow".
            String pageTitleStr = "";
            if (null != trainContext) {
                pageTitleStr += trainContext.getTitle();
                if (null != trainContext.getSubTitle() && trainContext.getSubTitle().trim().length() > 0) {
                    if (pageTitleStr.length() > 0) pageTitleStr += "·";
                    pageTitleStr += trainContext.getSubTitle();
                }
            }
            pageTitle.setText(pageTitleStr);
            pageKcal.setText("" + (null == trainContext ? null : trainContext.getKcal()));
            // getTime is boxed and in seconds, so null is checked before converting to
            // milliseconds; 90 s becomes 90000 ms for formatDuration.
            pageTime.setText((null == trainContext || null == trainContext.getTime() ? null : DateTimeUtils.formatDuration(trainContext.getTime() * 1000)));

            LazyLoadingImageView pageImage = view.findViewById(R.id.pageImage);
            final ProgressBar pageProgessBar = view.findViewById(R.id.pageProgessBar);

            Poster poster = posters.get(position);
            pageProgessBar.setVisibility(View.GONE);
            pageImage.setImageGotListener(new LazyLoadingImageView.ImageLoadListener() {
                @Override
                public void onLoadResult(LazyLoadingImageView imageView, boolean b) {
                    pageProgessBar.setVisibility(View.GONE);
                }
            });

            // Local posters load from the app's assets by name, and all others load through
            // setImageOrig with the photo value.
            boolean isLocal = poster.isLocalPoster();
            String photo = poster.getPhoto();

            if (isLocal) {
                pageImage.setImageAssets(photo);
            } else {
                pageImage.setImageOrig(photo);
            }

            return view;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the page the pager currently treats as primary. createPosterBitmap snapshots
            // this view, so it stays null until the pager has called this method.
            primaryView = (View) object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    PosterPagerAdapter posterAdapter = new PosterPagerAdapter();

    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.turnLeft)
    View turnLeft;
    @BindView(R.id.turnRight)
    View turnRight;

    /**
     * Snapshots the current page, then draws the logoAndQr block again so that its top sits at the
     * bitmap height minus the block's own height. The block therefore fills the bottom strip; a
     * 1600 px bitmap with a 200 px block draws it from y = 1400.
     */
    private Bitmap createPosterBitmap() {
        Bitmap posterBitmap = BitmapUtil.createViewBitmap(posterAdapter.primaryView, 1);

        View logoAndQr = posterAdapter.primaryView.findViewById(R.id.logoAndQr);
        Canvas c = new Canvas(posterBitmap);
        c.translate(0, posterBitmap.getHeight() - logoAndQr.getHeight());
        logoAndQr.draw(c);
        return posterBitmap;
    }

    private ShareObject buildShareInfo() {
        // The share text quotes the workout title in corner brackets, and appends the subtitle in
        // a second pair only when the subtitle is non-blank.
        String title = "我在\"示例健身\"完成了『" + posterAdapter.trainContext.getTitle() + "』" + (posterAdapter.trainContext.getSubTitle() == null || posterAdapter.trainContext.getSubTitle().trim().length() <= 0 ? "" : " 『" + posterAdapter.trainContext.getSubTitle() + "』");

        return AppUtil.createShareObject(createPosterBitmap(), "示例健身分享", title);
    }

    /**
     * Shows only the arrows that lead somewhere: none with fewer than two posters, no left arrow
     * on the first page and no right arrow on the last. With 3 posters, page 0 shows only the
     * right arrow, page 1 shows both and page 2 shows only the left.
     */
    private void updateTurnButtons(int currentItem) {
        int count = posterAdapter.getCount();
        if (count < 2) {
            turnLeft.setVisibility(View.GONE);
            turnRight.setVisibility(View.GONE);
        } else {
            if (currentItem == 0) {
                turnLeft.setVisibility(View.GONE);
                turnRight.setVisibility(View.VISIBLE);
            } else if (currentItem == count - 1) {
                turnLeft.setVisibility(View.VISIBLE);
                turnRight.setVisibility(View.GONE);
            } else {
                turnLeft.setVisibility(View.VISIBLE);
                turnRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void init(Bundle bundle) {
        // A missing argument ends the activity before any view is set up, so the adapter never
        // receives a null or empty list or a null context.
        List<Poster> posters = JsonUtil.fromJsonStringToList(bundle.getString("KEY_LIST_POSTER"), Poster.class);
        if (posters == null || posters.size() == 0) {
            finish();
            return;
        }

        WorkoutItem trainContext = JsonUtil.fromJsonString(bundle.getString("KEY_O_TRAIN_CONTEXT"), WorkoutItem.class);
        if (trainContext == null) {
            finish();
            return;
        }

        // Keeps at most the first six posters; subList returns a view backed by the parsed list.
        if (posters.size() >= 6) {
            posters = posters.subList(0, 6);
        }

        posterAdapter.posters = posters;
        posterAdapter.trainContext = trainContext;

        viewPager.setAdapter(posterAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTurnButtons(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Sets the arrows for the first page, because the listener reacts only to later page
        // changes.
        updateTurnButtons(0);
    }

    @BindClick(R.id.wxCircle)
    public void onWechatFeedClicked(View view) {
        EventLog.logAppEvent("PROGRAM_POSTER_SHARE_TO_WEIXIN_TIMELINE");
        ShareHelper.getInstance().shareWechatFeed(this, buildShareInfo(), true, null, null);
    }


    @BindClick(R.id.wx)
    public void onWechatClicked(View view) {
        EventLog.logAppEvent("PROGRAM_POSTER_SHARE_TO_WEIXIN");
        ShareHelper.getInstance().shareWechat(this, buildShareInfo(), true, null, null);
    }

    @BindClick(R.id.qq)
    public void onQqClicked(View view) {
        EventLog.logAppEvent("PROGRAM_POSTER_SHARE_TO_QQ");
        ShareHelper.getInstance().shareQQ(this, buildShareInfo(), true, null, null, null);
    }

    @BindClick(R.id.sinaWb)
    public void onSinaClicked(View view) {
        EventLog.logAppEvent("PROGRAM_POSTER_SHARE_TO_WEIBO");
        ShareObject shareInfo = buildShareInfo();
        // The Weibo share also carries a link, set on the share object before it is sent.
        shareInfo.setUrl("http://share.example/download/yg.html");
        ShareHelper.getInstance().shareWeibo(this, shareInfo, true, null, null);
    }

    @BindClick(R.id.save)
    public void onSaveClicked(View view) {
        EventLog.logAppEvent("PROGRAM_POSTER_SAVE_TO_LOCAL");
        // Saves the same composed bitmap the share buttons send, writing it to the device's DCIM
        // folder through PhotoUtil.
        PhotoUtil.savePhotoToDcim(createPosterBitmap());
        ViewUtils.showToast(getContext(), "保存成功");
    }

    @BindClick(R.id.turnLeft)
    public void onTurnLeftClicked(View view) {
        int curItem = viewPager.getCurrentItem();
        // Clamped at 0, so a tap on the first page leaves the pager where it is.
        viewPager.setCurrentItem(Math.max(0, curItem - 1), true);
    }

    @BindClick(R.id.turnRight)
    public void onTurnRightClicked(View view) {
        int curItem = viewPager.getCurrentItem();
        // Clamped at the last index; with 6 posters on page 5, 5 + 1 is capped back to 5.
        viewPager.setCurrentItem(Math.min(posterAdapter.getCount() - 1, curItem + 1), true);
    }

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {
    }

}
