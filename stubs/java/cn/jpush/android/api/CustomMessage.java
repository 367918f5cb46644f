// Stand-in for the JPush SDK's cn.jpush.android.api.CustomMessage (the SDK can't be had): a custom
// (in-app) push message as JPushMessageReceiver hands it to onMessage.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
