// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.util.AvatarLoader (avatar images; also the SDK's html-to-plain-text helper).
package com.qiyukf.unicorn.util;

import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qiyukf.uikit.ImageLoader;

public class AvatarLoader {
    public static void load(ImageView view, String url, int size, String exchange) {
        if (view != null && !TextUtils.isEmpty(url)) {
            ImageLoader.load(url, view, size, size);
        }
    }

    public static String toPlainText(String html) {
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }
}
