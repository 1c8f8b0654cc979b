/*
 * Registers a JPush common service subclass that adds no behaviour of its own.
 */
package com.ralrinia.doumao.common;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
