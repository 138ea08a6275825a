/*
 * Runs one connect cycle for a SnapshotBTSConnectionImpl on a worker thread. work() builds a
 * HandShakeRequest with the valid flag cleared and empty codes, sets the connection's connected
 * flag, and starts a HandshakeWorker. It then blocks on the connection's monitor until
 * disconnect() clears the flag and calls notify. If setup throws, the flag is cleared, the error
 * is logged and reEstablishConnection() is called. finished() deletes temporary files, reports the
 * closed connection to MasterContext and listeners, and leaves connected false.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.tool.WorkerThread;

class ConnectWorker extends WorkerThread {

    final SnapshotBTSConnectionImpl connection;

    // Message texts, stored encoded and decoded on class load
    private static final String[] STRINGS = { decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("") };

    /**
     * XORs each character with one of five keys picked by its index mod 5, so the cycle repeats
     * every five characters; index 7 gives 7 % 5 = 2 and key 107. The result is interned.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 43;
                break;
            case 1:
                key = 125;
                break;
            case 2:
                key = 107;
                break;
            case 3:
                key = 112;
                break;
            default:
                key = 44;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor
     * 
     * @param connection
     *            The connection object.
     */
    ConnectWorker(SnapshotBTSConnectionImpl connection) {
        this.connection = connection;
    }

    @Override
    protected Object work() {

        try {

            HandShakeRequest hs = new HandShakeRequest();
            hs.setValid(false); // Clears the flag
            hs.setMcc(""); //$NON-NLS-1$
            hs.setMnc(""); //$NON-NLS-1$

            // Set before the HandshakeWorker starts and before the wait loop, so the loop below
            // blocks instead of falling straight through.
            connection.connected = true;
            connection.logger.debug(STRINGS[3]);
            new HandshakeWorker(this, hs).start();
            // Waits on the same monitor that disconnect() holds when it clears connected and calls
            // notify; the while loop rechecks the flag after every wakeup.
            synchronized (connection) {
                try {
                    while (connection.connected) {
                        connection.wait();
                    }
                } catch (Exception e) {
                    // An interrupt or other exception ends the wait and is only logged; connected
                    // may still be true here, and control goes on to the normal exit log.
                    connection.logger.debug(STRINGS[5], e);
                }
            }
            connection.logger.debug(STRINGS[4]);
        } catch (Exception exception) {
            // Failure path: the flag is cleared before reEstablishConnection(), which only
            // notifies listeners while connected is true.
            connection.connected = false;
            connection.logger.error(
                    STRINGS[2], exception);
            connection.reEstablishConnection();
        }
        // Both the normal and the failure path return true.
        return Boolean.valueOf(true);
    }

    @Override
    protected void finished() {

        // Passes 4000 ms as the timeout for deleting temporary transfer files.
        connection.deleteTempFiles(4 * 1000);
        connection.logger.debug(STRINGS[0]);
        connection.logger.debug(STRINGS[1]);

        MasterContext.connectionClosed();
        connection.notifyDisconnected();

        // If the wait ended by an exception rather than by disconnect(), connected is still true
        // at this point, and this line clears it.
        connection.connected = false;
    }
}
