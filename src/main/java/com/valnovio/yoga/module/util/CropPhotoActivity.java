/*
 * Square-crop screen that loads the input image from the intent data into a crop-mode
 * PhotoImageView and writes the chosen square to the "output" extra's path. Loading waits for the
 * first layout pass in which the top bar has a height, because that height is used as top and
 * bottom padding. savePhoto renders the centred square of the view and sets RESULT_OK, which
 * BasePickPhotoFragment treats as crop request 30303.
 */
package com.valnovio.yoga.module.util;

import app.concurrent.MainThreadUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.BindLayout;
import com.talrizo.core.ui.imageview.PhotoImageView;
import com.talrizo.core.util.BitmapUtil;
import com.talrizo.core.util.FileUtil;
import com.valnovio.yoga.R;

@BindLayout(R.layout.crop_photo)
public class CropPhotoActivity extends BaseActivity {

    private PhotoImageView cropView;

    private Uri outputUri;

    @Override
    protected void init(Bundle savedInstanceState) {
        final Intent intent = this.getIntent();
        final Uri inputUri = intent.getData();
        // The "output" extra is read without a null check, so callers must always supply it.
        outputUri = (Uri) intent.getExtras().get("output");

        cropView = (PhotoImageView) findViewById(R.id.originalImg);
        cropView.setCropMode(true);

        hideLoading();
        cropView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                // Until the top bar has been measured its height is 0, so the listener keeps
                // waiting for a later layout pass.
                int topViewH = CropPhotoActivity.this.findViewById(R.id.crop_top_view).getHeight();
                if(topViewH>0) {
                    cropView.setPadding(0, topViewH, 0, topViewH);
                    Bitmap bitmap = BitmapUtil.loadBitmap(FileUtil.getFilePathFromUri(getContext(), inputUri),1440);
                    cropView.setImageBitmap(bitmap);
                    // Removing the listener makes the image load only once, even though global
                    // layout fires again.
                    cropView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    goBack();
                }
                }catch(Throwable e){
                    // Retry shortly with the raw path of the input uri
                    final ViewTreeObserver.OnGlobalLayoutListener listener = this;
                    MainThreadUtil.runOnMainThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fallback reads the file from the Uri's own path instead of
                            // resolving it through FileUtil, and it pads with whatever height the
                            // top bar has by then.
                            int topViewH = CropPhotoActivity.this.findViewById(R.id.crop_top_view).getHeight();
                            cropView.setPadding(0, topViewH, 0, topViewH);
                            Bitmap bitmap = BitmapUtil.loadBitmap(inputUri.getPath(),1440);
                            cropView.setImageBitmap(bitmap);
                            cropView.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
                            goBack();
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    protected void reloadUi(ModelNotifier modelNotifier) {

    }

    public void savePhoto(View v){
        // The crop square's side is the view width; for a 1080x1920 view, top = (1920-1080)/2 =
        // 420, so the band y=420..1500 is drawn into the 1080x1080 bitmap.
        int size = cropView.getWidth();
        int top = (cropView.getHeight() - size)/2;
        Bitmap c = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(c);
        // Shifting the canvas up by top makes the centre square land at the bitmap origin.
        canvas.translate(0, -top);
        cropView.draw(canvas);

        BitmapUtil.saveBitmap(c, outputUri.getPath(), Bitmap.CompressFormat.PNG, 100);

        setResult(Activity.RESULT_OK, new Intent());

        onBackButtonClicked(v);
    }
}
