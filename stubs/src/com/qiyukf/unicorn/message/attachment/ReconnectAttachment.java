// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.message.attachment.ReconnectAttachment ("reconnect to an agent" row).
package com.qiyukf.unicorn.message.attachment;

import app.im.report.parser.json.annotation.JsonField;

public class ReconnectAttachment extends BaseAttachment {
    @JsonField(name = "avatar")
    private String avatarUrl;
    private boolean retrying;

    public String getAvatarUrl() { return avatarUrl; }
    public boolean isRetrying() { return retrying; }
    public void setRetrying(boolean retrying) { this.retrying = retrying; }
}
