// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService (the SDK can't be had): the
// service an app subclasses to host the push connection. This stand-in keeps no connection; pushes
// arrive as broadcasts (see JPushMessageReceiver).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
