/*
 * Subclasses the JPush common service with no overrides, inheriting all behavior.
 */
package com.valnonia.wallet.receiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
