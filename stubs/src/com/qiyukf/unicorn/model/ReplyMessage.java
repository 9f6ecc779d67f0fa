// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.model.ReplyMessage (the user's pick in a selection message).
package com.qiyukf.unicorn.model;

import com.qiyukf.unicorn.entity.SelectionItem;

public class ReplyMessage {
    private final String exchange;
    private boolean selectable;
    private SelectionItem item;
    private int index;

    public ReplyMessage(String exchange) {
        this.exchange = exchange;
    }

    public void setSelectable(boolean selectable) { this.selectable = selectable; }
    public void setItem(SelectionItem item) { this.item = item; }
    public void setIndex(int index) { this.index = index; }
}
