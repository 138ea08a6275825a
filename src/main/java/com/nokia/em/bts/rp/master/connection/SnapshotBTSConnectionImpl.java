/*
 * Implements BTSConnection and Service with connection state held in memory and time data restored
 * from a snapshot file, without exchanging messages with a BTS. Sending and receiving only log an
 * error, and the scenario methods do nothing or return fixed values. start() must run before most
 * other calls: it creates the logger and both listener vectors and loads the snapshot. connect()
 * starts a ConnectWorker that sets the connected flag and waits on this object's monitor;
 * disconnect() clears the flag under the same monitor and notifies it. Connection listeners are
 * notified from a copy of their vector taken under the lock.
 */
package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.MasterContext;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferFactory;
import com.nokia.em.bts.rp.master.filetransfer.FileTransferManager;
import com.nokia.em.bts.rp.master.message.Message;
import com.nokia.em.bts.rp.master.time.TimeChangeListener;
import com.nokia.em.poseidon.plugin.service.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.log4j.Logger;

public class SnapshotBTSConnectionImpl implements BTSConnection, Service {

    /**
     * Shared with ConnectWorker, which sets it and waits on this object while it stays true;
     * disconnect() clears it while holding the same monitor.
     */
    boolean connected = false;

    /**
     * Stays -1 until setBTSId is called; sessionId below follows the same rule.
     */
    private int btsId = -1;

    private int sessionId = -1;

    /**
     * Created here and again in start(), so listeners added before start() are dropped when it
     * runs.
     */
    private Vector connectionInfoListeners = new Vector();

    /**
     * Null until start(); the handshake listener methods and handleHandShake need start() to have
     * run.
     */
    private Vector handShakeListeners;

    /**
     * Only ever reset to 0, by notifyConnected.
     */
    private long timeOffset;

    /**
     * Read from the first line of the snapshot file, or set to 0 when the file is missing.
     */
    private long timeDiff1900Century;

    /**
     * Starts true; loadSnapshot may overwrite it from the file's second line, and notifyConnected
     * clears it.
     */
    boolean timeOffsetSet = true;

    /**
     * Holds a single listener; the constructor or addTimeZoneChangeListener replaces any earlier
     * one.
     */
    TimeChangeListener timeChangeListener;
    Logger logger;
    /**
     * Null unless the snapshot file's third line was read.
     */
    TimeZone timeZone;

    // Message texts, stored encoded and decoded on class load
    private static final String[] STRINGS = { decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("") };

    /**
     * Same XOR scheme as in ConnectWorker but with other keys; index 3 gives 3 % 5 = 3 and key
     * 121.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 89;
                break;
            case 1:
                key = 37;
                break;
            case 2:
                key = 42;
                break;
            case 3:
                key = 121;
                break;
            default:
                key = 83;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Simple Snapshot BTSConnectionImpl constructor.
     */
    public SnapshotBTSConnectionImpl() {
    }

    /**
     * Snapshot BTSConnectionImpl constructor.
     * 
     * @param tc
     *            timeChangeListener
     */
    public SnapshotBTSConnectionImpl(TimeChangeListener tc) {
        this();
        timeChangeListener = tc;
    }

