// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.html.HtmlAttachment (an html answer; its links are the href targets).
package com.qiyukf.unicorn.protocol.attach.html;

import app.im.report.parser.json.annotation.JsonField;

import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.qiyukf.unicorn.model.LinkItem;
import com.qiyukf.unicorn.protocol.attach.BaseAttachment;

import java.util.ArrayList;
import java.util.List;

public class HtmlAttachment extends BaseAttachment {
    @JsonField(name = "html")
    private String html;

    public String getHtml() {
        return html;
    }

    public List<LinkItem> getLinks() {
        List<LinkItem> links = new ArrayList<>();
        if (html != null) {
            Spanned spanned = Html.fromHtml(html);
            for (URLSpan span : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
                links.add(new LinkItem(span.getURL()));
            }
        }
        return links;
    }
}
