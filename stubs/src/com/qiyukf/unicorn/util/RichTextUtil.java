// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.util.RichTextUtil (html text into a TextView).
package com.qiyukf.unicorn.util;

import android.text.Html;
import android.widget.TextView;

public class RichTextUtil {
    public static void setRichText(TextView view, String text, int maxWidth, String exchange) {
        view.setMaxWidth(maxWidth);
        view.setText(text == null ? "" : Html.fromHtml(text));
    }
}
