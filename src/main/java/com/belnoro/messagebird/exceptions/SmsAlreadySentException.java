/*
 * Checked exception carrying only a message, with no extra fields or behaviour.
 */
package com.belnoro.messagebird.exceptions;

public class SmsAlreadySentException extends Exception {
    private static final long serialVersionUID = -4267785110005120115L;

    public SmsAlreadySentException(String message) {
        super(message);

    }
}
