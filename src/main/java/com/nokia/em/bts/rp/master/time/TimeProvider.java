package com.nokia.em.bts.rp.master.time;

import java.util.Calendar;

/**
 * What the users of the BTS time ask of a clock.
 */
public interface TimeProvider {

    Calendar getCalendar();

    /**
     * The listener is told through timeSynchronized or timeSyncFailed.
     */
    void startSync(SyncListener listener);

    boolean isReady();

    void reset();

    boolean isSupported();

    void setListener(SyncListener listener);
}
