// Stand-in for the customer-service SDK (not served by any registry): com.qiyukf.unicorn.protocol.attach.session.form.InfoForm.
package com.qiyukf.unicorn.protocol.attach.session.form;

public class InfoForm {
    private String title, sessionId;
    private boolean submitted;

    public String getTitle() { return title; }
    public String getSessionId() { return sessionId; }
    public void setSubmitted(boolean submitted) { this.submitted = submitted; }
}
