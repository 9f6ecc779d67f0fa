// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.UIKit (the application context given to api.Unicorn.init).
package com.qiyukf.uikit;

import android.content.Context;

public class UIKit {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
