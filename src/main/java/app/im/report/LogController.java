/*
 * Turns logging on or off by passing the flag, the log write path, a fixed 4 and
 * SdkState.isFeatureOne() to Logger.init.
 */
package app.im.report;

import app.log.Logger;
import app.util.storage.AttachPathHelper;
import app.util.storage.AttachType;

class LogController {

    public static void setLogEnabled(boolean enabled) {
        Logger.init(enabled, AttachPathHelper.getWritePath(AttachType.TYPE_LOG), 4, SdkState.isFeatureOne());
    }
}
