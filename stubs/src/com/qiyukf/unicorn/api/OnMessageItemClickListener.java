// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.OnMessageItemClickListener.
package com.qiyukf.unicorn.api;

import android.content.Context;

public interface OnMessageItemClickListener {
    void onURLClicked(Context context, String url);
}
