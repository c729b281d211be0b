package com.belnoro.messagebird.model;

/**
 * Recipient delivery status, and only SENT is defined.
 */
public enum SmsStatus {
    SENT;
}
