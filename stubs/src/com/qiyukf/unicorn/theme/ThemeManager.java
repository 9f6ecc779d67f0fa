// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.theme.ThemeManager (no custom theme is set in the stand-in).
package com.qiyukf.unicorn.theme;

import android.view.View;

import com.qiyukf.unicorn.model.ThemeConfig;

public class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();
    private ThemeConfig themeConfig;

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public boolean isCustomized() {
        return themeConfig != null;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public void apply(View view) {
        if (isCustomized() && view.getBackground() != null) {
            view.getBackground().setTint(themeConfig.getThemeColor());
        }
    }
}
