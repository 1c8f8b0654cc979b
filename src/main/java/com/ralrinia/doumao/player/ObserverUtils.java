package com.ralrinia.doumao.player;

import java.util.ArrayList;
import java.util.List;

public class ObserverUtils {
	/**
	 * 通知订阅的观察者订阅事件
	 *
	 * @param observers
	 *            需要通知的观察者
	 * @param event
	 *            订阅事件
	 * @param <E>
	 *            订阅事件
	 */
	public static <E> void notifyObservers(List<Observer<E>> observers, E event) {
		if (observers == null || observers.isEmpty()) {
			return;
		}

		// The snapshot lets observers register or unregister during notification without
		// disturbing the loop.
		List<Observer<E>> tmp = new ArrayList<Observer<E>>(observers.size());
		tmp.addAll(observers);

		for (Observer<E> observer : tmp) {
			observer.onEvent(event);
		}
	}

	/**
	 * 订阅或取消订阅
	 *
	 * @param observers
	 *            观察者列表
	 * @param observer
	 *            观察者
	 * @param register
	 *            true:订阅, false:取消订阅
	 * @param <E>
	 *            订阅事件
	 */
	public static <E> void registerObservers(List<Observer<E>> observers, Observer<E> observer, boolean register) {
		if (observers == null || observer == null) {
			return;
		}
		if (register) {
			// Duplicates are not checked, so registering twice notifies twice; remove drops one
			// occurrence.
			observers.add(observer);
		} else {
			observers.remove(observer);
		}
	}
}
