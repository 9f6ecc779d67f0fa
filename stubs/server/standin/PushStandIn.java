// Stand-in for the push service (a Getui-style SDK that no repository serves). It only does what that SDK does
// on the phone once the service has something for the app: it delivers the pass-through message (action 10001,
// payload bytes) or the client id the service assigned (action 10002, clientid) to the app's PushReceiver as a
// broadcast.
package standin;

import android.content.Context;
import android.content.Intent;

import java.nio.charset.StandardCharsets;

public class PushStandIn {

    static final String RECEIVER = "com.talrizo.lib.push.PushReceiver";

    public static void deliver(Context context, String payload) {
        context.sendBroadcast(new Intent().setClassName(context, RECEIVER)
                .putExtra("action", 10001).putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)));
    }

    public static void assignClientId(Context context, String clientId) {
        context.sendBroadcast(new Intent().setClassName(context, RECEIVER).putExtra("action", 10002).putExtra("clientid", clientId));
    }
}
