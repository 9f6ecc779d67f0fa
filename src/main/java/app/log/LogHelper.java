/*
 * Writes one verbose log line under the "demoapp" tag and ignores any Throwable from logging.
 */
package app.log;

import android.util.Log;

public class LogHelper {

    public static final void logImportUpgrade(){
        try {
            Log.v("demoapp", "import upgrade");
        }catch (Throwable ignore){

        }
    }
}
