package com.nokia.em.bts.rp.master.time;

/**
 * Told how a time synchronisation ended.
 */
public interface SyncListener {

    /**
     * Called when a synchronisation succeeds.
     */
    void timeSynchronized();

    /**
     * Called when a synchronisation fails.
     */
    void timeSyncFailed();
}