    /**
     * Tries to load time snapshot from persistent storage.
     */
    private void loadSnapshot() {

        BufferedReader reader = null;
        // The path is the MasterContext location's file part, a separator, one directory name,
        // another separator, then a file name joined from two strings.
        String fullFilePath = MasterContext.getLocation().getFile() + MasterContext.fileSeparator
                + STRINGS[4] + MasterContext.fileSeparator + STRINGS[2] + STRINGS[3];
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(new File(fullFilePath))));

            // readLine returns null at end of file, and Long.parseLong(null) throws
            // NumberFormatException, so a short or empty file lands in that branch with
            // timeDiff1900Century unchanged.
            timeDiff1900Century = Long.parseLong(reader.readLine());

            // Boolean.valueOf gives true only for "true" in any letter case; any other text or a
            // missing line gives false.
            timeOffsetSet = Boolean.valueOf(reader.readLine()).booleanValue();

            // An unknown zone ID yields GMT; a missing line throws NullPointerException, which the
            // general branch catches, leaving timeZone null.
            timeZone = TimeZone.getTimeZone(reader.readLine());
        } catch (FileNotFoundException fnfe) {
            logger.debug(STRINGS[5]);
            // A missing file only resets the century difference; timeOffsetSet keeps its current
            // value and timeZone stays null.
            timeDiff1900Century = 0;
        } catch (NumberFormatException nfe) {
            logger.error(STRINGS[7], nfe);
        } catch (Exception e) {
            logger.error(STRINGS[6], e);
        } finally {
            // reader is null when opening the file failed, so there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
        }
    }

    final void startReconnectWorker() {
        new ReconnectWorker(this).start();
    }

    final void notifyDisconnected() {
        Vector copiedConnectionInfoListeners = null;

        // The clone is taken under the lock and the loop runs over the copy, so a listener that
        // adds or removes listeners in its callback does not change this loop.
        synchronized (this) {
            copiedConnectionInfoListeners = ((Vector)this.connectionInfoListeners
                    .clone());
        }

        int n = copiedConnectionInfoListeners.size();

        if (n == 0)
            return;
        for (int i = 0; i < n; i++) {
            ConnectionInfoListener l = (ConnectionInfoListener) copiedConnectionInfoListeners
                    .elementAt(i);
            l.btsDisconnected();
        }
    }

    final void notifyConnected() {
        Vector copiedConnectionInfoListeners = null;

        // Time state is reset before listeners are told, so a btsConnected callback sees
        // isTimeOffsetSet() false and an offset of 0.
        timeOffsetSet = false;
        timeOffset = 0;

        synchronized (this) {
            copiedConnectionInfoListeners = ((Vector)this.connectionInfoListeners
                    .clone());
        }

        int n = copiedConnectionInfoListeners.size();
        for (int i = 0; i < n; i++) {
            ConnectionInfoListener l = (ConnectionInfoListener) copiedConnectionInfoListeners
                    .elementAt(i);
            l.btsConnected();
        }
    }

    /**
     * Each listener gets status 2 if the request is invalid, else status 1 if a code failed to
     * parse. Otherwise the MNC and MCC pairs are compared: both differing or only the MCC
     * differing calls mccMismatch, and only the MNC differing calls mncMismatch. After any
     * mismatch call, a valid request with parsed codes also passes request.getStatus().
     */
    final void handleHandShake(final HandShakeRequest request) {
    	// False if the codes could not be parsed
    	boolean codes_ok = true;

    	// Network and BTS codes
    	int net_mnc = -1;
    	int bts_mnc = -1;
    	int net_mcc = -1;
    	int bts_mcc = -1;

    	try {
    		net_mcc = Integer.parseInt(request.getMcc());
    		bts_mcc = Integer.parseInt(""); //$NON-NLS-1$

    		net_mnc = Integer.parseInt(request.getMnc());
    		bts_mnc = Integer.parseInt(""); //$NON-NLS-1$
    	} catch (NumberFormatException e) {
    		codes_ok = false;
    	}

    	// Iterates the live vector without a copy, unlike notifyConnected and notifyDisconnected.
    	for (int i = 0; i < handShakeListeners.size(); i++) {
    		HandShakeListener listener = (HandShakeListener) handShakeListeners.elementAt(i);

    		if (!request.isValid()) listener.setStatus(2);
    		else if (codes_ok == false) listener.setStatus(1);
    		else if (net_mnc != bts_mnc) {
    			if (net_mcc != bts_mcc) listener.mccMismatch(net_mcc, bts_mcc);
    			else listener.mncMismatch(net_mnc, bts_mnc);
    		} else if (net_mcc != bts_mcc) listener.mccMismatch(net_mcc, bts_mcc);

    		if (request.isValid() && codes_ok) listener.setStatus(request.getStatus());
    	}
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#setBTSId(int)
     */
    @Override
    public void setBTSId(int btsId) {
        this.btsId = btsId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#getBTSId()
     */
    @Override
    public int getBTSId() {
        return this.btsId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#setSessionId(int)
     */
    @Override
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#getSessionId()
     */
    @Override
    public int getSessionId() {
        return this.sessionId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#addHandShakeListener(HandShakeListener)
     */
    @Override
    public final void addHandShakeListener(HandShakeListener listener) {
        // Null listeners and duplicates are ignored; contains uses equals.
        if (!handShakeListeners.contains(listener) && listener != null) {
            handShakeListeners.addElement(listener);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#removeHandShakeListener(HandShakeListener)
     */
    @Override
    public final void removeHandShakeListener(HandShakeListener listener) {
        if (handShakeListeners.contains(listener) && listener != null) {
            handShakeListeners.removeElement(listener);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#getTimeOffset()
     */
    @Override
    public final long getTimeOffset() {
        return this.timeOffset;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#getTimeDiff1900Century()
     */
    @Override
    public final long getTimeDiff1900Century() {
        return timeDiff1900Century;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#isTimeOffsetSet()
     */
    @Override
    public final boolean isTimeOffsetSet() {
        return timeOffsetSet;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#sendToBTS(Message)
     */
    @Override
    public boolean sendToBTS(Message message) {
        // Logs the message's class name and still reports success by returning true.
        logger.error(STRINGS[9]
                + message.getClass());
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#receiveFromBTS(int)
     */
    @Override
    public Message receiveFromBTS(int scenarioId) {
        // Always returns null, so callers must handle a null message; the timed variant below does
        // the same.
        logger.error(STRINGS[8]);
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#receiveFromBTS(int, long)
     */
    @Override
    public Message receiveFromBTS(int scenarioId, long timeout) {
        logger.error(STRINGS[1]);
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#addMessageFactory(MessageFactory)
     */
    @Override
    public void addMessageFactory(MessageFactory factory) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#createScenario()
     */
    @Override
    public int createScenario() {
        // Scenario id is always 0, and the boolean variant matches.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#createScenario(int)
     */
    @Override
    public void createScenario(int id) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#createScenario(boolean)
     */
    @Override
    public int createScenario(boolean b) {
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#createScenario(int, boolean)
     */
    @Override
    public void createScenario(int id, boolean b) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#deleteScenario(int)
     */
    @Override
    public void deleteScenario(int id) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#disconnect()
     */
    @Override
    public void disconnect() {
        synchronized (this) {
            connected = false;
            // notify wakes a single waiting thread, which then rechecks connected in
            // ConnectWorker's loop.
            notify();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#deleteTempFiles(long)
     */
    @Override
    public void deleteTempFiles(long timeout) {
        long newTimeOut = timeout;
        // Zero or negative timeouts become 4000 ms; for example 0 becomes 4000, while 2500 is
        // passed on as is.
        if (newTimeOut < 1) {
            newTimeOut = 4 * 1000;
        }
        FileTransferManager.getInstance().deleteTempFiles(newTimeOut);
    }

    public void setAuthEnableBlockOn() {
    }

    public void setAuthEnableBlockOff() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#reEstablishConnection()
     */
    @Override
    public void reEstablishConnection() {
        // Only acts while connected is true, resetting time state and calling btsConnected on
        // every listener via notifyConnected.
        if (connected) notifyConnected();
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#subscribeNotification(NotificationListener)
     */
    @Override
    public void subscribeNotification(NotificationListener listener) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#unsubscribeNotification(NotificationListener)
     */
    @Override
    public void unsubscribeNotification(NotificationListener listener) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#isBTSConnected()
     */
    @Override
    public final boolean isBTSConnected() {
        return connected;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#getLocalIPAddress()
     */
    @Override
    public String getLocalIPAddress() {
        return STRINGS[0];
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#interruptScenario(int)
     */
    @Override
    public void interruptScenario(int scenarioId) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#getScenario(int)
     */
    @Override
    public Scenario getScenario(int id) {

        // Returns a new Scenario built from fixed arguments on every call, whatever id is passed.
        return new Scenario(0, false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#connect(java.lang.String, int)
     */
    @Override
    public void connect(String wed_bts_host, int wed_bts_port) {

        // Host and port are ignored; each call starts its own ConnectWorker.
        new ConnectWorker(this).start();
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#addConnectionInfoListener(ConnectionInfoListener)
     */
    @Override
    public void addConnectionInfoListener(ConnectionInfoListener listener) {
        // A newly added listener is told the current state at once, on the caller's thread; null
        // or duplicate listeners get no callback.
        if (!connectionInfoListeners.contains(listener) && listener != null) {
            connectionInfoListeners.addElement(listener);
            if (isBTSConnected()) {
                listener.btsConnected();
            } else {
                listener.btsDisconnected();
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#removeConnectionInfoListener(ConnectionInfoListener)
     */
    @Override
    public void removeConnectionInfoListener(ConnectionInfoListener listener) {
        if (listener != null && connectionInfoListeners.contains(listener)) {
            connectionInfoListeners.removeElement(listener);
        }
    }

    public void endSession() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#addTimeZoneChangeListener(TimeChangeListener)
     */
    @Override
    public void addTimeZoneChangeListener(TimeChangeListener listener) {
        timeChangeListener = listener;
    }

    public void start() {
        // The logger is created before loadSnapshot because loadSnapshot logs through it; both
        // listener vectors are replaced, dropping earlier registrations.
        logger = Logger.getLogger(this.getClass());
        connectionInfoListeners = new Vector();
        handShakeListeners = new Vector();
        loadSnapshot();
    }

    public void stop() {

    }

    @Override
    public void destroy() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#getFileTransferFactory()
     */
    @Override
    public FileTransferFactory getFileTransferFactory() {
        // Always null; callers must not expect a transfer factory from this class.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#isNtpTimeExpected()
     */
    @Override
    public boolean isNtpTimeExpected() {
        // Fixed answers: NTP time is always reported as expected, and isSecureConnection and
        // hasWriteAccess always return true.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#isSecureConnection()
     */
    @Override
    public boolean isSecureConnection() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#setWriteAccess(boolean)
     */
    @Override
    public void setWriteAccess(boolean b) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#hasWriteAccess()
     */
    @Override
    public boolean hasWriteAccess() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see BTSConnection#clearPreviousResponse(int)
     */
    @Override
    public void clearPreviousResponse(int messageType) {
    }

}
