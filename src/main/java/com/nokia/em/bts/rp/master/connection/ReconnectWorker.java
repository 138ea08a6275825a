package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Calls reEstablishConnection on the given connection from the thread that WorkerThread.start
 * creates, so the caller does not wait for it.
 */
class ReconnectWorker extends WorkerThread {

    private final SnapshotBTSConnectionImpl connection;

    ReconnectWorker(SnapshotBTSConnectionImpl connection) {
        this.connection = connection;
    }

    @Override
    protected Object work() {
        connection.reEstablishConnection();
        return null;
    }
}
