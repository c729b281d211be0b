/*
 * Stand-in for the email sender of the maker's logger library, which can't be had here. It sends
 * for real over SMTP with Angus Mail, to the server set in EmailConfigurationReader's file.
 */
package com.belnoro.logger.mail;

import com.belnoro.logger.configuration.EmailConfigurationReader;
import com.belnoro.logger.mail.exceptions.EmailNotSentException;
import com.belnoro.logger.mail.exceptions.InvalidEmailAddressException;

import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.Transport;
import jakarta.mail.internet.AddressException;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeMessage;

public final class SendEmail {

    private SendEmail() {
    }

    /**
     * Sends a plain text email from the configured sender.
     *
     * @param cc addresses, separated by commas, that get a copy; null for none.
     */
    public static void sendEmail(String to, String subject, String cc, String body)
            throws EmailNotSentException, InvalidEmailAddressException {
        final InternetAddress[] toAddresses, ccAddresses;
        try {
            toAddresses = InternetAddress.parse(to, true);
            ccAddresses = cc == null ? new InternetAddress[0] : InternetAddress.parse(cc, true);
        } catch (AddressException e) {
            throw new InvalidEmailAddressException("Invalid email address: " + e.getMessage(), e);
        }
        final MimeMessage message = new MimeMessage(
                Session.getInstance(EmailConfigurationReader.getInstance().getProperties()));
        try {
            message.setRecipients(Message.RecipientType.TO, toAddresses);
            message.setRecipients(Message.RecipientType.CC, ccAddresses);
            message.setFrom();
            message.setSubject(subject);
            message.setText(body);
            Transport.send(message);
        } catch (MessagingException e) {
            throw new EmailNotSentException("Email '" + subject + "' not sent to '" + to + "'.", e);
        }
    }
}
