// Stand-in for the customer-service SDK (not served by any registry): the SDK's chat screen. A plain screen that shows the title, the consult source
// and the user info (one "label: value" line per entry of the user's JSON array) it was opened with.
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceActivity extends Activity {
    static final String EXTRA_TITLE = "ysf.title";
    static final String EXTRA_SOURCE = "ysf.source";
    static final String EXTRA_USER_ID = "ysf.userId";
    static final String EXTRA_USER_DATA = "ysf.userData";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        addText(root, R.id.ysf_service_title, getIntent().getStringExtra(EXTRA_TITLE));
        addText(root, R.id.ysf_service_source, getIntent().getStringExtra(EXTRA_SOURCE));
        StringBuilder user = new StringBuilder("userId: " + getIntent().getStringExtra(EXTRA_USER_ID));
        try {
            JSONArray data = new JSONArray(String.valueOf(getIntent().getStringExtra(EXTRA_USER_DATA)));
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                if (item.has("value")) {
                    user.append('\n').append(item.optString("label", item.optString("key"))).append(": ").append(item.optString("value"));
                }
            }
        } catch (Exception ignore) {
        }
        addText(root, R.id.ysf_service_user, user.toString());
        setContentView(root);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
    }

    private void addText(LinearLayout root, int id, String text) {
        TextView tv = new TextView(this);
        tv.setId(id);
        tv.setText(text);
        root.addView(tv);
    }
}
