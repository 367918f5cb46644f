package unnamed;

import android.util.Log;

/**
 * 异常日志：把捕获到的异常连同堆栈写进 LogHelper 的 "paylog" 日志。
 */
public final class ErrorLogger {

    public static void log(Throwable e) {
        LogHelper.error("exception", Log.getStackTraceString(e));
    }
}
