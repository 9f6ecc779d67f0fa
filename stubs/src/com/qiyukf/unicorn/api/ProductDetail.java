// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.api.ProductDetail, the product card sent with a consult source.
package com.qiyukf.unicorn.api;

public class ProductDetail {
    private String title, desc, note, picture, url;
    private int show;

    @Override
    public String toString() {
        return title + " " + desc + " " + note + " " + picture + " " + url + " show=" + show;
    }

    public static class Builder {
        private final ProductDetail detail = new ProductDetail();

        public Builder setTitle(String v) { detail.title = v; return this; }
        public Builder setDesc(String v) { detail.desc = v; return this; }
        public Builder setNote(String v) { detail.note = v; return this; }
        public Builder setPicture(String v) { detail.picture = v; return this; }
        public Builder setUrl(String v) { detail.url = v; return this; }
        public Builder setShow(int v) { detail.show = v; return this; }

        public ProductDetail create() {
            return detail;
        }
    }
}
