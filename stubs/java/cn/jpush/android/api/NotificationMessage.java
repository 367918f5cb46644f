// Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage (the SDK can't be had): a
// notification push as JPushMessageReceiver hands it to onNotifyMessage*.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
