package com.nokia.em.bts.rp.master.connection;

import com.nokia.em.bts.rp.master.message.Message;

/**
 * Turns a response of the BTS into a message.
 */
public interface MessageFactory {

    /**
     * Malformed XML throws InstantiationException; XmlMessageParser returns null when no root tag
     * matches.
     */
    Message parseMessage(Response response) throws InstantiationException;
}
