/*
 * Turns the Han characters of a string into pinyin one by one, and matches search keywords against
 * text after both are converted.
 */
package com.talrizo.core.util;

import android.icu.text.Transliterator;

/**
 * Chinese characters to toneless pinyin, e.g. "瑜伽 Yoga" gives "yujia Yoga".
 */
public class PinyinUtil {

    private static Transliterator transliterator;

    /**
     * Creates the transliterator once, on first use, under the class lock so that concurrent
     * callers share a single instance.
     */
    private static synchronized Transliterator get() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    public static String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only Han characters are converted, each alone and trimmed, so syllables join without
            // spaces; letters, digits and spaces pass through unchanged.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                sb.append(get().transliterate(String.valueOf(c)).trim());
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Whether text contains keywords, compared as lower-case pinyin.
     */
    public static boolean containsPinyin(String keywords, String text) {
        if (keywords == null || text == null) {
            return false;
        }
        // An empty keyword matches any non-null text.
        return toPinyin(text).toLowerCase().contains(toPinyin(keywords).toLowerCase());
    }
}
