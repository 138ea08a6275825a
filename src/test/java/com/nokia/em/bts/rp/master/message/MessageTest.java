/*
 * Pins how the XML-backed message classes read and build messages. It covers the parser's result
 * for unmatched, malformed and DTD-bearing input, defaults when a tag is absent, nested and empty
 * elements, the text describe builds for a file transfer, and the values outgoing constructors
 * keep. Ordinary cases parse text with FileCompressionUtil, while cases that need the hidden tag
 * names use a hand-built document.
 */
package com.nokia.em.bts.rp.master.message;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.nokia.em.bts.rp.master.connection.Response;
import com.nokia.em.bts.rp.master.filetransfer.FileEntry;
import com.nokia.em.bts.rp.master.tool.FileCompressionUtil;

// The tag names of the messages are hidden (empty) constants, so no element matches them.
class MessageTest {

    /**
     * Malformed text throws IllegalArgumentException from FileCompressionUtil rather than
     * returning null.
     */
    private static Element xml(String text) {
        return FileCompressionUtil.parseXmlString(text);
    }

    // A document without name checks, so that it can hold elements named as the hidden (empty) tags
    private static Element body() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        // Strict checking is on by default, and with it the createElement calls in hiddenTag would
        // throw a DOMException, as toXml does in AlarmTest.
        document.setStrictErrorChecking(false);
        // appendChild returns the node it added, so the new body element is also the document's
        // root.
        return (Element) document.appendChild(document.createElement("body"));
    }

    private static Element hiddenTag(Element parent, String text) {
        Element element = (Element) parent.appendChild(parent.getOwnerDocument().createElement(""));
        // A null text leaves the element with no child nodes at all.
        if (text != null) {
            element.appendChild(parent.getOwnerDocument().createTextNode(text));
        }
        return element;
    }

    @Test
    void parserGivesNoMessageWhileNoRootTagMatchesAndRejectsMalformedXml() throws Exception {
        XmlMessageParser parser = new XmlMessageParser();

        // An unmatched root gives null rather than an exception.
        assertNull(parser.parseMessage(new Response("<message><header><id>7</id></header><body/></message>", 200)));
        // Truncated XML surfaces as InstantiationException, the checked exception that
        // MessageFactory.parseMessage declares.
        assertThrows(InstantiationException.class, () -> parser.parseMessage(new Response("<message><header>", 200)));
        // the DTD is not fetched, so its absence does not matter
        assertNull(parser.parseMessage(new Response(
                "<!DOCTYPE message SYSTEM \"missing/message.dtd\"><message><header><id>7</id></header></message>", 200)));
    }

    @Test
    void errorMatchingTheLastValueGivesAnInvalidMessageWithTheDebugLevelSet() throws Exception {
        Element body = body();
        hiddenTag(body, " ");
        // debugLevel is static, so it is reset in finally to keep other tests on level 0.
        EmptyMessage.debugLevel = 1;
        try {
            XmlMessage message = new XmlMessage(5, body);
            assertFalse(message.isValid());
            assertEquals(68, message.getCode());
        } finally {
            EmptyMessage.debugLevel = 0;
        }
    }

    @Test
    void emptyElementsAreSkipped() throws Exception {
        Element body = body();
        // The body holds one bare tag and one tag with two children, one bare and one with text.
        // The expected two entries, the second named alarms.log, pin how FileListMessage walks
        // them.
        hiddenTag(body, null);
        Element file = hiddenTag(body, null);
        hiddenTag(file, null);
        hiddenTag(file, "alarms.log");

        assertNull(new TextMessage(1, body).getText());
        List<FileEntry> entries = new FileListMessage(1, body).getEntries();
        assertEquals(2, entries.size());
        assertEquals("alarms.log", entries.get(1).getName());
    }

    @Test
    void xmlMessageTakesTextOnlyChildrenAndRejectsElementChildren() throws Exception {
        XmlMessage message = new XmlMessage(5, xml("<status>ok</status>"));

        assertTrue(message.isValid());
        assertEquals(-1, message.getCode());
        // The description is the class's simple name followed by the id, here 5.
        assertEquals("XmlMessage5", message.getDescription());
        assertThrows(InstantiationException.class, () -> new XmlMessage(5, xml("<status><code>1</code></status>")));
    }

    @Test
    void transferListTakesTextAndRejectsAnUnknownElement() throws Exception {
        assertEquals(-1, new TransferListMessage(1, xml("<list>text</list>")).getStatus());
        assertThrows(InstantiationException.class, () -> new TransferListMessage(1, xml("<list><file/></list>")));
    }

    @Test
    void messagesWithoutTheirElementTakeTheirDefaults() throws Exception {
        // None of these element names match the hidden tags, so each class falls back: 34 for
        // codes and status, null text, empty lists, and -1 for the transfer code.
        Element node = xml("<body><file><host>bts1</host></file><code>1</code></body>");

        assertEquals(34, new CodeMessage(1, node).getCode());
        assertEquals(34, new ResultMessage(1, node).getStatus());
        assertEquals(34, new TagMessage(1, node).getCode());
        assertEquals(34, new XmlMessage2(1, node).getMessageCode());
        assertNull(new TextMessage(1, node).getText());
        assertTrue(new FileListMessage(1, node).getEntries().isEmpty());
        assertEquals(0, new TransferArrayMessage(1, node).getEntries().length);
        FileTransferMessage transfer = new FileTransferMessage(1, node);
        assertTrue(transfer.getEntries().isEmpty());
        assertEquals(-1, transfer.getCode());
    }

    @Test
    void fileTransferDescribesItsEntryWithOffsetOrSequence() {
        FileEntry entry = new FileEntry();
        entry.setFileName("alarms.log");
        entry.setHost("bts1");
        entry.setUserName("admin");
        entry.setPassword("secret".toCharArray());

        // The text is the name, host and user, then "***" instead of the password, then sequence
        // 2. The long form adds the name again and offset 4096, while the int form appends only 9.
        assertEquals("alarms.logbts1admin***2alarms.log4096", new FileTransferMessage(3, entry, 2, 4096L).describe());
        assertEquals("alarms.logbts1admin***29", new FileTransferMessage(3, entry, 2, 9).describe());
    }

    @Test
    void outgoingMessagesKeepWhatTheyAreBuiltWith() {
        FileEntry entry = new FileEntry();

        assertEquals(65, new CodeMessage(1, 65).getCode());
        assertEquals(37, new TagMessage(1, 37).getCode());
        assertFalse(new XmlMessage(1, false).isValid());
        assertEquals(75, new XmlMessage2(1, 75).getMessageCode());
        // FileEntry does not override equals, so this list matches only because it holds the very
        // same entry.
        assertEquals(List.of(entry), new FileListMessage(1, entry).getEntries());
    }
}
