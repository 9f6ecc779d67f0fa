// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.util.storage.StorageUtil.
package com.qiyukf.unicorn.util.storage;

import android.os.Environment;

public class StorageUtil {
    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
