/*
 * Callback for an integer action type, plus a start taking a path.
 */
package com.ralrinia.doumao.common;

public interface AnchorActionListener {

    void action(int type);

    void start(String path);
}
