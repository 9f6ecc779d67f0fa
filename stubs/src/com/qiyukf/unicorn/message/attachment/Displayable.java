// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.Displayable.
package com.qiyukf.unicorn.message.attachment;

import android.content.Context;

public interface Displayable {
    String getText(Context context);
}
