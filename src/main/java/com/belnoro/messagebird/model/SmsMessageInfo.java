/*
 * Holds one recipient's delivery state from an API reply; the JSON "status" value fills the field
 * named sent. The date setter stores a copy, while the getter returns the stored object itself.
 */
package com.belnoro.messagebird.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class SmsMessageInfo {
    private long recipient;
    @SerializedName("status")
    private SmsStatus sent;
    private Date statusDatetime;

    public long getRecipient() {
        return recipient;
    }

    public void setRecipient(long recipient) {
        this.recipient = recipient;
    }

    public SmsStatus getSent() {
        return sent;
    }

    public void setSent(SmsStatus sent) {
        this.sent = sent;
    }

    public Date getStatusDatetime() {
        return statusDatetime;
    }

    public void setStatusDatetime(Date statusDatetime) {
        this.statusDatetime = new Date(statusDatetime.getTime());
    }

}
