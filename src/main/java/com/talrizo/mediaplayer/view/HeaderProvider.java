/*
 * Supplies default request headers; the wrapper merges per-call headers over them.
 */
package com.talrizo.mediaplayer.view;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> onProvideHeaders();
}
