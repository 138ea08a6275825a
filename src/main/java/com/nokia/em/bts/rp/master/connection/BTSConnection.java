/*
 * Declares what callers need from a link to one BTS: its BTS and session ids, connecting,
 * disconnecting and re-establishing, sending messages and receiving them per scenario, and
 * registering listeners for the handshake, connection state, time changes and notifications. It
 * also exposes the time offset, the file transfer factory, the secure and write-access flags, and
 * deletion of temporary files.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeChangeListener;

/**
 * A connection of the element manager to one BTS.
 */
public interface BTSConnection {

    void setBTSId(int btsId);

    int getBTSId();

    void setSessionId(int sessionId);

    int getSessionId();

    void addHandShakeListener(HandShakeListener listener);

    void removeHandShakeListener(HandShakeListener listener);

    long getTimeOffset();

    long getTimeDiff1900Century();

    boolean isTimeOffsetSet();

    boolean sendToBTS(Message message);

    /**
     * Replies are read per scenario id, which is the int that createScenario returns or is given.
     * The second form adds a timeout.
     */
    Message receiveFromBTS(int scenarioId);

    Message receiveFromBTS(int scenarioId, long timeout);

    void addMessageFactory(MessageFactory factory);

    int createScenario();

    void createScenario(int id);

    int createScenario(boolean b);

    void createScenario(int id, boolean b);

    void deleteScenario(int id);

    void disconnect();

    void deleteTempFiles(long timeout);

    void reEstablishConnection();

    void subscribeNotification(NotificationListener listener);

    void unsubscribeNotification(NotificationListener listener);

    boolean isBTSConnected();

    String getLocalIPAddress();

    void interruptScenario(int scenarioId);

    Scenario getScenario(int id);

    void connect(String host, int port);

    void addConnectionInfoListener(ConnectionInfoListener listener);

    void removeConnectionInfoListener(ConnectionInfoListener listener);

    void addTimeZoneChangeListener(TimeChangeListener listener);

    FileTransferFactory getFileTransferFactory();

    boolean isNtpTimeExpected();

    boolean isSecureConnection();

    void setWriteAccess(boolean b);

    boolean hasWriteAccess();

    void clearPreviousResponse(int messageType);
}
