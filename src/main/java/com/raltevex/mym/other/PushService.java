/*
 * Empty subclass of the JPush common service that adds no behaviour of its own.
 */
package com.raltevex.mym.other;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
