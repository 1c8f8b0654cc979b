// Replacement for OkGo (not served): request builder (tag, params, headers) that sends through okhttp3 and calls back on the main thread.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    // The mode is stored but never read, so every request goes to the network, unlike OkGo, which
    // serves or stores cached responses according to the mode.
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /** The okhttp3 request for this method, without headers and tag. */
    protected abstract okhttp3.Request.Builder buildRequest();

    /** Takes any callback: callers pass FileCallback to OkGo.get(url) without naming the type. */
    public void execute(Callback<?> cb) {
        final Callback<T> callback = (Callback<T>) cb;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        okhttp3.Request request;
        try {
            okhttp3.Request.Builder builder = buildRequest().tag(tag);
            for (Map.Entry<String, String> e : headers.headersMap.entrySet()) builder.header(e.getKey(), e.getValue());
            request = builder.build();
        } catch (RuntimeException e) {
            deliver(null, Response.<T>error(e), callback);
            return;
        }
        send(request, callback, OkGo.getInstance().getRetryCount());
    }

    private void send(final okhttp3.Request request, final Callback<T> callback, final int retriesLeft) {
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (retriesLeft > 0) send(request, callback, retriesLeft - 1);
                else deliver(call, Response.<T>error(e), callback);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliver(call, Response.<T>error(new IOException("HTTP " + response.code() + " " + response.message())), callback);
                        return;
                    }
                    T body = callback.convertResponse(response);
                    deliver(call, Response.success(body), callback);
                } catch (Throwable t) {
                    if (!call.isCanceled()) deliver(call, Response.<T>error(t), callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** Hands the result to the callback on the main thread, unless the call was cancelled by tag. */
    private void deliver(final Call call, final Response<T> response, final Callback<T> callback) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call != null && call.isCanceled()) return;
                if (response.getException() == null) callback.onSuccess(response);
                else callback.onError(response);
                callback.onFinish();
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }
}
