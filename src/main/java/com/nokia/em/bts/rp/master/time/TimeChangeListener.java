package com.nokia.em.bts.rp.master.time;

import java.util.TimeZone;

/**
 * What a connection tells a clock about the BTS time.
 */
public interface TimeChangeListener {

    void setTimeOffset(long offset);

    /**
     * The zone comes as a java.util.TimeZone object, not as a zone id.
     */
    void setTimeZone(TimeZone timeZone);

    void clearZone();

    void stop();

    void btsConnected();

    void onEvent(String event);

    void onStart();

    void onPause();

    void onResume();
}
