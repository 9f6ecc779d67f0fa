// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.model.LinkItem (a link in an html message).
package com.qiyukf.unicorn.model;

public class LinkItem {
    public String url;

    public LinkItem(String url) {
        this.url = url;
    }
}
