/*
 * Sends SMS messages through the MessageBird REST API and watches the account balance. Settings
 * come from Spring properties with defaults and are fixed in the constructor. The public
 * sendSmsMessage checks the phone length, builds an SmsMessage (which normalises the number and
 * strips HTML), and posts its JSON through the private overload, which parses the reply into an
 * SmsResponse with Gson. After a send, unless the key starts with "test_", checkSmsBalance fetches
 * the balance and emails a warning when it is below the minimum. Server errors are logged and give
 * null; a 422-style rejection becomes InvalidSmsReceiverException.
 */
package com.belnoro.messagebird.client;

import com.belnoro.logger.configuration.EmailConfigurationReader;
import com.belnoro.logger.mail.SendEmail;
import com.belnoro.logger.mail.exceptions.EmailNotSentException;
import com.belnoro.logger.mail.exceptions.InvalidEmailAddressException;
import com.belnoro.messagebird.exceptions.InvalidSmsReceiverException;
import com.belnoro.messagebird.exceptions.MessageTooLongException;
import com.belnoro.messagebird.logger.MessageBirdLogger;
import com.belnoro.messagebird.model.Balance;
import com.belnoro.messagebird.model.SmsMessage;
import com.belnoro.messagebird.model.SmsResponse;
import com.belnoro.rest.client.RestGenericClient;
import com.belnoro.rest.exceptions.EmptyResultException;
import com.belnoro.rest.exceptions.UnprocessableEntityException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MessageBirdClient {
    /**
     * Parameter name under which the MessageBird key goes into the parameters map of every REST
     * call.
     */
    private static final String ACCESS_KEY = "access_key";
    /**
     * A number must be strictly longer than this: "1234567" (7 chars) is sent, "123456" is refused
     * with a warning.
     */
    private static final Integer MIN_PHONE_NUMBER_LENGTH = 6;

    private final String smsCountryPrefix, sender;
    private final String messagebirdKey;
    private final String messagebirdUrl, messagebirdSendService, messagebirdBalanceService;
    /**
     * Amount under which a low-balance email is sent; 0 when the property is missing or not an
     * integer.
     */
    private final int smsMinimumBalance;

    public MessageBirdClient(@Value("${sms.default.country.prefix:+31}") String smsCountryPrefix,
                             @Value("${sms.minimum.balance:5}") String smsMinimumBalance,
                             @Value("${sms.sender:Me}") String sender,
                             @Value("${sms.messagebird.key:}") String messagebirdKey,
                             @Value("${sms.messagebird.url:https://rest.messagebird.com}") String messagebirdUrl,
                             @Value("${sms.messagebird.send.service:messages}") String messagebirdSendService,
                             @Value("${sms.messagebird.balance.service:balance}") String messagebirdBalanceService) {
        // Parsing falls back to 0, so "5" gives 5 but "five" gives 0, and then only a negative
        // amount raises the warning.
        int convertedSmsMinimumBalance = 0;
        if (smsMinimumBalance != null) {
            try {
                convertedSmsMinimumBalance = Integer.parseInt(smsMinimumBalance);
            } catch (NumberFormatException ignored) {
            }
        }
        this.smsMinimumBalance = convertedSmsMinimumBalance;

        this.smsCountryPrefix = smsCountryPrefix;

        MessageBirdLogger.debug(this.getClass(), "Using Sender '{}'.", sender);
        this.sender = sender;

        // The key itself is never written to the log.
        MessageBirdLogger.debug(this.getClass(), "Using Key '{}'.", messagebirdKey == null ? null : "****");
        this.messagebirdKey = messagebirdKey;

        MessageBirdLogger.debug(this.getClass(), "Using Url '{}'.", messagebirdUrl);
        this.messagebirdUrl = messagebirdUrl;
        this.messagebirdSendService = messagebirdSendService;
        this.messagebirdBalanceService = messagebirdBalanceService;
    }

    /**
     * Posts the message JSON with the key in the parameters map and reads the body as an
     * SmsResponse. An internal server error is logged and gives null; an unprocessable entity
     * becomes InvalidSmsReceiverException; EmptyResultException passes through to the caller.
     */
    private SmsResponse sendSmsMessage(String url, String path, SmsMessage message,
                                       String accessKey) throws InvalidSmsReceiverException, EmptyResultException {
        try {
            final Map<String, Object> parameters = new HashMap<>();
            if (accessKey != null) {
                parameters.put(ACCESS_KEY, accessKey);
            }

            MessageBirdLogger.debug(this.getClass(), "Sending SMS '{}'.", message);
            // try-with-resources closes the Response once the entity has been read, also when
            // parsing fails.
            try (Response response = RestGenericClient.post(url, path, message.toJson(), "application/json",
                    "application/json", false, parameters)) {
                // Date fields in the reply are parsed with this fixed pattern.
                final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                return gson.fromJson(response.readEntity(String.class), SmsResponse.class);
            }
        } catch (InternalServerErrorException e) {
            MessageBirdLogger.errorMessage(this.getClass(), e);
            return null;
        } catch (UnprocessableEntityException e) {
            final InvalidSmsReceiverException ipe = new InvalidSmsReceiverException(e.getMessage());
            // The original stack trace is kept so the log points at the failing REST call, not at
            // this wrapper.
            ipe.setStackTrace(e.getStackTrace());
            throw ipe;
        }
    }

    /**
     * Reads the balance through the response's own entity reader, not Gson. Each failure (server
     * error, unprocessable entity, empty result) is logged and gives null, so callers must check
     * for null.
     */
    public Balance getBalance() {
        try {
            final Map<String, Object> parameters = new HashMap<>();
            if (messagebirdKey != null) {
                parameters.put(ACCESS_KEY, messagebirdKey);
            }

            try (Response response = RestGenericClient.get(messagebirdUrl, messagebirdBalanceService, "application/json",
                    false, parameters)) {
                return response.readEntity(Balance.class);
            }
        } catch (InternalServerErrorException | UnprocessableEntityException e) {
            MessageBirdLogger.errorMessage(this.getClass(), e);
            return null;
        } catch (EmptyResultException ere) {
            MessageBirdLogger.warning(this.getClass(), "No result obtained!");
            return null;
        }
    }

    /**
     * Checks the balance of the account. If balance is lower than the configured number an email is sent to the configured address.
     *
     * @return the obtained balance.
     */
    private Balance checkSmsBalance() {
        final Balance balance = getBalance();
        if (balance != null) {
            MessageBirdLogger.info(this.getClass(), "Current SMS balance is '" + balance + "'.");
            // Compared with the parsed minimum; with the default of 5, an amount of 4 triggers the
            // warning and the email.
            if (balance.getAmount() < smsMinimumBalance) {
                MessageBirdLogger.warning(this.getClass(), "Your current balance for your MessageBird " +
                        "account '" + this.sender + "' is '" +
                        balance.getAmount() + " " + balance.getType() + "'. ");

                // A failed email is only logged, so the balance is still returned and the send is
                // not affected.
                try {
                    SendEmail.sendEmail(EmailConfigurationReader.getInstance().getEmailTo(),
                            "SMS account balance is running low!",
                            null, "Your current balance for your MessageBird " +
                                    "account '" + this.sender + "' is '" +
                                    balance.getAmount() + " " + balance.getType() + "'. ");
                } catch (EmailNotSentException | InvalidEmailAddressException e) {
                    MessageBirdLogger.errorMessage(this.getClass(), e);
                }
            }
            return balance;
        }
        // Reached only when getBalance gave null.
        MessageBirdLogger.severe(this.getClass(), "Error when retrieving the balance for the MessageBird " +
                "account '" + this.sender + "'.");
        return null;
    }

    /**
     * Send SMS.
     *
     * @param receiverPhone the destination phone number.
     * @param body          the message
     * @return the response of MessageBird, or null if the phone number is invalid or the server failed.
     * @throws EmptyResultException        if no result is obtained.
     * @throws InvalidSmsReceiverException if the receiver is not accepted.
     * @throws MessageTooLongException     if the message is too long.
     */
    public SmsResponse sendSmsMessage(String receiverPhone, String body)
            throws MessageTooLongException, InvalidSmsReceiverException, EmptyResultException {
        // Null or short numbers give a warning and null rather than an exception; SmsMessage then
        // checks the number again in its own way.
        if (receiverPhone != null && receiverPhone.length() > MIN_PHONE_NUMBER_LENGTH) {
            final SmsMessage smsMessage = new SmsMessage(sender, receiverPhone, body, smsCountryPrefix);
            SmsResponse response = sendSmsMessage(messagebirdUrl, messagebirdSendService, smsMessage, messagebirdKey);
            // The balance check runs after the send even if the send returned null, and its result
            // is not used here.
            if (!messagebirdKey.startsWith("test_")) {
                checkSmsBalance();
            }
            return response;
        }
        MessageBirdLogger.warning(this.getClass(), "Invalid phone number '" + receiverPhone + "'.");
        return null;
    }
}
