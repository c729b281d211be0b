/*
 * Checked exception carrying only a message, declared by the SMS send and message-building
 * methods.
 */
package com.belnoro.messagebird.exceptions;

public class MessageTooLongException extends Exception {
    private static final long serialVersionUID = -1329294215065798816L;

    public MessageTooLongException(String message) {
        super(message);
    }

}
