/*
 * Stand-in for the exception of the maker's logger library, which can't be had here.
 */
package com.belnoro.logger.mail.exceptions;

/**
 * Thrown when an address is not a valid email address.
 */
public class InvalidEmailAddressException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidEmailAddressException(String message, Throwable cause) {
        super(message, cause);
    }
}
