/*
 * Tests TimeSyncClock through its SyncListener, which records each callback in a small queue so a
 * test reads the outcome with take or a timed poll under the class-wide ten-second timeout. The
 * tests check that a sync started by startSync completes only once both an offset and a zone are
 * set, and that stop or clearZone ends it as failed. They also check that the calendar takes the
 * zone and offset only once the clock is ready, and they restore the static switches they change.
 */
package com.nokia.em.bts.rp.master.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.Message;

@Timeout(10)
class TimeSyncClockTest {

    /**
     * Picks a zone other than the JVM default, so checks that tell the clock's zone from
     * TimeZone.getDefault() hold on any machine; on a Tokyo machine it is Lima.
     */
    private static final TimeZone ZONE = TimeZone.getTimeZone(
            TimeZone.getDefault().getID().equals("Asia/Tokyo") ? "America/Lima" : "Asia/Tokyo");

    private final TimeSyncClock clock = new TimeSyncClock();

    /**
     * With capacity 4, add throws IllegalStateException once four callbacks are left unread.
     */
    private final BlockingQueue<String> told = new ArrayBlockingQueue<>(4);

    private final SyncListener listener = new SyncListener() {
        public void timeSynchronized() {
            told.add("synchronized");
        }

        public void timeSyncFailed() {
            told.add("failed");
        }
    };

    @Test
    void syncWaitsForOffsetAndZone() throws Exception {
        clock.startSync(listener);
        clock.setTimeOffset(1_000);
        // A 200 ms poll that returns null shows that an offset alone does not complete the sync.
        assertNull(told.poll(200, TimeUnit.MILLISECONDS));

        clock.setTimeZone(ZONE);
        assertEquals("synchronized", told.take());
    }

    @Test
    void stopOrClearZoneEndsTheSyncAsFailed() throws Exception {
        clock.startSync(listener);
        clock.stop();
        assertEquals("failed", told.take());

        // A fresh clock is used so the second failed notice can only come from clearZone.
        TimeSyncClock other = new TimeSyncClock();
        other.startSync(listener);
        other.clearZone();
        assertEquals("failed", told.take());
    }

    @Test
    void setTimeZoneTellsTheRegisteredListener() throws Exception {
        // The listener is told even though no offset was set and startSync was never called.
        clock.setListener(listener);
        clock.setTimeZone(ZONE);
        assertEquals("synchronized", told.take());
    }

    @Test
    void calendarCarriesZoneAndOffsetOnceReady() {
        clock.setTimeZone(ZONE);
        // With no offset the clock is not ready, so the calendar keeps the default zone despite
        // setTimeZone.
        assertEquals(TimeZone.getDefault(), clock.getCalendar().getTimeZone());

        clock.setTimeOffset(3_600_000);
        assertTrue(clock.isReady());
        Calendar calendar = clock.getCalendar();
        assertEquals(ZONE, calendar.getTimeZone());
        // The 1 000 ms delta covers the time between building the calendar and reading
        // currentTimeMillis.
        assertEquals(3_600_000, calendar.getTimeInMillis() - System.currentTimeMillis(), 1_000);

        clock.setTimeOffset(3_000_000_999L);
        // This offset is larger than Integer.MAX_VALUE. The expected 3_000_000_000 with a 1 000 ms
        // delta also accepts 3_000_000_999.
        assertEquals(3_000_000_000L, clock.getCalendar().getTimeInMillis() - System.currentTimeMillis(), 1_000);

        clock.reset();
        assertFalse(clock.isReady());
        assertEquals(System.currentTimeMillis(), clock.getCalendar().getTimeInMillis(), 1_000);
    }

    @Test
    void adjustmentsChangeNeitherTheOutcomeOfASyncNorTheTime() throws Exception {
        // adjustments is static and shared by every clock, so the finally block puts it and
        // Message.stateFlag back to their defaults for later tests.
        TimeSyncClock.adjustments = 1;
        try {
            clock.startSync(listener);
            // with adjustments counted the task waits for a change even when the clock is ready
            while (Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> t.getName().equals("SyncTask") && t.getState() == Thread.State.WAITING)) {
                // Polls until a thread named SyncTask is WAITING, so the offset and zone are set
                // only after the task has parked. If it never parks, @Timeout ends the test.
                Thread.sleep(5);
            }
            clock.setTimeOffset(3_000_000_999L);
            clock.setTimeZone(ZONE);
            assertEquals("synchronized", told.take());
            // A second empty poll shows that the sync reports only once.
            assertNull(told.poll(200, TimeUnit.MILLISECONDS));

            assertEquals(3_000_000_999L, clock.getCalendar().getTimeInMillis() - System.currentTimeMillis(), 1_000);
        } finally {
            TimeSyncClock.adjustments = 0;
            Message.stateFlag = false;
        }
    }

    @Test
    void forcedTimeZoneAppliesBeforeTheClockIsReady() {
        System.setProperty(MasterContext.TIME_ZONE_FORCED, "true");
        try {
            clock.setTimeZone(ZONE);
            assertEquals(ZONE, clock.getCalendar().getTimeZone());
        } finally {
            System.clearProperty(MasterContext.TIME_ZONE_FORCED);
        }
    }
}
