// Stand-in for the MaterialSearchView library's open/close listener (obfuscated name l): a() when the
// search box is shown, b() when it is closed.
package com.search.material.library;

public interface l {
    void a();

    void b();
}
