package com.talrizo.core.guard;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device identifiers sent with form requests: the system's Android id, and an id made once per
 * install and kept in the app's preferences.
 */
public class Idc {

    public String identifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing Android id gives an empty string, never null.
        return id != null ? id : "";
    }

    public String identifierV2(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("idc", Context.MODE_PRIVATE);
        String id = prefs.getString("idcp", null);
        // Made on the first call and stored, so later calls return the same value while the app's
        // data is kept. apply writes in the background, but the in-memory preferences see it at
        // once.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("idcp", id).apply();
        }
        return id;
    }
}
