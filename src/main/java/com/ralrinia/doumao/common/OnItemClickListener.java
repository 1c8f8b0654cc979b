/*
 * Callback that hands a clicked item's model of type T to the listener.
 */
package com.ralrinia.doumao.common;

public interface OnItemClickListener<T> {
    void onItemClick(T model);
}
