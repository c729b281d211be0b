/*
 * Checked exception raised when a receiver number is rejected, locally or by the API.
 */
package com.belnoro.messagebird.exceptions;

public class InvalidSmsReceiverException extends Exception {
    private static final long serialVersionUID = -4267785110005120115L;

    public InvalidSmsReceiverException(String message) {
        super(message);
    }
}
