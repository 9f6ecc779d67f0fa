package com.valnovio.yoga.module.util;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.ui.imageview.LazyLoadingImageView;
import com.talrizo.core.ui.imageview.PhotoImageView;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.valnovio.yoga.R;

/**
 * Full-screen single-image viewer built in code: a black frame with a zoomable PhotoImageView and
 * a top-right menu button that offers saving. An image id extra takes priority over a URL extra,
 * and the screen closes when neither is present. Tapping the photo or calling finish closes the
 * screen with a fade transition.
 */
public class PhotoActivity extends BaseActivity {

    PhotoImageView photoView;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    protected void init(Bundle savedInstanceState) {
    	FrameLayout root = new FrameLayout(this);
    	root.setBackgroundColor(0xff000000);
    	photoView = new PhotoImageView(this);
    	root.addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    	// The menu button is 48dp tall and at least 56dp wide with 12dp side padding, pinned to
    	// the right by gravity.
    	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dp2px(this, 48));
    	layoutParams.gravity = Gravity.RIGHT;
    	int padding = ViewUtils.dp2px(this, 12);
    	int minWidth = ViewUtils.dp2px(this, 56);
    	ImageView menuView = new ImageView(this);
    	menuView.setImageResource(R.drawable.navbar_more_white);
    	menuView.setBackgroundResource(R.drawable.common_highlight_mask);
    	menuView.setScaleType(ImageView.ScaleType.CENTER);
    	menuView.setMinimumWidth(minWidth);
    	menuView.setPadding(padding,0,padding,0);
    	root.addView(menuView, layoutParams);
    	setContentView(root);

    	this.setLoading(false);

        photoView.setImageGotListener(new LazyLoadingImageView.ImageLoadListener() {
            @Override
            public void onLoadResult(LazyLoadingImageView imageView, boolean succ) {
                goBack();
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        final String uuid = getIntent().getStringExtra("KEY_S_IMAGE_ID");
        final String url = getIntent().getStringExtra("KEY_S_IMAGE_URL");
        if(!TextUtils.isEmpty(uuid)){
            // loadImage takes the id form, setImage the URL form; when both extras are set only
            // the id is used.
            photoView.loadImage(uuid, "");
        }else if(!TextUtils.isEmpty(url)){
            photoView.setImage(url);
        }else{
            finish();
        }

        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.showChoiceDialog(getContext(), new String[]{"保存"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog has a single entry, so index 0 is the save option; it saves
                        // whatever URL the view reports as loaded.
                        if(i==0){
                            PhotoUtil.savePhoto(getUiCallback(), photoView.getUrl());
                        }
                    }
                });
            }
        });
        // Hiding the menu needs an explicit false, because the extra defaults to true.
        menuView.setVisibility(getIntent().getBooleanExtra("KEY_B_SHOW_MENU", true) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field drops the activity's hold on the view once it is destroyed.
        photoView = null;
    }

    protected void reloadUi(ModelNotifier data) {
    }
}
