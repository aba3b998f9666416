// Stand-in for the obfuscated Aliyun OSS SDK's exception (com.a.a.a.b.a.d): an upload that failed.
package com.a.a.a.b.a;

public class d extends Exception {

    private static final long serialVersionUID = 1L;

    public d(String message) {
        super(message);
    }

    public d(String message, Throwable cause) {
        super(message, cause);
    }
}
