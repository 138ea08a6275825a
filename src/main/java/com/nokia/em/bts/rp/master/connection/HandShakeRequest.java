/*
 * Carries what handleHandShake reads: a valid flag and the MCC and MNC as text, set through
 * setters before hand-over and not parsed here. Every field starts false, null or 0 until set.
 */
package com.nokia.em.bts.rp.master.connection;

/**
 * The network codes that the handshake compares with the BTS's.
 */
public class HandShakeRequest {

    private boolean valid;

    private String mcc;

    private String mnc;

    private int status;

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getMnc() {
        return mnc;
    }

    public int getStatus() {
        return status;
    }
}
