package com.nokia.em.bts.rp.master.connection;

/**
 * A response of the BTS: its XML text and its status code.
 */
public class Response {

    /**
     * XML text for a MessageFactory; malformed text makes parseMessage throw
     * InstantiationException.
     */
    private final String content;

    private final int statusCode;

    public Response(String content, int statusCode) {
        this.content = content;
        this.statusCode = statusCode;
    }

    public String getContent() {
        return content;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
