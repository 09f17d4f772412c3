/*
 * Holds a host, name, port and path for a server as final fields. The constructor stores them
 * exactly as given, without checks or defaults.
 */
package com.miremex.ui;

public class ServerAddress {

    private final String host;
    private final String name;
    private final int port;
    private final String path;

    public ServerAddress(String host, String name, int port, String path) {
        this.host = host;
        this.name = name;
        this.port = port;
        this.path = path;
    }

    public String getHost() {
        return host;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }
}
