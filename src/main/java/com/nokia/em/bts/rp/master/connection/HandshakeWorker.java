package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.tool.WorkerThread;

/**
 * Runs handleHandShake for one request on a thread of its own, reaching the connection through the
 * connect worker's connection field, and returns no result.
 */
class HandshakeWorker extends WorkerThread {

    private final ConnectWorker connectWorker;

    private final HandShakeRequest request;

    HandshakeWorker(ConnectWorker connectWorker, HandShakeRequest request) {
        this.connectWorker = connectWorker;
        this.request = request;
    }

    @Override
    protected Object work() {
        connectWorker.connection.handleHandShake(request);
        return null;
    }
}
