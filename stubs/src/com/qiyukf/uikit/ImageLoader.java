// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.ImageLoader (loads through Picasso).
package com.qiyukf.uikit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class ImageLoader {
    /** Picasso holds targets weakly: keep them until they are called. */
    private static final Set<Target> pending = new HashSet<>();

    public static void load(String url, ImageView view, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(view.getContext()).load(url).resize(width, height).centerInside().into(view);
    }

    public static void load(String url, final ImageLoaderListener listener) {
        if (TextUtils.isEmpty(url) || UIKit.getContext() == null) {
            listener.onLoadFailed(new IllegalArgumentException("no url or context"));
            return;
        }
        Target target = new Target() {
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pending.remove(this);
                listener.onLoadComplete(bitmap);
            }

            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
                listener.onLoadFailed(new RuntimeException("load failed: " + errorDrawable));
            }

            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        pending.add(target);
        Picasso.with(UIKit.getContext()).load(url).into(target);
    }
}
