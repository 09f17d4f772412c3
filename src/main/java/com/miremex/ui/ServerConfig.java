/*
 * Holds the settings for one server connection as final fields: host, name, port, path, user,
 * retry count, protocol and token. The constructor stores each one as given, without validation or
 * defaults. Each getter returns its field unchanged.
 */
package com.miremex.ui;

public class ServerConfig {
    private final String host;
    private final String name;
    private final int port;
    private final String path;
    private final String user;
    /**
     * The retry count is stored with no range check, so a zero or negative count is kept as
     * passed.
     */
    private final int retries;
    private final String protocol;
    private final String token;

    public ServerConfig(String host, String name, int port, String path, String user, int retries, String protocol, String token) {
        this.host = host;
        this.name = name;
        this.port = port;
        this.path = path;
        this.user = user;
        this.retries = retries;
        this.protocol = protocol;
        this.token = token;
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

    public String getUser() {
        return user;
    }

    public int getRetries() {
        return retries;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getToken() {
        return token;
    }
}
