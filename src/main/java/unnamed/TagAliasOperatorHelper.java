/*
 * Receives JPush operation results through four handlers, one for each operation kind. Each
 * handler builds a detail string from that kind's fields and passes it to log, which picks the
 * debug or error level.
 */
package unnamed;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

/**
 * 处理极光推送标签、别名、手机号操作的结果：只记录日志，errorCode 0 为成功。
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "JIGUANG-TagAliasHelper";

    /**
     * Created when the class loads, so getInstance always returns this one object.
     */
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public void handleTagResult(Context context, JPushMessage jPushMessage) {
        log("标签操作", jPushMessage, "tags=" + jPushMessage.tags);
    }

    public void handleCheckTagResult(Context context, JPushMessage jPushMessage) {
        log("查询标签绑定状态", jPushMessage, "checkTag=" + jPushMessage.checkTag + ", bind=" + jPushMessage.tagCheckStateResult);
    }

    public void handleAliasResult(Context context, JPushMessage jPushMessage) {
        log("别名操作", jPushMessage, "alias=" + jPushMessage.alias);
    }

    public void handleMobileNumberResult(Context context, JPushMessage jPushMessage) {
        log("手机号操作", jPushMessage, "mobileNumber=" + jPushMessage.mobileNumber);
    }

    private void log(String operation, JPushMessage jPushMessage, String detail) {
        if (jPushMessage.errorCode == 0) {
            // The sequence printed here is the one passed when the operation was started, so a log
            // line can be matched to its call.
            LogHelper.debug(TAG, operation + "成功 sequence=" + jPushMessage.sequence + ", " + detail);
        } else {
            LogHelper.error(TAG, operation + "失败 sequence=" + jPushMessage.sequence + ", errorCode=" + jPushMessage.errorCode + ", " + detail);
        }
    }
}
