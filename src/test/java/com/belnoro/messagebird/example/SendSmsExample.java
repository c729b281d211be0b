package com.belnoro.messagebird.example;

import com.belnoro.messagebird.client.MessageBirdClient;
import com.belnoro.messagebird.model.SmsMessageInfo;
import com.belnoro.messagebird.model.SmsResponse;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Example caller: a Spring context builds MessageBirdClient from the sms.* system properties, sends
 * the SMS given as arguments (receiver, text) and prints the answer, then the balance.
 */
public final class SendSmsExample {

    public static void main(String[] args) throws Exception {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(MessageBirdClient.class)) {
            final MessageBirdClient client = context.getBean(MessageBirdClient.class);
            final SmsResponse response = client.sendSmsMessage(args[0], args[1]);
            if (response == null) {
                System.out.println("No message was sent.");
            } else {
                System.out.println("Message " + response.getId());
                for (SmsMessageInfo recipient : response.getRecipients().getItems()) {
                    System.out.println("  to " + recipient.getRecipient() + ": " + recipient.getSent() + " at "
                            + recipient.getStatusDatetime());
                }
            }
            System.out.println("Balance: " + client.getBalance());
        }
    }
}
