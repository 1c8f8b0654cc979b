// Stand-in for the NetEase IM SDK (NIM): request whose work runs in a later main-thread turn and whose outcome goes to the callback.
package com.netease.nimlib.standin;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;

public final class Call<T> implements AbortableFuture<T> {

    /** The work of one request; it ends with success, fail or error on the call. */
    public interface Work<T> {
        void run(Call<T> call);
    }

    private RequestCallback<T> callback;
    private boolean aborted, done, delivered;
    private T value;
    private int code;
    private Throwable error;

    /** Queues the work on the main thread; an abort before it runs drops it. */
    public static <T> Call<T> start(final Work<T> work) {
        final Call<T> call = new Call<>();
        ImServer.post(() -> {
            if (!call.aborted) work.run(call);
        });
        return call;
    }

    public void success(T v) {
        finish(v, 0, null);
    }

    public void fail(int failCode) {
        finish(null, failCode, null);
    }

    public void error(Throwable e) {
        finish(null, 0, e);
    }

    private void finish(T v, int failCode, Throwable e) {
        value = v;
        code = failCode;
        error = e;
        done = true;
        deliver();
    }

    private void deliver() {
        if (!done || delivered || aborted || callback == null) return;
        delivered = true;
        if (error != null) callback.onException(error);
        else if (code != 0) callback.onFailed(code);
        else callback.onSuccess(value);
    }

    @Override
    public void setCallback(RequestCallback<T> cb) {
        callback = cb;
        deliver();
    }

    @Override
    public boolean abort() {
        if (done) return false;
        aborted = true;
        return true;
    }
}
