/*
 * An ImageView that turns a photo id and a size spec into an image URL and loads it with Picasso.
 * It prefers a locally stored media file, then asset URLs, absolute file paths and finally any
 * other URI. The size-named setters choose the spec from screen density, and for large and medium
 * also from the app's debug flag, then all go through loadImageWithListener. A nested callback
 * records whether the load succeeded and passes the result to the listener. A positive radius
 * makes onDraw erase the image outside a rounded rectangle.
 */
package com.talrizo.core.ui.imageview;

import com.valnovio.yoga.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.talrizo.core.app.AppManager;
import com.talrizo.core.ui.transform.RoundTransformation;
import com.talrizo.core.util.MediaFileUtil;
import com.talrizo.core.util.PhotoUtil;
import com.talrizo.core.util.ViewUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 针对不同屏幕密度的设备使用相应的图片
 */
@SuppressLint("AppCompatCustomView")
public class LazyLoadingImageView extends ImageView {

    /**
     * Called from ViewLoadCallback when a load started by loadImageWithListener finishes, with
     * true on success and false on error.
     */
    public interface ImageLoadListener {
        public void onLoadResult(LazyLoadingImageView view, boolean result);
    }

    /**
     * Reaches the view only through a weak reference, so the callback does not keep the view
     * reachable; if the view is gone, the result is dropped.
     */
    static class ViewLoadCallback implements Callback {
        WeakReference<LazyLoadingImageView> viewRef;

        ViewLoadCallback(LazyLoadingImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        // Picasso 2.5 reports a failed load without its cause
        @Override
        public void onError() {
            onError(null);
        }

        /**
         * Common failure path, where e is null when reached from onError(). The error is logged
         * even if the view is gone, and any exception from the listener or the logger is swallowed
         * so it never returns into Picasso.
         */
        public void onError(Exception e) {
            try {
                LazyLoadingImageView view = this.viewRef != null ? this.viewRef.get() : null;
                if (view != null) {
                    view.loaded = false;
                    if (view.loadListener != null) {
                        view.loadListener.onLoadResult(view, false);
                    }
                }
                ViewUtils.logError("LazyLoadingImageView", e);
            } catch (Exception e2) {
            }
        }

        @Override
        public void onSuccess() {
            try {
                LazyLoadingImageView view = this.viewRef != null ? this.viewRef.get() : null;
                if (view != null) {
                    view.loaded = true;
                    if (view.loadListener != null) {
                        view.loadListener.onLoadResult(view, true);
                    }
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * The last URL built by loadImageWithListener; a null or empty value is treated as having no
     * image.
     */
    private String url;
    /**
     * Set to false at the start of every load and to true only when ViewLoadCallback reports
     * success.
     */
    private boolean loaded;
    /**
     * Kept across loads, so loadImage and every setter without a listener argument reuse it.
     */
    private ImageLoadListener loadListener;

    public LazyLoadingImageView(Context context) {
        super(context);
        this.init(context, null);
    }

    public LazyLoadingImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context, attrs);
    }

    public LazyLoadingImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context, attrs);
    }

