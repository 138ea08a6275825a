package com.nokia.em.bts.rp.master.connection;

/**
 * Subscribes to the notifications of the BTS.
 */
public interface NotificationListener {
}
