// Stand-in for the obfuscated Aliyun OSS SDK's service (com.a.a.a.b.c, BaseActivity.ossService):
// a(Context), b(host), a(a_2) default ACL, a(b_2) auth mode, a(n) token generator, a(long) server time
// in seconds, a(client config), a(bucket name) -> bucket e, a(bucket, key) -> upload object f.
// There is no OSS here: objects are stored on this machine, under the folder named by the system
// property standin.oss.dir, else <app files dir>/oss, else <java.io.tmpdir>/flygift-oss, as
// <folder>/<bucket>/<key>.
package com.a.a.a.b;

import android.content.Context;

import com.a.a.a.b.a.a_2;
import com.a.a.a.b.a.b_2;
import com.a.a.a.b.a.n;
import com.a.a.a.b.b.e;
import com.a.a.a.b.b.f;

import java.io.File;

public class c {

    private Context context;
    private String host;
    private a_2 acl = a_2.PRIVATE;
    private b_2 authMode;
    private n tokenGenerator;
    private long timeOffsetMs;
    private com.a.a.a.b.a.c config = new com.a.a.a.b.a.c();

    public c() {
    }

    public void a(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void b(String globalHost) {
        this.host = globalHost;
    }

    public void a(a_2 defaultAcl) {
        this.acl = defaultAcl;
    }

    public void a(b_2 mode) {
        this.authMode = mode;
    }

    public void a(n generator) {
        this.tokenGenerator = generator;
    }

    /** The server's time in seconds; request dates are shifted by its difference to this clock. */
    public void a(long serverTimeSeconds) {
        this.timeOffsetMs = serverTimeSeconds * 1000L - System.currentTimeMillis();
    }

    public void a(com.a.a.a.b.a.c clientConfig) {
        this.config = clientConfig;
    }

    public e a(String bucketName) {
        e bucket = new e(bucketName);
        bucket.a(acl);
        bucket.a(host);
        return bucket;
    }

    public f a(e bucket, String objectKey) {
        return new f(this, bucket, objectKey);
    }

    public File storageRoot() {
        String dir = System.getProperty("standin.oss.dir");
        if (dir != null && dir.length() > 0) {
            return new File(dir);
        }
        if (context != null) {
            return new File(context.getFilesDir(), "oss");
        }
        return new File(System.getProperty("java.io.tmpdir"), "flygift-oss");
    }

    public n tokenGenerator() {
        return tokenGenerator;
    }

    public b_2 authMode() {
        return authMode;
    }

    public long now() {
        return System.currentTimeMillis() + timeOffsetMs;
    }

    public com.a.a.a.b.a.c config() {
        return config;
    }
}
