/*
 * Mutable bean for the answer to a send, filled through its setters or fields when the JSON answer
 * is read: the message id, the sender, the text as it was sent, the creation time and the
 * recipients with their state.
 */
package com.belnoro.messagebird.model;

import java.util.Date;

/**
 * The message as MessageBird answers a send: its id, what was sent and the state of each recipient.
 */
public class SmsResponse {
    private String id;
    private String originator;
    private String body;
    private Date createdDatetime;
    /**
     * Per recipient, the number and its delivery state; MessageBirdClientTest reads the recipient,
     * sent and statusDatetime of the first item.
     */
    private SmsRecipients recipients;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginator() {
        return originator;
    }

    public void setOriginator(String originator) {
        this.originator = originator;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getCreatedDatetime() {
        return createdDatetime;
    }

    public void setCreatedDatetime(Date createdDatetime) {
        this.createdDatetime = createdDatetime;
    }

    public SmsRecipients getRecipients() {
        return recipients;
    }

    public void setRecipients(SmsRecipients recipients) {
        this.recipients = recipients;
    }

}
