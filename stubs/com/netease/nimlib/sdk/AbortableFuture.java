// Stand-in for the NetEase IM SDK (NIM): pending result that can be aborted before it is delivered.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    /** Returns false when the result was already delivered. */
    boolean abort();
}
