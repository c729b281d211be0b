package com.belnoro.messagebird.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps the JSON status "sent" to SENT; any other status string becomes null.
 */
public enum SmsStatus {
    @SerializedName("sent")
    SENT;
}
