/*
 * Stand-in for the exception of the maker's REST library, which can't be had here.
 */
package com.belnoro.rest.exceptions;

/**
 * Thrown when the server answers 422; the message is the text of the answer.
 */
public class UnprocessableEntityException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnprocessableEntityException(String message) {
        super(message);
    }
}
