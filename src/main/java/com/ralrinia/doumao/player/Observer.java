/*
 * Serializable callback that receives one event of type E.
 */
package com.ralrinia.doumao.player;

import java.io.Serializable;

public interface Observer<E> extends Serializable {
	/**
	 * 观察者收到订阅事件后的回调函数
	 */
	void onEvent(E event);
}
