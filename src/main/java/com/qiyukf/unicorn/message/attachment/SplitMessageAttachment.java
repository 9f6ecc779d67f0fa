/*
 * Carries one piece of a split message: the original message type and id, a split id, the piece
 * count, this piece's index and its content. All of these are bound from JSON and read unchanged
 * through getters. The type annotation sets persist to false.
 */
package com.qiyukf.unicorn.message.attachment;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

@AttachmentType(type = 405, persist = false)
public class SplitMessageAttachment extends BaseAttachment {

    @JsonField(name = "msg_type")
    private int msgType;

    @JsonField(name = "msg_id")
    private String msgId;

    @JsonField(name = "split_id")
    private String splitId;

    @JsonField(name = "split_count")
    private int splitCount;

    @JsonField(name = "split_index")
    private int splitIndex;

    @JsonField(name = "split_content")
    private String splitContent;

    public int getMsgType() {
        return msgType;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSplitId() {
        return splitId;
    }

    public int getSplitCount() {
        return splitCount;
    }

    public int getSplitIndex() {
        return splitIndex;
    }

    public String getSplitContent() {
        return splitContent;
    }

}
