/*
 * Helpers for app-internal route URLs, which are recognised by a fixed list of scheme-and-host
 * prefixes. A route matches by its path with all slashes removed. Its target id comes from the
 * "id" query parameter and falls back to 0 when missing or not a number. getStIds and getVideoIds
 * combine these steps to collect ids from several collections of URLs.
 */
package com.talrizo.core.app;

import android.net.Uri;

import app.model.OrderedSet;

import java.util.Collection;

public class RouteUtil {


    public static final String getQueryParam(String url, String name) {
        try {
            return Uri.parse(url).getQueryParameter(name);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static final long getLongId(String url) {
        try {
            String v = getQueryParam(url, "id");
            // Long.parseLong also throws NumberFormatException for null, so a missing id yields 0
            // as well.
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static final int getIntId(String url) {
        try {
            String v = getQueryParam(url, "id");
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    public static final boolean matchesPath(String url, String path) {
        if (isLocalUrl(url)) {
            Uri uri = Uri.parse(url);
            String uriPath = uri.getPath();
            return uriPath != null && uriPath.replace("/", "").equals(path.replace("/", ""));
        }
        return false;
    }

    /**
     * Matched as a plain prefix of the raw string, so scheme and host must match exactly,
     * including case.
     */
    public static String[] localSchemes = new String[]{"rf://local/", "ft://local/", "talrizo://local/", "talrizo://local/", "rfyg://local/", "osyg://local/", "yoga://local"};


    public static final boolean isLocalUrl(String url) {
        if (url != null)
            for (String scheme : localSchemes)
                if (url.startsWith(scheme))
                    return true;
        return false;
    }


    public static final OrderedSet<Integer> getStIds(Collection<String>... urls) {
        OrderedSet<Integer> ids = new OrderedSet<Integer>();
        if (urls != null)
            for (Collection<String> urls1 : urls) {
                if (urls1 != null)
                    for (String s : urls1) {
                        if (matchesPath(s, "/stTraining")) {
                            // A route whose id is missing or unparseable adds 0 here.
                            ids.add(getIntId(s));
                        }
                    }
            }
        ids.remove(0);
        return ids;

    }


    /**
     * Makes the same pass over the collections as getStIds, but for the "/video" path.
     */
    public static final OrderedSet<Integer> getVideoIds(Collection<String>... urls) {
        OrderedSet<Integer> ids = new OrderedSet<Integer>();
        if (urls != null)
            for (Collection<String> urls1 : urls) {
                if (urls1 != null)
                    for (String s : urls1) {
                        if (matchesPath(s, "/video")) {
                            ids.add(getIntId(s));
                        }
                    }
            }
        ids.remove(0);
        return ids;

    }
}
