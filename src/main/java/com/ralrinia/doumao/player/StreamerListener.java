/*
 * Reports whether a stream operation failed or succeeded, without details.
 */
package com.ralrinia.doumao.player;

public interface StreamerListener {
    void onError();
    void onSuccess();
}
