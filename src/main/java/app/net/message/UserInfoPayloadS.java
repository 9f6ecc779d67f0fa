/*
 * Parses exactly as UserInfoPayload does, but for tag 121: readInto fills an ElementData, and keys
 * 1 to 4 become name, time, token and url.
 */
package app.net.message;

import android.text.TextUtils;
import app.codec.model.ElementData;
import app.codec.pack.PackReader;
import a.g.a.d.response.ResponseHandler;
import a.g.a.d.response.ResponseType;

@ResponseType(id = 7, tags = {"121"})
public class UserInfoPayloadS extends ResponseHandler {

    private String name;
    private long timeMillis;
    private String token;
    private String url;

    @Override
    public PackReader parse(PackReader source) {
        ElementData eData = new ElementData();
        source.readInto(eData);
        name = eData.getString(1);
        String time = eData.getString(2);
        // A null or empty time string becomes 0; otherwise Long.parseLong converts it, e.g. "250"
        // to 250. A value that is not a number throws NumberFormatException, which ends parse
        // early.
        timeMillis = TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
        token = eData.getString(3);
        url = eData.getString(4);
        return null;
    }

    public String getName() {
        return name;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
