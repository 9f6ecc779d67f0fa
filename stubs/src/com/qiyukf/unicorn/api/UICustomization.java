// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.UICustomization.
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
    /** colour int, 0 = default */
    public int robotBtnTextColor;
    /** drawable resource id, 0 = default */
    public int robotBtnBack;
}
