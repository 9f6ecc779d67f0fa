/*
 * Casts the response to IntPair and logs its two values at info level, for example "int pair 3,4";
 * nothing else changes.
 */
package proto.handler;

import app.log.Logger;
import app.response.ResponseHandler;
import numeric.IntPair;

/**
 * (2,5) 返回的两个整数只记入日志。
 */
public class IntPairResponseHandler extends ResponseHandler {
    @Override
    public void handle(a.g.a.d.response.ResponseHandler response) {
        IntPair pair = (IntPair) response;
        Logger.info("int pair " + pair.getFirst() + "," + pair.getSecond());
    }
}
