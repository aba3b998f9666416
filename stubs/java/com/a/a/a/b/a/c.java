// Stand-in for the obfuscated Aliyun OSS SDK's client configuration (com.a.a.a.b.a.c): a(ms) connect
// timeout, b(ms) socket timeout, c(n) max connections.
package com.a.a.a.b.a;

public class c {

    int connectTimeout = 15000;
    int socketTimeout = 15000;
    int maxConnections = 10;

    public c() {
    }

    public void a(int connectTimeoutMs) {
        connectTimeout = connectTimeoutMs;
    }

    public void b(int socketTimeoutMs) {
        socketTimeout = socketTimeoutMs;
    }

    public void c(int max) {
        maxConnections = max;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public int getMaxConnections() {
        return maxConnections;
    }
}
