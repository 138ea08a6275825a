/*
 * Runs a background wait on a TimeSyncClock's shared lock until the clock reports ready (offset
 * and zone both set) or has been cleared by stop or clearZone, then tells the SyncListener whether
 * synchronization succeeded. The waiting thread is woken by the clock's notifyAll calls.
 * doInBackground only returns once that condition holds, and onFinished re-reads isReady to pick
 * the listener callback.
 */
package com.nokia.em.bts.rp.master.time;

import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class SyncTask extends WorkerThread {
    final TimeSyncClock clock;
    private final SyncListener listener;

    SyncTask(TimeSyncClock timeSyncClock, SyncListener listener) {
        clock = timeSyncClock;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground() throws Exception {
        // Read before taking the lock; a non-zero count flips Message.stateFlag and forces at
        // least one wait, even when the clock is already ready.
        int amnt = TimeSyncClock.adjustments;
        synchronized (clock.lock) {
            clock.log.debug(strings[1]);
            boolean time_changed = true;
            if (amnt != 0) {
                Message.stateFlag = !Message.stateFlag;
                time_changed = false;
            }
            // wait until the clock is ready or its state has been cleared
            while (!time_changed || (!clock.isReady() && !clock.cleared)) {
                // wait releases the lock so setters can run; after any wake-up the flag becomes
                // true, so only readiness or cleared can end the loop.
                clock.lock.wait();
                time_changed = true;
            }
            clock.log.debug(strings[0] + clock.timeZone.getID() + " " + clock.offset);
            return Boolean.TRUE;
        }
    }

    @Override
    protected void onFinished() {
        // A clock ended by stop or clearZone is cleared but not ready, so it reports failure here.
        if (clock.isReady()) {
            listener.timeSynchronized();
            return;
        }
        listener.timeSyncFailed();
    }

    private static final String[] strings;

    static {
        strings = new String[] { decode(""), decode("") };
    }

    // XOR with a repeating five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 39;
                    break;
                case 2:
                    key = 3;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
