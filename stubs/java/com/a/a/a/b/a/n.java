// Stand-in for the obfuscated Aliyun OSS SDK's token generator (com.a.a.a.b.a.n): the app's
// TokenGenerator signs each request's string-to-sign parts through its server.
package com.a.a.a.b.a;

public abstract class n {

    public abstract String generateToken(String httpMethod, String contentMD5, String contentType,
            String date, String ossHeaders, String resource);
}
