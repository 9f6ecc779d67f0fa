/*
 * Carries an access token read from the attachment JSON's accessToken field under attachment type
 * 701, exposed read-only through getAccessToken.
 */
package com.qiyukf.unicorn.message.attachment;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

@AttachmentType(type = 701)
public class AccessTokenAttachment extends BaseAttachment {
    @JsonField(name = "accessToken")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

}
