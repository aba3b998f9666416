// Stand-in for the obfuscated Aliyun OSS SDK's authentication mode (written by the app as
// com.a.a.a.b.a.b_2): ORIGIN_AKSK, requests signed through the app's token generator (n).
package com.a.a.a.b.a;

public enum b_2 {
    ORIGIN_AKSK
}
