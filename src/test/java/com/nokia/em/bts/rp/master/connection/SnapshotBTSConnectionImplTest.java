/*
 * Exercises SnapshotBTSConnectionImpl with a TimeSyncClock. Each test starts the service, and
 * teardown disconnects, joins any connect worker thread it recorded, then stops and destroys it.
 * Callbacks arrive on worker threads, so the listeners write into a thread-safe list, and the
 * tests poll it or the connected flag in 5 ms sleeps; the class timeout of 10 seconds ends any
 * wait that never finishes. Worker threads are found by name, which WorkerThread sets to the
 * subclass's simple name.
 */
package com.nokia.em.bts.rp.master.connection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.time.TimeSyncClock;

@Timeout(10)
class SnapshotBTSConnectionImplTest {

    private final SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(new TimeSyncClock());

    /**
     * Copy-on-write, so adds from worker threads and reads from the test thread need no locking.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();

    private Thread worker;

    @BeforeEach
    void startService() {
        connection.start();
    }

    @AfterEach
    void stopService() throws InterruptedException {
        // Disconnecting first and then joining means stop and destroy run only after the connect
        // worker thread has ended.
        connection.disconnect();
        if (worker != null) {
            worker.join();
        }
        connection.stop();
        connection.destroy();
    }

    private HandShakeListener handShakeListener(List<String> told) {
        return new HandShakeListener() {
            public void setStatus(int status) {
                told.add("status " + status);
            }

            public void mccMismatch(int networkMcc, int btsMcc) {
                told.add("mcc");
            }

            public void mncMismatch(int networkMnc, int btsMnc) {
                told.add("mnc");
            }
        };
    }

    private ConnectionInfoListener connectionInfoListener(String name) {
        return new ConnectionInfoListener() {
            public void btsConnected() {
                told.add(name + " connected");
            }

            public void btsDisconnected() {
                told.add(name + " disconnected");
            }
        };
    }

    private static Set<Thread> threads(String name) {
        // Only live threads appear in getAllStackTraces, so a worker that has already ended is not
        // returned.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals(name))
                .collect(Collectors.toSet());
    }

    private void connectAndWait() throws InterruptedException {
        // Taking the names before connect makes the difference exactly the new ConnectWorker. One
        // is expected, and it is kept for teardown.
        Set<Thread> before = threads("ConnectWorker");
        connection.connect("localhost", 0);
        while (!connection.isBTSConnected()) {
            Thread.sleep(5);
        }
        Set<Thread> workers = threads("ConnectWorker");
        workers.removeAll(before);
        assertEquals(1, workers.size());
        worker = workers.iterator().next();
    }

    @Test
    void startRunsWithoutASnapshot() {
        // Right after start, with no connection made, the time difference is 0.
        assertEquals(0, connection.getTimeDiff1900Century());
        assertFalse(connection.isBTSConnected());
    }

    @Test
    void connectHandsTheInvalidRequestToEachHandShakeListenerOnce() throws Exception {
        List<String> removedTold = new CopyOnWriteArrayList<>();
        HandShakeListener listener = handShakeListener(told);
        HandShakeListener removed = handShakeListener(removedTold);
        connection.addHandShakeListener(listener);
        // The same listener is added twice, yet only one status is expected, and the removed
        // listener must hear nothing.
        connection.addHandShakeListener(listener);
        connection.addHandShakeListener(removed);
        connection.removeHandShakeListener(removed);

        connectAndWait();
        while (told.isEmpty()) {
            Thread.sleep(5);
        }
        // Joining every HandshakeWorker thread after the first callback makes sure no late
        // callback arrives before the list is checked.
        for (Thread handshake : threads("HandshakeWorker")) {
            handshake.join();
        }

        assertEquals(List.of("status 2"), told);
        assertTrue(removedTold.isEmpty());
    }

    @Test
    void validRequestWithUnparsableCodesGetsStatusOne() {
        HandShakeRequest request = new HandShakeRequest();
        request.setValid(true);
        request.setMcc("244");
        request.setMnc("05");
        connection.addHandShakeListener(handShakeListener(told));

        // This is called directly on the test thread, so the list is complete when it returns.
        connection.handleHandShake(request);

        assertEquals(List.of("status 1"), told);
    }

    @Test
    void listenersFollowTheConnectionState() throws Exception {
        ConnectionInfoListener first = connectionInfoListener("first");
        connection.addConnectionInfoListener(first);
        connectAndWait();
        connection.addConnectionInfoListener(connectionInfoListener("second"));
        connection.reEstablishConnection();
        connection.removeConnectionInfoListener(first);
        connection.startReconnectWorker();
        // Five callbacks are awaited before disconnect, whose notice to second makes the sixth;
        // first gets nothing after its removal.
        while (told.size() < 5) {
            Thread.sleep(5);
        }

        connection.disconnect();
        worker.join();
        assertFalse(connection.isBTSConnected());
        assertEquals(List.of("first disconnected", "second connected", "first connected", "second connected",
                "second connected", "second disconnected"), told);
    }

    @Test
    void deleteTempFilesRemovesOnlyFilesOlderThanTheTimeout(@TempDir Path folder) throws Exception {
        // The temp folder is taken from this system property, which is cleared in finally so other
        // tests see the default.
        System.setProperty(FileTransferManager.TEMP_FOLDER, folder.toString());
        long now = System.currentTimeMillis();
        File old = folder.resolve("old").toFile();
        File recent = folder.resolve("recent").toFile();
        File fresh = folder.resolve("fresh").toFile();
        for (File file : List.of(old, recent, fresh)) {
            assertTrue(file.createNewFile());
        }
        // The files sit 60, 8 and 2 seconds back, and the call with 30_000 must remove only the
        // 60-second one.
        old.setLastModified(now - 60_000);
        recent.setLastModified(now - 8_000);
        fresh.setLastModified(now - 2_000);
        try {
            connection.deleteTempFiles(30_000);
            assertFalse(old.exists());
            assertTrue(recent.exists());

            connection.deleteTempFiles(0);
            assertFalse(recent.exists());
            assertTrue(fresh.exists());
        } finally {
            System.clearProperty(FileTransferManager.TEMP_FOLDER);
        }
    }
}
