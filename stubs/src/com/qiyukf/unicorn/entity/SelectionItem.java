// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.entity.SelectionItem (an entry of a shop/category list).
// The SDK's model.SelectionItem is the same class: CategoryMsgViewHolder uses this one.
package com.qiyukf.unicorn.entity;

public class SelectionItem {
    public int type;
    public long id;
    public String label;
    public long entryId;
    public int index;
    private long goodsId;
    private long sessionId;

    public void setGoodsId(long goodsId) { this.goodsId = goodsId; }
    public void setSessionId(long sessionId) { this.sessionId = sessionId; }
}
