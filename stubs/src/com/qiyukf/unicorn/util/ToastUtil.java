// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.util.ToastUtil.
package com.qiyukf.unicorn.util;

import android.content.Context;
import android.widget.Toast;

import com.qiyukf.uikit.UIKit;

public class ToastUtil {
    public static void show(String text) {
        Context context = UIKit.getContext();
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(int resId) {
        Context context = UIKit.getContext();
        if (context != null) {
            show(context.getString(resId));
        }
    }

    public static void showToast(String text) {
        show(text);
    }

    public static void showToast(int resId) {
        show(resId);
    }

    public static void showToastRes(int resId) {
        show(resId);
    }
}
