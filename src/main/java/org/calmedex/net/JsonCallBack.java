/*
 * Hooks that a request owner implements around a RequestCall, plus getNetTag for its Object tag.
 */
package org.calmedex.net;

public interface JsonCallBack {
    void onResponseSuccess(RequestCall requestCall);

    void onResponseError(Throwable e, RequestCall requestCall);

    void onFinishRequest(RequestCall requestCall);

    void onBeforeRequest(RequestCall requestCall);

    Object getNetTag();
}
