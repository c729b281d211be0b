/*
 * Stand-in for the email settings of the maker's logger library, which can't be had here.
 */
package com.belnoro.logger.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Reads email.properties from the working directory once: the Jakarta Mail settings (mail.smtp.host,
 * mail.smtp.port, mail.from for the sender) and mail.to, the address that alerts go to.
 */
public final class EmailConfigurationReader {
    private static final String FILE = "email.properties";
    private static EmailConfigurationReader instance;

    private final Properties properties = new Properties();

    private EmailConfigurationReader() {
        try (InputStream input = Files.newInputStream(Path.of(FILE))) {
            properties.load(input);
        } catch (IOException e) {
            throw new UncheckedIOException("Can't read " + FILE + ".", e);
        }
    }

    public static synchronized EmailConfigurationReader getInstance() {
        if (instance == null) {
            instance = new EmailConfigurationReader();
        }
        return instance;
    }

    public Properties getProperties() {
        return properties;
    }

    public String getEmailTo() {
        return properties.getProperty("mail.to");
    }
}
