// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.YSFUserInfo (data: JSON array text of the user's fields).
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
