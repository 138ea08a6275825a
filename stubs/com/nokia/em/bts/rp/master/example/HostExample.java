// Example that does the platform host's part (the host itself is not rebuilt):
// it starts the connection service with a clock, connects, synchronises the
// time, parses the XML files named on its command line and shuts down.
package com.nokia.em.bts.rp.master.example;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.TimeZone;

import com.nokia.em.bts.rp.master.connection.ConnectionInfoListener;
import com.nokia.em.bts.rp.master.connection.HandShakeListener;
import com.nokia.em.bts.rp.master.connection.Response;
import com.nokia.em.bts.rp.master.connection.SnapshotBTSConnectionImpl;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.message.XmlMessageParser;
import com.nokia.em.bts.rp.master.time.SyncListener;
import com.nokia.em.bts.rp.master.time.TimeSyncClock;

public final class HostExample {

    private HostExample() {
    }

    public static void main(String[] args) throws Exception {
        TimeSyncClock clock = new TimeSyncClock();
        SnapshotBTSConnectionImpl connection = new SnapshotBTSConnectionImpl(clock);
        connection.start();
        connection.addConnectionInfoListener(new ConnectionInfoListener() {
            public void btsConnected() {
                System.out.println("connection: BTS connected");
            }

            public void btsDisconnected() {
                System.out.println("connection: BTS disconnected");
            }
        });
        connection.addHandShakeListener(new HandShakeListener() {
            public void setStatus(int status) {
                System.out.println("handshake: status " + status);
            }

            public void mccMismatch(int networkMcc, int btsMcc) {
                System.out.println("handshake: MCC mismatch " + networkMcc + " / " + btsMcc);
            }

            public void mncMismatch(int networkMnc, int btsMnc) {
                System.out.println("handshake: MNC mismatch " + networkMnc + " / " + btsMnc);
            }
        });
        connection.connect("localhost", 0);
        while (!connection.isBTSConnected()) {
            Thread.sleep(10);
        }
        System.out.println("connected: " + connection.isBTSConnected());

        clock.startSync(new SyncListener() {
            public void timeSynchronized() {
                System.out.println("time sync: synchronized");
            }

            public void timeSyncFailed() {
                System.out.println("time sync: failed");
            }
        });
        clock.setTimeOffset(90_000);
        clock.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = clock.getCalendar();
        System.out.println("clock: " + calendar.getTime() + " in " + calendar.getTimeZone().getID());

        XmlMessageParser parser = new XmlMessageParser();
        for (String file : args) {
            try {
                Message message = parser.parseMessage(new Response(Files.readString(Path.of(file)), 200));
                System.out.println(file + ": " + (message == null ? "no message" : message.getClass().getName()));
            } catch (InstantiationException e) {
                System.out.println(file + ": " + e);
            }
        }

        connection.deleteTempFiles(0);
        connection.disconnect();
        System.out.println("connected: " + connection.isBTSConnected());
        connection.stop();
        connection.destroy();
    }
}
