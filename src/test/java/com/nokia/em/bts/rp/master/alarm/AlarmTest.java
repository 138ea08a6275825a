/*
 * Checks Alarm as built from an ElementMessage over parsed XML. It covers each value carried over,
 * an empty alarm matching the no-argument Alarm, value-based equality and hashing untouched by the
 * static debugCounter, the long-description limit, extra fields, and toXml failing with a DOM name
 * error.
 */
package com.nokia.em.bts.rp.master.alarm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.w3c.dom.DOMException;

import com.nokia.em.bts.rp.master.message.ElementMessage;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.FileCompressionUtil;

class AlarmTest {

    /**
     * Holds one child per property that ElementMessage reads. The equality test derives variants
     * with String.replace, so each fragment it replaces, such as "<cellId>12", must stay in this
     * text or the variant would equal the original.
     */
    private static final String XML = "<alarm><severity>24</severity><cellId>12</cellId><siteId>3</siteId>"
            + "<trxId>4</trxId><channelId>5</channelId><specificProblem>7001</specificProblem>"
            + "<identity><unitName>TRX-4</unitName><faultClass>hw</faultClass><location>rack 2</location></identity>"
            + "<description>Transmitter power too low</description>"
            + "<parameters><power>12</power></parameters><extraParameters><band>900</band></extraParameters>"
            + "<sourceName>BTS-1</sourceName><eventTime>1700</eventTime><ackState>1</ackState>"
            + "<retryCount>2</retryCount><causeCode>9</causeCode><flags>6</flags><layer>1</layer>"
            + "<textDetail>detail</textDetail><subCode>8</subCode><note>note</note><count>1</count>"
            + "<items><item><type>1</type><id>2</id><value>3</value></item></items><priority>3</priority></alarm>";

    private static Alarm alarm(String xml) {
        // Each call parses a fresh DOM, so alarms compared below never share a node and can only
        // match by value.
        return new Alarm(new ElementMessage(135, FileCompressionUtil.parseXmlString(xml)));
    }

    @Test
    void alarmCarriesTheValuesOfItsMessage() {
        Alarm alarm = alarm(XML);

        assertEquals(24, alarm.getSeverity());
        assertEquals(12, alarm.getCellId());
        assertEquals(5, alarm.getChannelId());
        assertEquals("7001", alarm.getSpecificProblem());
        assertEquals("TRX-4", alarm.getIdentity().getUnitName());
        assertEquals("rack 2", alarm.getIdentity().getLocation());
        assertEquals("Transmitter power too low", alarm.getDescription());
        // The power entry of the parameters comes back as the trimmed text "12", not as a number.
        assertEquals("12", alarm.getParameter("power"));
        assertEquals(Map.of("band", "900"), alarm.getExtraParameters());
        assertEquals("BTS-1", alarm.getSourceName());
        assertEquals(9, alarm.getCauseCode());
        assertEquals("note", alarm.getNote());
        assertEquals(1, alarm.getItems().size());
        assertEquals(3, alarm.getItems().get(0).getValue());
        assertEquals(3, alarm.getPriority());
    }

    @Test
    void absentValuesGiveTheDefaultAlarm() {
        // With no children, every getter falls back, for example to -1 for the cell id and to an
        // empty item list, and the result must equal new Alarm().
        Alarm alarm = alarm("<alarm/>");

        assertEquals(new Alarm(), alarm);
        assertEquals(-1, alarm.getCellId());
        assertTrue(alarm.getItems().isEmpty());
    }

    @Test
    void alarmsFromEqualMessagesAreEqualAndADifferingValueIsNot() {
        Alarm alarm = alarm(XML);

        assertEquals(alarm(XML), alarm);
        assertEquals(alarm(XML).hashCode(), alarm.hashCode());
        // Each variant changes one field (the cell id, an item value, the identity's unit name or
        // the note), and each must break equality.
        assertNotEquals(alarm(XML.replace("<cellId>12", "<cellId>13")), alarm);
        assertNotEquals(alarm(XML.replace("<value>3", "<value>4")), alarm);
        assertNotEquals(alarm(XML.replace("TRX-4", "TRX-5")), alarm);
        assertNotEquals(alarm(XML.replace("<note>note", "<note>other")), alarm);
    }

    @Test
    void equalityAndHashDoNotDependOnTheDebugCounter() {
        Alarm alarm = alarm(XML);
        // The set is filled before debugCounter changes, so contains succeeds only if the hash
        // stays the same.
        Set<Alarm> alarms = new HashSet<>(List.of(alarm));
        Alarm.debugCounter = 1;
        try {
            assertEquals(new Alarm(), new Alarm());
            assertTrue(alarms.contains(alarm));
            assertFalse(Message.debugEnabled);
        } finally {
            // Both statics are reset in finally so that later tests start from the defaults.
            Alarm.debugCounter = 0;
            Message.debugEnabled = false;
        }
    }

    @Test
    void descriptionIsLongPastNineteenCharactersAndExtraFieldsAreKept() {
        Alarm alarm = new Alarm();
        // Twenty characters count as long and nineteen do not, so the limit lies between them;
        // null is not long.
        alarm.setDescription("12345678901234567890");
        assertTrue(alarm.hasLongDescription());
        alarm.setDescription("1234567890123456789");
        assertFalse(alarm.hasLongDescription());
        alarm.setDescription(null);
        assertFalse(alarm.hasLongDescription());

        alarm.putExtraField("operator", "op1");
        assertEquals("op1", alarm.getExtraField("operator"));
    }

    @Test
    void toXmlCannotNameItsHiddenElement() {
        // its element name is a hidden (empty) constant, which no XML element may have
        DOMException e = assertThrows(DOMException.class, () -> alarm(XML).toXml());
        // Checking the code ties the failure to the element name rather than to any other DOM
        // error.
        assertEquals(DOMException.INVALID_CHARACTER_ERR, e.code);
    }
}
