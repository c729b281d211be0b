/*
 * Checks how the SmsMessage constructor normalizes its input with the "+31" country prefix. The
 * receiver becomes digits only, with 31 in front. The sender loses its tags and is cut to eleven
 * characters. In the body, breaks and block tags become newlines.
 */
package com.belnoro.messagebird.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.belnoro.messagebird.exceptions.InvalidSmsReceiverException;

import org.junit.jupiter.api.Test;

class SmsMessageTest {

    private static SmsMessage message(String sender, String receiver, String body) throws Exception {
        return new SmsMessage(sender, receiver, body, "+31");
    }

    @Test
    void receiverGetsTheCountryPrefixAndOnlyDigits() throws Exception {
        assertEquals("31612345678", message("Me", "0612345678", "x").getReceiver());
        // The 0031 form and the +31 form with separators both reduce to the same digits, so the
        // country code is not added a second time.
        assertEquals("31612345678", message("Me", "0031612345678", "x").getReceiver());
        assertEquals("31612345678", message("Me", "+31 (6) 12-34-56-78", "x").getReceiver());
    }

    @Test
    void receiverThatIsNotANumberIsRefused() {
        // A '+' inside the number, not at its start, is refused, and so is a number of only three
        // digits.
        assertThrows(InvalidSmsReceiverException.class, () -> message("Me", "0612+345678", "x"));
        assertThrows(InvalidSmsReceiverException.class, () -> message("Me", "061", "x"));
    }

    @Test
    void senderLosesItsTagsAndIsCutToElevenCharacters() throws Exception {
        assertEquals("MyCompanyAl", message("<b>MyCompanyAlerts</b>", "0612345678", "x").getSender());
    }

    @Test
    void bodyTurnsBreaksIntoNewlinesAndLosesOtherTags() throws Exception {
        assertEquals("Hello\nthere\nall", message("Me", "0612345678", "<b>Hello</b><br>there<div>all</div>")
                .getMessageBody());
    }
}
