// Stand-in for the obfuscated Aliyun OSS SDK's service provider (com.a.a.a.b.d): a() gives the one
// OSS service of the process.
package com.a.a.a.b;

public final class d {

    private static c service;

    private d() {
    }

    public static synchronized c a() {
        if (service == null) {
            service = new c();
        }
        return service;
    }
}
