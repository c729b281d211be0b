/*
 * Stand-in for the exception of the maker's REST library, which can't be had here.
 */
package com.belnoro.rest.exceptions;

/**
 * Thrown when an answer carries no body.
 */
public class EmptyResultException extends Exception {
    private static final long serialVersionUID = 1L;

    public EmptyResultException(String message) {
        super(message);
    }
}
