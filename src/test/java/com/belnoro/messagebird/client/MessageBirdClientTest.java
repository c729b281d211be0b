package com.belnoro.messagebird.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belnoro.messagebird.exceptions.InvalidSmsReceiverException;
import com.belnoro.messagebird.model.Balance;
import com.belnoro.messagebird.model.SmsMessageInfo;
import com.belnoro.messagebird.model.SmsResponse;
import com.belnoro.messagebird.model.SmsStatus;
import com.belnoro.messagebird.standin.MessageBirdStandIn;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.sun.net.httpserver.HttpServer;

import jakarta.mail.internet.MimeMessage;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.core.env.MapPropertySource;

/**
 * MessageBirdClient as a Spring context builds it, against the MessageBird stand-in and the SMTP
 * server that email.properties names.
 */
class MessageBirdClientTest {
    @RegisterExtension
    final GreenMailExtension smtp = new GreenMailExtension(ServerSetupTest.SMTP);

    private HttpServer api;

    @AfterEach
    void stopApi() {
        api.stop(0);
    }

    private MessageBirdClient client(double balance, String key) throws IOException {
        api = MessageBirdStandIn.start(0, balance);
        return client(key);
    }

    private MessageBirdClient client(String key) {
        final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.getEnvironment().getPropertySources().addFirst(new MapPropertySource("test", Map.of(
                "sms.messagebird.url", "http://127.0.0.1:" + api.getAddress().getPort(),
                "sms.messagebird.key", key)));
        context.register(MessageBirdClient.class);
        context.refresh();
        return context.getBean(MessageBirdClient.class);
    }

    @Test
    void sendReturnsTheMessageWithItsRecipients() throws Exception {
        final SmsResponse response = client(10, "live_key").sendSmsMessage("0612345678", "Hello <b>there</b>");

        assertNotNull(response.getId());
        assertEquals("Hello there", response.getBody());
        final SmsMessageInfo recipient = response.getRecipients().getItems().iterator().next();
        assertEquals(31612345678L, recipient.getRecipient());
        assertEquals(SmsStatus.SENT, recipient.getSent());
        assertNotNull(recipient.getStatusDatetime());
    }

    @Test
    void balanceIsReadAndALiveSendTakesOneCredit() throws Exception {
        final MessageBirdClient client = client(10, "live_key");
        final Balance before = client.getBalance();
        assertEquals(10, before.getAmount());
        assertEquals("credits", before.getType());

        client.sendSmsMessage("0612345678", "Hi");
        assertEquals(9, client.getBalance().getAmount());
    }

    @Test
    void failedSendsGiveNullOrInvalidReceiver() throws Exception {
        final MessageBirdClient client = client(10, "live_key");
        final InvalidSmsReceiverException refused = assertThrows(InvalidSmsReceiverException.class,
                () -> client.sendSmsMessage("1234567890123456", "Hi"));
        assertTrue(refused.getMessage().contains("no (correct) recipients found"));
        // A null receiver and a number that is too short give null instead of an exception.
        assertNull(client.sendSmsMessage(null, "Hi"));
        assertNull(client.sendSmsMessage("061234", "Hi"));

        api.stop(0);
        api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        api.start();
        final MessageBirdClient failing = client("live_key");
        assertNull(failing.sendSmsMessage("0612345678", "Hi"));
        assertNull(failing.getBalance());
    }

    @Test
    void lowBalanceAfterALiveSendIsMailed() throws Exception {
        // Together with the next test, this places the alert threshold: ending at 5 credits (6 -
        // 1) sends no mail, while ending at 4 (5 - 1) does.
        client(5, "live_key").sendSmsMessage("0612345678", "Hi");

        final MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(1, mails.length);
        assertEquals("admin@localhost", mails[0].getAllRecipients()[0].toString());
        assertEquals("SMS account balance is running low!", mails[0].getSubject());
        assertTrue(GreenMailUtil.getBody(mails[0]).contains("4.0 credits"));
    }

    @Test
    void noMailAtTheMinimumOrWithATestKey() throws Exception {
        client(1, "test_key").sendSmsMessage("0612345678", "Hi");
        api.stop(0);
        client(6, "live_key").sendSmsMessage("0612345678", "Hi");

        assertEquals(0, smtp.getReceivedMessages().length);
    }

    @Test
    void sendSucceedsWhenTheAlertCannotBeMailed() throws Exception {
        // With the SMTP server stopped, the alert for the live send that ends at 0 credits can't
        // be mailed, and the send must still return its answer.
        smtp.stop();
        assertNotNull(client(1, "live_key").sendSmsMessage("0612345678", "Hi"));
    }
}
