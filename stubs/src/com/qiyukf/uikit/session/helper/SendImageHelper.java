// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.uikit.session.helper.SendImageHelper.
package com.qiyukf.uikit.session.helper;

public class SendImageHelper {
    public interface Callback {
    }
}
