// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.YSFOptions. The SDK's status-bar notification config is the tree's
// app.nim.session.callback.NotificationConfig (same fields iconResId, targetActivity).
package com.qiyukf.unicorn.api;

import app.nim.session.callback.NotificationConfig;

public class YSFOptions {
    public NotificationConfig statusBarNotificationConfig;
    public UICustomization uiCustomization;
    public OnMessageItemClickListener onMessageItemClickListener;
    /** 0 or less: no category dialog; 1: centred; other: at the bottom. */
    public int categoryDialogStyle;
}
