/*
 * Holds a list of strings bound from the attachment JSON's list field and hands out that same list
 * object through getList.
 */
package com.qiyukf.unicorn.message.attachment;

import app.im.report.parser.json.annotation.JsonField;

import com.qiyukf.unicorn.message.attachment.BaseAttachment;
import com.qiyukf.unicorn.message.attachment.annotation.AttachmentType;

import java.util.List;

@AttachmentType(type = 11056)
public class ListAttachment extends BaseAttachment {


    public List<String> getList() {
        return list;
    }

    @JsonField(name = "list")
    private List<String> list;
}
