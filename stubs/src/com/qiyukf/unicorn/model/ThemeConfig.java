// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.model.ThemeConfig.
package com.qiyukf.unicorn.model;

public class ThemeConfig {
    private int themeColor;
    private int buttonBackground;

    public int getThemeColor() {
        return themeColor;
    }

    /** colour of buttons */
    public int getButtonBackground() {
        return buttonBackground;
    }
}
