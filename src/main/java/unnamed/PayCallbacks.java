/*
 * Groups the success and failure methods that one object implements to receive results. The flag
 * lets a single implementer tell several requests apart.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * 网络请求结果回调
 */
public interface PayCallbacks {

    interface PayCallback {
        /**
         * 请求成功，flag 为发起请求时传入的请求码
         */
        void showPayInfo(String data, int flag) throws UnsupportedEncodingException;

        /**
         * 请求失败，flag 为发起请求时传入的请求码
         */
        void showErrMsg(String msg, int flag);
    }
}
