/*
 * Reads a sending-rate setting from a nested config object. isEnabled needs the config to be
 * present with its switch field above zero, and getSendingRate parses the rate string as a float.
 */
package com.qiyukf.unicorn.message.attachment;

import app.im.report.parser.json.JsonBean;
import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

@AttachmentType(type = 57)
public class SendingRateAttachment extends BaseAttachment {
    @JsonField(name = "config")
    private SendingRateConfig config;

    public boolean isEnabled() {
        return config != null && config.switchOn > 0;
    }

    public float getSendingRate() {
        float v = 0f;
        if (config != null) {
            try {
                // A null or malformed rate string throws, gets logged, and leaves the result at 0,
                // so "abc" gives 0f while "1.5" gives 1.5f.
                v = Float.parseFloat(config.sendingRate);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }

    public static class SendingRateConfig implements JsonBean {
        @JsonField(name = "switch")
        private int switchOn;
        @JsonField(name = "sendingRate")
        private String sendingRate;
    }
}
