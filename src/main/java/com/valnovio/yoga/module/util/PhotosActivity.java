package com.valnovio.yoga.module.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.ui.PageIndicator;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.imageview.LoadingAnimationView;
import com.talrizo.core.ui.imageview.PhotoImageView;
import com.talrizo.core.util.JsonUtil;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable gallery of several images, each loaded by id into its own zoomable page. init reads
 * the id list, an optional feed id and a start index from the bundle. It fills imageIds and wires
 * a ViewPager to a PageIndicator that follows the selected page. The adapter, the tap-to-close
 * handler and the save menu all index into the same imageIds list. The save menu opens on long
 * press and acts on the page that is current when the option is chosen.
 */
public class PhotosActivity extends BaseActivity {

	/**
	 * Filled once in init and never changed afterwards, so adapter positions map directly onto it.
	 */
	private List<String> imageIds = new ArrayList<>();

	/**
	 * Stays null unless the bundle holds a positive id; the default of -1 and 0 both leave it
	 * unset.
	 */
	Long feedId;

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	protected void init(Bundle savedInstanceState) {
		setContentView(R.layout.photos);

		final List<String> imageIds = JsonUtil.fromJsonStringToList(savedInstanceState.getString("KEY_LIST_IMAGE_IDS"), String.class);

		// An empty or missing list leaves nothing to page through, so the screen closes before any
		// view is wired.
		if(imageIds==null||imageIds.size()==0){
			finish();
			return;
		}
		long feedId = savedInstanceState.getLong("KEY_L_FEED_ID", -1);
		if(feedId>0){
			this.feedId = feedId;
		}

		this.imageIds.addAll(imageIds);

		// Clamps the start index into range: with 3 images a requested 5 becomes min(2,5)=2, and
		// -1 becomes max(0,-1)=0.
		int selectedIndex = Math.max(0, Math.min(imageIds.size()-1, savedInstanceState.getInt("KEY_I_SELECT_INDEX", 0)));
		final PageIndicator pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
		pageIndicator.setPageSize(imageIds.size());
		pageIndicator.setCurrentItem(selectedIndex);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new PhotoPagerAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}

			@Override
			public void onPageSelected(int i) {
				pageIndicator.setCurrentItem(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {

			}
		});
        // Jumping to the start page after the listener is attached lets onPageSelected update the
        // indicator as well.
        viewPager.setCurrentItem(selectedIndex);
    }
	
	protected void reloadUi(ModelNotifier data) {
	}
	
	class PhotoPagerAdapter extends PagerAdapter {

		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}

		public int getCount() {
			return imageIds.size();
		}

		public Object instantiateItem(ViewGroup container, final int position) {
    		// Each page is inflated new with its own loading spinner, which hides once the image
    		// load reports any result, success or failure.
    		final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.photos_page, container, false);
	        final PhotoImageView imageView = (PhotoImageView)view.findViewById(R.id.imageView);
	        final LoadingAnimationView loadingView = (LoadingAnimationView)view.findViewById(R.id.loadingView);
	        loadingView.setVisibility(View.VISIBLE);
	        imageView.setImageGotListener(new LazyLoadingImageView.ImageLoadListener() {
				@Override
				public void onLoadResult(LazyLoadingImageView imageView1, boolean succ) {
					loadingView.setVisibility(View.GONE);
				}
			});
	        // resetMatrix clears any zoom state before the page shows its image.
	        imageView.resetMatrix();
			imageView.loadImage(imageIds.get(position), "");
			imageView.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                finish();
	            }
	        });
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					onMenuClicked(view);
					return true;
				}
			});
			container.addView(view);
			// Returning the page view itself is what lets isViewFromObject compare with == and
			// destroyItem remove it directly.
			return view;
		}
		
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

	}

	public void onMenuClicked(View v){
		ViewUtils.showChoiceDialog(getContext(), new String[]{"保存"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				switch (i){
					case 0:
						try {
							ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
							// The save target is looked up from the pager's current item when the
							// option is chosen, not from the page that was long-pressed; any
							// exception there is swallowed, so a failed save shows nothing.
							String url = imageIds.get(viewPager.getCurrentItem());
							PhotoUtil.savePhoto(getUiCallback(), url);
						}catch (Exception e){
						}
						break;
				}
			}
		});
	}
}
