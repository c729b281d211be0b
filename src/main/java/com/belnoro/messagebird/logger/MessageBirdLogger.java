package com.belnoro.messagebird.logger;

import org.slf4j.LoggerFactory;

/**
 * Writes the library's log lines through SLF4J, under the logger of the class that logs them.
 */
public final class MessageBirdLogger {

    private MessageBirdLogger() {
    }

    /**
     * Each '{}' in the message is replaced by the next argument.
     */
    public static void debug(Class<?> source, String message, Object... arguments) {
        LoggerFactory.getLogger(source).debug(message, arguments);
    }

    public static void info(Class<?> source, String message) {
        LoggerFactory.getLogger(source).info(message);
    }

    public static void warning(Class<?> source, String message) {
        LoggerFactory.getLogger(source).warn(message);
    }

    public static void severe(Class<?> source, String message) {
        LoggerFactory.getLogger(source).error(message);
    }

    public static void errorMessage(Class<?> source, Exception exception) {
        LoggerFactory.getLogger(source).error(exception.getMessage(), exception);
    }
}
