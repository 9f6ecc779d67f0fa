// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.model.ExtendInfo (extra fields of a robot template).
package com.qiyukf.unicorn.protocol.attach.model;

import org.json.JSONObject;

public class ExtendInfo {
    private JSONObject extra;

    public void parseExtra(JSONObject json) {
        extra = json;
    }
}
