// Replacement for OkGo (not served): cache mode choice; this replacement never caches.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
