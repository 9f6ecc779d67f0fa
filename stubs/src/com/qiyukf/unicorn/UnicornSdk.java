// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.UnicornSdk, the holder of the options handed to api.Unicorn.
package com.qiyukf.unicorn;

import com.qiyukf.unicorn.api.YSFOptions;

public class UnicornSdk {
    private static YSFOptions options = new YSFOptions();

    public static YSFOptions getOptions() {
        return options;
    }

    public static void setOptions(YSFOptions o) {
        options = o != null ? o : new YSFOptions();
    }
}
