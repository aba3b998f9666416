// Stand-in for the obfuscated Aliyun OSS SDK's bucket (com.a.a.a.b.b.e): a bucket name with its
// access control a(a_2) and host a(String).
package com.a.a.a.b.b;

import com.a.a.a.b.a.a_2;

public class e {

    final String name;
    a_2 acl = a_2.PRIVATE;
    String host;

    public e(String name) {
        this.name = name;
    }

    public void a(a_2 acl) {
        this.acl = acl;
    }

    public void a(String host) {
        this.host = host;
    }

    public String getName() {
        return name;
    }
}
