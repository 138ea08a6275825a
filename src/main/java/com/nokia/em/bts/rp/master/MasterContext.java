package com.nokia.em.bts.rp.master;

import java.io.File;
import java.net.URL;

/**
 * Where the master is installed and how it is set up.
 */
public final class MasterContext {

    public static final String fileSeparator = File.separator;

    /** Set to true to apply the clock's time zone before the clock is synchronised. */
    public static final String TIME_ZONE_FORCED = "bts.master.timeZoneForced";

    private MasterContext() {
    }

    /**
     * @return The master's folder: where its classes are loaded from
     */
    public static URL getLocation() {
        // For a class loaded from a jar this is the jar's URL; from a class folder, that folder's
        // URL.
        return MasterContext.class.getProtectionDomain().getCodeSource().getLocation();
    }

    /**
     * Told when the connection to the BTS has closed; the master keeps no
     * state of its own for a connection.
     */
    public static void connectionClosed() {
    }

    public static boolean isTimeZoneForced() {
        // True only when the system property reads "true", in any case; an unset property gives
        // false.
        return Boolean.getBoolean(TIME_ZONE_FORCED);
    }
}
