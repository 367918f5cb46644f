/*
 * Connects the shared WebSocketManager to the socket URL with the user id appended. The manager is
 * registered with the context before connecting.
 */
package com.alvoria.utils;

import android.content.Context;

import unnamed.LogHelper;
import unnamed.ServerConfig;
import unnamed.WebSocketManager;

/**
 * 初始化webSocket：连接 ServerConfig.getSocketUrl() + 用户编号，服务端通过它推送商户扫码后的付款确认。
 */
public class JK_initWebSocket {

    public void initWebSocket(Context context, String userId) {
        // userId is appended as is, so the base URL must end right where the id belongs.
        String url = ServerConfig.getSocketUrl() + userId;
        LogHelper.debug("WebSocket", "connect " + url);
        WebSocketManager.register(context);
        WebSocketManager.getInstance().connect(url);
    }
}
