// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.session.emoji.MoonUtil: <a href> tags become link spans, the rest stays as it is.
package com.qiyukf.uikit.session.emoji;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoonUtil {
    private static final Pattern A_TAG = Pattern.compile("<a[^>]*?href=[\"']?([^\"'\\s>]*)[^>]*>(.*?)</a>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    public static CharSequence replaceATags(Context context, String text, Object extra) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (text == null) {
            return sb;
        }
        Matcher m = A_TAG.matcher(text);
        int last = 0;
        while (m.find()) {
            sb.append(text, last, m.start());
            int start = sb.length();
            sb.append(m.group(2));
            sb.setSpan(new URLSpan(m.group(1)), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = m.end();
        }
        return sb.append(text, last, text.length());
    }
}
