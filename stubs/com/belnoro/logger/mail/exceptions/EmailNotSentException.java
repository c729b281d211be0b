/*
 * Stand-in for the exception of the maker's logger library, which can't be had here.
 */
package com.belnoro.logger.mail.exceptions;

/**
 * Thrown when the SMTP server could not be reached or refused the email.
 */
public class EmailNotSentException extends Exception {
    private static final long serialVersionUID = 1L;

    public EmailNotSentException(String message, Throwable cause) {
        super(message, cause);
    }
}
