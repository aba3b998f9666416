// Stand-in for the obfuscated Aliyun OSS SDK's access-control setting (written by the app as
// com.a.a.a.b.a.a_2): PRIVATE objects.
package com.a.a.a.b.a;

public enum a_2 {
    PRIVATE
}
