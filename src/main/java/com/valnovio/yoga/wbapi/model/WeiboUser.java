package com.valnovio.yoga.wbapi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user as the users/show API answers it; the field names are the API's.
 */
public class WeiboUser {
    public String id;
    public String name;
    public String screen_name;
    public String description;
    public String gender;
    public String avatar_large;
    public String avatar_hd;

    /** Null when the answer is not a user. */
    public static WeiboUser parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            WeiboUser user = new WeiboUser();
            // A numeric id is read as its text. With no id the answer, for example an error
            // answer, is not treated as a user.
            user.id = o.has("id") ? o.optString("id") : null;
            if (user.id == null) return null;
            // Missing fields give "", not null.
            user.name = o.optString("name");
            user.screen_name = o.optString("screen_name");
            user.description = o.optString("description");
            user.gender = o.optString("gender");
            user.avatar_large = o.optString("avatar_large");
            user.avatar_hd = o.optString("avatar_hd");
            return user;
        } catch (JSONException e) {
            // Text that is not a JSON object gives null rather than throwing.
            return null;
        }
    }
}
