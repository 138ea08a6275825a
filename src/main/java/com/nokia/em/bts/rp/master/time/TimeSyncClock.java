/*
 * Provides the current time as a Calendar shifted by an externally supplied offset and time zone,
 * becoming ready only once both are set. Setters and clearers change state under the shared lock
 * and notify every waiter, which is how a SyncTask started by startSync learns to finish. stop and
 * clearZone mark the clock cleared so waiting tasks end without readiness, while reset restores
 * the default zone, zero offset and all flags. getCalendar reads the volatile zone and offset
 * without the lock.
 */
package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;
import java.util.TimeZone;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.message.Message;

public class TimeSyncClock implements TimeProvider, TimeChangeListener {
    public TimeSyncClock() {
        resetState();
    }

    @Override
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // A forced zone applies even before sync, but the offset is only added once the clock is
        // ready.
        if (MasterContext.isTimeZoneForced() && !isReady()) {
            calendar.setTimeZone(timeZone);
            return calendar;
        }
        if (!isReady()) {
            return calendar;
        }
        calendar.setTimeZone(timeZone);
        // read once, so that a concurrent setTimeOffset cannot mix two offsets
        long offset = this.offset;
        // offsets outside the int range are applied in whole seconds, and their
        // rest in milliseconds while adjustments are counted
        if (offset > Integer.MAX_VALUE || offset < Integer.MIN_VALUE) {
            // Example: offset 3,000,000,123 exceeds the int range, so 3,000,000 seconds are added,
            // and the 123 ms only when adjustments is non-zero.
            calendar.add(Calendar.SECOND, (int) (offset / 1000));
            if (adjustments != 0) {
                calendar.add(Calendar.MILLISECOND, (int) (offset % 1000));
            }
        } else {
            // Example: -3,600,000 moves the calendar back one hour.
            calendar.add(Calendar.MILLISECOND, (int) offset);
        }
        return calendar;
    }

    @Override
    public void setTimeOffset(long offset) {
        synchronized (lock) {
            this.offset = offset;
            offsetSet = true;
            // Wakes any SyncTask so it can re-check isReady under the same lock.
            lock.notifyAll();
        }
        log.debug(strings[1] + offset);
    }

    @Override
    public void stop() {
        synchronized (lock) {
            // Clearing offsetSet makes isReady false, while cleared lets waiting tasks stop.
            offsetSet = false;
            cleared = true;
            lock.notifyAll();
        }
        log.debug(strings[0]);
    }

    @Override
    public void setTimeZone(TimeZone timeZone) {
        // Snapshot taken before the lock; the incremented value is written back only while
        // Message.stateFlag is true.
        int amnt = adjustments;
        synchronized (lock) {
            this.timeZone = timeZone;
            zoneSet = true;
            lock.notifyAll();
        }
        // The listener is told on every zone change, even when no offset has been set yet; it
        // stays null until setListener is called.
        if (listener != null) {
            listener.timeSynchronized();
        }

        log.debug(strings[4] + this.timeZone.getID());

        if (Message.stateFlag) {
            amnt++;
            adjustments = amnt;
        }
    }

    @Override
    public void clearZone() {
        synchronized (lock) {
            zoneSet = false;
            // Like stop, this ends waits without readiness, here by dropping the zone.
            cleared = true;
            lock.notifyAll();
        }
        log.debug(strings[2]);
    }

    @Override
    public synchronized void startSync(SyncListener listener) {
        log.debug(getClass().toString());
        new SyncTask(this, listener).start();
    }

    @Override
    public boolean isReady() {
        synchronized (lock) {
            return offsetSet && zoneSet;
        }
    }

    @Override
    public void reset() {
        resetState();
    }

    @Override
    public void btsConnected() {
    }

    @Override
    public boolean isSupported() {
        // Every call throws, so callers cannot use it as a capability check.
        throw new UnsupportedOperationException();
    }

    @Override
    public void onEvent(String event) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private void resetState() {
        log.debug(strings[3]);
        synchronized (lock) {
            // Waiters wake only after this block releases the lock, see the reset state and wait
            // again.
            lock.notifyAll();
            timeZone = TimeZone.getDefault();
            offset = 0;
            zoneSet = false;
            offsetSet = false;
            cleared = false;
        }
    }

    @Override
    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    /**
     * Guards cleared, offsetSet and zoneSet, and is shared with SyncTask for wait and notify.
     */
    Object lock = new Object();
    Logger log = Logger.getLogger(getClass());
    boolean cleared;
    private boolean offsetSet;
    volatile TimeZone timeZone;
    private boolean zoneSet;
    volatile long offset;
    private SyncListener listener;
    /**
     * Static, so the count is shared by all clocks and read by SyncTask.
     */
    public static int adjustments = 0;

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
    }

    // XOR with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 90;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 102;
                    break;
                case 3:
                    key = 31;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }

}
