/*
 * Carries the same id, reason and reasontype as ReportBean's entries plus a select flag that
 * starts false. Values move over from those entries only by copying the three fields, since the
 * types are unrelated.
 */
package com.jz.bincar.bean;

/** One reason in the report list; select is local UI state. */
public class ReportItemBean {

    private String id;
    private String reason;
    private String reasontype;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasontype() {
        return reasontype;
    }

    public void setReasontype(String reasontype) {
        this.reasontype = reasontype;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
