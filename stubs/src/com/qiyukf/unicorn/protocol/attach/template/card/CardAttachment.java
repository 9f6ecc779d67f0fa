// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.template.card.CardAttachment (robot card of items).
package com.qiyukf.unicorn.protocol.attach.template.card;

import com.qiyukf.unicorn.protocol.attach.BaseAttachment;

import java.util.ArrayList;
import java.util.List;

public class CardAttachment extends BaseAttachment {
    private final List<CardItem> items = new ArrayList<>();

    public List<CardItem> getItems() {
        return items;
    }

    public static class CardItem {
        private String link;

        public boolean isLink() { return link != null; }
        public String getLink() { return link; }
    }
}
