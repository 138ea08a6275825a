package com.nokia.em.bts.rp.master.connection;

/**
 * Told when the connection to the BTS is made or lost.
 */
public interface ConnectionInfoListener {

    /**
     * Called each time the connection comes up, including after a reconnect.
     */
    void btsConnected();

    /**
     * Called each time it goes down.
     */
    void btsDisconnected();
}