    /**
     * Corner radius in canvas pixels used by onDraw, where 0 or less turns the clipping off. The
     * hardware layer is enabled only during a load, so it should be set before calling loadImage.
     */
    private float radius = 0;

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            // Unless scaleTypeUseXml is true, the scale type is forced to CENTER_CROP, overriding
            // any XML scaleType. Views created without attrs keep their default.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.app, 0, 0);
            try{
                if (!a.getBoolean(R.styleable.app_scaleTypeUseXml, false)) {
                    this.setScaleType(ScaleType.CENTER_CROP);
                }
            }catch (Exception e){}
            // Runs after the try block, so the TypedArray is returned even when reading it failed.
            a.recycle();
        }
        this.isInEditMode();
    }

    /**
     * Keeps the listener that is already registered.
     */
    public void loadImage(String photoId, String spec) {
        this.loadImageWithListener(photoId, spec, this.loadListener);
    }

    public void loadImageWithListener(String photoId, String spec, ImageLoadListener listener) {
        this.url = PhotoUtil.buildImageUrl(photoId, spec);
        this.loadListener = listener;
        this.loaded = false;
        Picasso p = Picasso.with(this.getContext());
        RequestCreator creator = null;
        // Cancels any pending Picasso request for this view so an earlier, slower load cannot
        // finish into it after the new one.
        p.cancelRequest(this);
        if (this.url != null && this.url.length() != 0) {
            // The local file name comes from photoId alone, so every spec of the same photo maps
            // to one local file. When that file exists, it is loaded whatever the spec.
            String filename = MediaFileUtil.toHashedName(photoId);
            // Only the exact specs small2 and medium2 are rounded; both round setters below pass
            // small2.
            boolean rounded = "small2".equals(spec) || "medium2".equals(spec);
            // Order of sources: a local media file first, then an asset URL loaded as a string,
            // then a path starting with "/" loaded as a File (e.g. /sdcard/a.jpg), and finally
            // anything else parsed as a Uri.
            if (MediaFileUtil.mediaFileExists(this.getContext(), filename)) {
                creator = p.load(new File(MediaFileUtil.getMediaFilePath(this.getContext(), filename)));
            } else if (this.url.startsWith("file:///android_asset/")) {
                creator = p.load(this.url);
            } else if (this.url.startsWith("/")) {
                creator = p.load(new File(this.url));
            } else {
                creator = p.load(Uri.parse(this.url));
            }
            // A rounded spec takes precedence, so the hardware layer is not enabled, yet onDraw
            // still erases corners if radius is above 0.
            if (rounded) {
                creator.transform(new RoundTransformation());
            } else if (radius > 0) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            creator.into(this, new ViewLoadCallback(this));
        } else {
            // With no URL, the image is cleared without calling the listener, and loaded stays
            // false.
            this.setImageBitmap(null);
        }
    }

    public String getUrl() {
        return url;
    }


    /**
     * Created on first use in onDraw and reused on later frames.
     */
    Paint paint;
    Path clipPath;

    @Override
    protected void onDraw(Canvas canvas){
        // The image is drawn first and then erased outside the rounded shape.
        super.onDraw(canvas);
        try {
            if (radius > 0) {
                canvas.save();

                // Clipping is skipped unless width is at least radius and height is strictly
                // greater. For example, radius 20 on a 30x20 view draws without clipping.
                int w = getWidth();
                int h = getHeight();

                // mask the drawn image to a rounded rectangle
                if (w >= radius && h > radius) {
                    Path path = clipPath;
                    if (path != null) {
                        path.reset();
                    } else {
                        path = clipPath = new Path();
                    }
                    Path p = path;
                    // Straight edges are inset by radius, and each corner is a quadratic curve
                    // whose control point is the real corner, e.g. from (w-radius,0) through (w,0)
                    // to (w,radius).
                    p.moveTo(radius, 0);
                    p.lineTo(w - radius, 0);
                    p.quadTo(w, 0, w, radius);
                    p.lineTo(w, h - radius);
                    p.quadTo(w, h, w - radius, h);
                    p.lineTo(radius, h);
                    p.quadTo(0, h, 0, h - radius);
                    p.lineTo(0, radius);
                    p.quadTo(0, 0, radius, 0);
                    Paint pp = paint;
                    if (pp == null) {
                        pp = paint = new Paint();
                    }
                    paint.setFilterBitmap(true);
                    paint.setDither(true);
                    paint.setAntiAlias(true);

                    // DST_OUT with an inverse fill erases the already drawn image outside the
                    // path; the mode is cleared afterwards so later draws with this paint stay normal.
                    path.setFillType(Path.FillType.INVERSE_WINDING);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    canvas.drawPath(path, pp);
                    paint.setXfermode(null);
                }
                canvas.restore();
            }
        }catch (Exception e){
            // Drawing exceptions are logged and not rethrown.
            ViewUtils.logError("Lazy onDraw:", e);
        }
    }

    /**
     * Passes a null spec, so the image is never rounded.
     */
    public void setImage(String photoId) {
        this.loadImageWithListener(photoId, null, this.loadListener);
    }

    /**
     * The prefixed name goes through setImageOrig as a photo id. It takes the asset branch only if
     * the built URL keeps that prefix.
     */
    public void setImageAssets(String assetsFileName) {
        this.setImageOrig("file:///android_asset/" + assetsFileName);
    }

    /**
     * Only stores the listener. A load already in progress reads it when it finishes, so replacing
     * it also affects that load.
     */
    public void setImageGotListener(ImageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * This and the following setImageId methods pass their argument unchanged to the matching
     * setImage method.
     */
    public void setImageId(String imageId) {
        this.setImage(imageId);
    }

    public void setImageIdAssets(String assetsFileName) {
        this.setImageAssets(assetsFileName);
    }

    public void setImageIdLarge(String photoId) {
        this.setImageLarge(photoId);
    }

    public void setImageIdMedium(String photoId) {
        this.setImageMedium(photoId);
    }

    public void setImageIdMediumRound(String photoId) {
        this.setImageMediumRound(photoId);
    }

    public void setImageIdOrig(String photoId) {
        this.setImageOrig(photoId);
    }

    public void setImageIdSmall(String photoId) {
        this.setImageSmall(photoId);
    }

    public void setImageIdSmallRound(String photoId) {
        this.setImageSmallRound(photoId);
    }

    /**
     * Density below 1.5 picks the smallest spec, below 2.5 the middle one, and otherwise the
     * largest. Debug mode asks for one step up, e.g. density 2.0 gives 480, or 640 in debug.
     */
    public void setImageLarge(String photoId) {
        double d = (double)this.getResources().getDisplayMetrics().density;
        if(AppManager.getInstance().isDebugMode()) {
            if (d < 1.5D) {
                this.loadImage(photoId, "480");
            } else if (d < 2.5D) {
                this.loadImage(photoId, "640");
            } else {
                this.loadImage(photoId, "720");
            }
        }else{
            if (d < 1.5D) {
                this.loadImage(photoId, "320");
            } else if (d < 2.5D) {
                this.loadImage(photoId, "480");
            } else {
                this.loadImage(photoId, "640");
            }
        }
    }

    /**
     * Same thresholds as setImageLarge: density 3.0 gives 320, or 480 in debug.
     */
    public void setImageMedium(String photoId) {
        double d = (double)this.getResources().getDisplayMetrics().density;
        if(AppManager.getInstance().isDebugMode()) {
            if (d < 1.5D) {
                this.loadImage(photoId, "240");
            } else if (d < 2.5D) {
                this.loadImage(photoId, "320");
            } else {
                this.loadImage(photoId, "480");
            }
        }else{
            if (d < 1.5D) {
                this.loadImage(photoId, "160");
            } else if (d < 2.5D) {
                this.loadImage(photoId, "240");
            } else {
                this.loadImage(photoId, "320");
            }
        }
    }

    /**
     * Uses the same spec as setImageSmallRound, so both round setters request the same URL and
     * rounding.
     */
    public void setImageMediumRound(String photoId) {
        this.loadImage(photoId, "small2");
    }

    /**
     * Passes an empty spec rather than null, so the image is not rounded.
     */
    public void setImageOrig(String photoId) {
        this.loadImage(photoId, "");
    }

    /**
     * Ignores the debug flag: density 1.0 gives 40, 2.0 gives 80 and 3.0 gives 120.
     */
    public void setImageSmall(String photoId) {
        double d = (double)this.getResources().getDisplayMetrics().density;
        String spec;
        if (d < 1.5D) {
            spec = "40";
        } else if (d < 2.5D) {
            spec = "80";
        } else {
            spec = "120";
        }

        this.loadImage(photoId, spec);
    }

    public void setImageSmallRound(String photoId) {
        this.loadImage(photoId, "small2");
    }

    /**
     * Does not redraw, and the hardware layer follows only on the next non-rounded load.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
