/*
 * Gives each manager one ImageLoader that turns the photo and spec into a url with
 * PhotoUtil.buildImageUrl and lets Picasso load it into the view.
 */
package app.image.loader;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.talrizo.core.util.PhotoUtil;

/**
 * Owns the app's ImageLoader, which loads through Picasso.
 */
public class LoaderManager {

    private final ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void load(String photo, String spec, ImageView target) {
            Picasso.with(target.getContext()).load(PhotoUtil.buildImageUrl(photo, spec)).into(target);
        }
    };

    /**
     * Each call builds a new manager with its own loader.
     */
    public static LoaderManager newInstance() {
        return new LoaderManager();
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }
}
