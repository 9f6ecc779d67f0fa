// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.session.form.InfoFillAttachment (pre-chat info form row).
package com.qiyukf.unicorn.protocol.attach.session.form;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;

public class InfoFillAttachment extends BaseAttachment {
    private final InfoForm infoForm = new InfoForm();
    private boolean filled;

    public InfoForm getInfoForm() { return infoForm; }
    public boolean isFilled() { return filled; }
    public void setFilled(boolean filled) { this.filled = filled; }
}
