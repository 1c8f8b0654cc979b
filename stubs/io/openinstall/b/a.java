// Stand-in for an OpenInstall SDK internal: only the members the stray project file io/openinstall/b/b.java calls,
// so that it compiles. No clipboard is read; nothing is decoded.
package io.openinstall.b;

import android.content.ClipData;

class a {
    ClipData d() {
        return null;
    }

    a a(String htmlText, String text) {
        return this;
    }

    int c() {
        return 0;
    }

    static void access$10600(a outer, ClipData clip) {
    }
}
