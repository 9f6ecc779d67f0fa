// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.UnreadCountChangeListener.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
