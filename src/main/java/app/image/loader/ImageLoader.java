package app.image.loader;

import android.widget.ImageView;

/**
 * Loads a photo (an id on the image host, a url or a local path) into an image view.
 */
public interface ImageLoader {

    /**
     * spec is handed to the URL builder along with photo.
     */
    void load(String photo, String spec, ImageView target);

}
