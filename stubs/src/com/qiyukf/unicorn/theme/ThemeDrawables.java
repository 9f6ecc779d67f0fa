// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.theme.ThemeDrawables.
package com.qiyukf.unicorn.theme;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ThemeDrawables {
    public static Drawable createButtonBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }

    public static Drawable getDrawable(int color) {
        return createButtonBackground(color);
    }
}
