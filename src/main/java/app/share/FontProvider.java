/*
 * Eagerly created singleton that loads the extra-bold Typeface from the app's assets, building a
 * new Typeface on every call instead of caching one.
 */
package app.share;

import android.content.Context;
import android.graphics.Typeface;

public class FontProvider {

    static FontProvider instance = new FontProvider();

    public static FontProvider getInstance(){
        return instance;
    }

    public Typeface getExtraBoldTypeface(Context context){
        return Typeface.createFromAsset(context.getAssets(), "fonts/PaktExtraBold.ttf");
    }
}
