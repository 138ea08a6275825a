package com.nokia.em.bts.rp.master.connection;

/**
 * Told the outcome of the handshake with the BTS.
 */
public interface HandShakeListener {

    /**
     * The snapshot tests expect 2 for an invalid request and 1 for a valid one.
     */
    void setStatus(int status);

    void mccMismatch(int networkMcc, int btsMcc);

    void mncMismatch(int networkMnc, int btsMnc);
}
