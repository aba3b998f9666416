// Stand-in for the MaterialSearchView library's query-text listener (obfuscated name j): a(query) on
// submit, b(text) on every change; true means the listener handled it.
package com.search.material.library;

public interface j {
    boolean a(String query);

    boolean b(String newText);
}
