// Stand-in for the JPush SDK's cn.jpush.android.api.CmdMessage (the SDK can't be had): the result
// of a command to the push service, as JPushMessageReceiver hands it to onCommandResult.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg='" + msg + "'}";
    }
}
