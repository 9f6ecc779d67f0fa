/*
 * Receives broadcasts and routes them into PushDispatcher by the integer "action" extra. Action
 * 10001 carries a byte-array payload, which is decoded as UTF-8 and dispatched as a message.
 * Action 10002 carries a "clientid" string, which is passed to the callbacks. Other actions and
 * intents without extras are ignored, and any throwable is caught and its stack trace printed.
 */
package com.talrizo.lib.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public PushReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            // getInt returns 0 when "action" is missing, and 0 falls through to the default
            // branch.
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传（payload）数据
                    byte[] payload = bundle.getByteArray("payload");

                    if (payload != null) {
                        try {
                            // The charset is given by name, so this constructor declares
                            // UnsupportedEncodingException. That and any dispatch error are
                            // swallowed here.
                            String data = new String(payload, "utf-8");
                            PushDispatcher.getInstance().dispatchMessage(context, data);
                        } catch (Exception e) {
                        }
                    }
                    break;

                case 10002:
                    // 获取ClientID(CID)
                    String cid = bundle.getString("clientid");
                    // cid is null when the extra is absent, and it is passed on unchanged.
                    PushDispatcher.getInstance().notifyClientId(cid);
                    break;

                default:
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
