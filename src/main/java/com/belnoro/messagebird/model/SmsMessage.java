/*
 * Builds the request body for one SMS: originator, recipients and body are the JSON names of the
 * three fields. The constructor runs the setters in order, and each one cleans its input: the
 * sender loses HTML tags and is cut to eleven characters, the receiver is reduced to an
 * international number without "+" or "00", and the body turns line-break tags into newlines
 * before the remaining tags are dropped. toJson, also used by toString, prints the object as
 * pretty JSON.
 */
package com.belnoro.messagebird.model;

import com.belnoro.messagebird.exceptions.InvalidSmsReceiverException;
import com.belnoro.messagebird.exceptions.MessageTooLongException;
import com.belnoro.messagebird.logger.MessageBirdLogger;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsMessage {
    /**
     * Example: "ABCDEFGHIJKLM" becomes "ABCDEFGHIJK"; tags are removed first, so they do not count
     * towards the limit.
     */
    private static final int MAX_SENDER_LENGTH = 11;
    /**
     * Checked on the raw input, before characters are stripped.
     */
    private static final int MIN_RECEIVER_LENGTH = 4;

    @Expose
    @SerializedName("originator")
    private String sender;
    @Expose
    @SerializedName("recipients")
    private String receiver;
    @Expose
    @SerializedName("body")
    private String messageBody;

    public SmsMessage(String sender, String receiver, String messageBody, String smsCountryPrefix)
            throws MessageTooLongException, InvalidSmsReceiverException {
        setSender(sender);
        setReceiver(receiver, smsCountryPrefix);
        setMessageBody(messageBody);
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        sender = removeHtmlTags(sender);
        this.sender = sender.substring(0, Math.min(MAX_SENDER_LENGTH, sender.length()));
    }

    public String getReceiver() {
        return receiver;
    }

    /**
     * Checks if the number is a phone number and valid. It parses the number to remove characters like + or 00.
     *
     * @param receiver         the phone number.
     * @param smsCountryPrefix prefix added when the number has no country code.
     * @throws InvalidSmsReceiverException if the number is empty or not numeric.
     */
    public void setReceiver(String receiver, String smsCountryPrefix) throws InvalidSmsReceiverException {
        if (receiver == null || receiver.length() < MIN_RECEIVER_LENGTH) {
            throw new InvalidSmsReceiverException("Receiver number is empty.");
        }
        String modifiedReceiverPhone = receiver.replaceAll("[^0-9+]+", "");
        if (!modifiedReceiverPhone.startsWith("+") && !modifiedReceiverPhone.startsWith("00")) {
            modifiedReceiverPhone = modifiedReceiverPhone.replaceAll("^[0]", "");
            modifiedReceiverPhone = smsCountryPrefix + modifiedReceiverPhone;
        }
        // replaceFirst removes the first "+" wherever it is, not only at the start.
        modifiedReceiverPhone = modifiedReceiverPhone.replaceAll("^[0]{1,2}", "").replaceFirst("\\+", "");
        // Compared with the raw input, so nearly any formatting change is logged.
        if (!modifiedReceiverPhone.equals(receiver)) {
            MessageBirdLogger.debug(this.getClass(),
                    "Phone number '{}' modified to '{}' for sending with MessageBird API.", receiver, modifiedReceiverPhone);
        }
        try {
            // Used only as a numeric check; the parsed value is discarded. Example: "12+34"
            // becomes "3112+34" with prefix "+31" and fails here, as does an empty result.
            Float.parseFloat(modifiedReceiverPhone);
        } catch (NumberFormatException nfe) {
            throw new InvalidSmsReceiverException("Error in number '" + receiver + "' processed as '" + modifiedReceiverPhone + "'. Only numbers allowed." +
                    " The receiver must be a phone number with the country code without 00 or '+'");
        }
        this.receiver = modifiedReceiverPhone;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        // Only opening "<br>" and "<div>" become newlines: "Hi<br>there<b>!</b>" becomes
        // "Hi\nthere!", and "</div>" is simply removed.
        this.messageBody = removeHtmlTags(messageBody.replace("<br>", "\n").replace("<div>", "\n"));
    }

    public String toJson() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }

    /**
     * Removes every "<...>" span; a lone "<" without a closing ">" is kept.
     */
    private String removeHtmlTags(String text) {
        return text.replaceAll("<[^>]*>", "");
    }

    @Override
    public String toString() {
        return toJson();
    }

}
