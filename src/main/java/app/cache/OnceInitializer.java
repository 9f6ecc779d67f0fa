/*
 * Base class that runs a subclass's onInit until one call completes, then registers the instance
 * with AnnotationUtil.
 */
package app.cache;

import android.content.Context;

import com.talrizo.core.app.ModelNotifier;
import com.talrizo.core.app.annotation.AnnotationUtil;

public abstract class OnceInitializer extends ModelNotifier {
    private boolean initialized = false;

    public void release() {
    }

    protected abstract void onInit(Context context);

    protected boolean isInitialized() {
        return this.initialized;
    }

    public void init(Context context) {
        try {
            if (!isInitialized()) {
                onInit(context);
                // The flag is set only after onInit returns, so an onInit that throws is logged
                // and tried again on the next init call.
                this.initialized = true;
                AnnotationUtil.addObj(this);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
