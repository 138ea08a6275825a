/*
 * Describes one file to move and the account that moves it: its name, source and destination
 * paths, user, host and password. setFileName, setSourcePath and setUserName only forward to
 * setName, setSource and setUser, so either spelling writes the same field.
 */
package com.nokia.em.bts.rp.master.filetransfer;

/**
 * A file to transfer, with the account that transfers it.
 */
public class FileEntry {

    private String name;

    private String source;

    private String destination;

    private String user;

    private String host;

    private char[] password;

    public void setFileName(String name) {
        setName(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setSourcePath(String source) {
        setSource(source);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setUserName(String user) {
        setUser(user);
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array show through
     * getPassword.
     */
    public void setPassword(char[] password) {
        this.password = password;
    }

    public char[] getPassword() {
        return password;
    }
}
