/*
 * Runs three device checks before a payment API call: network connected, no Wi-Fi proxy, not
 * rooted. It then hands the Observable to PayService. Each outcome goes back to the PayCallback
 * together with the caller's resultCode, which is how one listener tells apart the responses to
 * different requests. A failed check reports to the listener, shows a toast and never starts the
 * call.
 */
package unnamed;

import android.content.Context;

import com.alvoria.utils.NetworkUtils;
import com.alvoria.utils.ToastUtils;

import java.io.UnsupportedEncodingException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PayRequester {

    PayService payService;
    PayCallbacks.PayCallback listener;

    public PayRequester(PayCallbacks.PayCallback listener) {
        this.listener = listener;
        this.payService = new PayService();
    }

    /**
     * The checks run in this order and the first failure returns, so each call reports at most one
     * check message.
     */
    public void sendRequest(Context context, int resultCode, Observable<String> apiCall) {
        if (!NetworkUtils.isNetworkConnected(context)) {
            listener.showErrMsg("请先连接网络", resultCode);
            ToastUtils.ShowToast(context, "请先连接网络");
            return;
        }

        if (NetworkUtils.isWifiProxy(context)) {
            //这里是WI-FI代理的检测
            listener.showErrMsg("不能使用代理网络", resultCode);
            ToastUtils.ShowToast(context, "不能使用代理网络");
            return;
        }

        if (NetworkUtils.isRoot()) {
            listener.showErrMsg("手机已经root", resultCode);
            ToastUtils.ShowToast(context, "手机已经root");
            return;
        }

        payService.request(new Observer<String>() {
            @Override
            public void onNext(String jsonStr) {
                try {
                    // Any UnsupportedEncodingException thrown by showPayInfo is caught and logged
                    // here, so it never reaches onError.
                    listener.showPayInfo(jsonStr, resultCode);
                    LogHelper.error("TagOnNext", "pay info received");
                } catch (UnsupportedEncodingException e) {
                    ErrorLogger.log(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                // e.getMessage() can be null, and it is passed to the listener as it is.
                LogHelper.debug("onError", e.getMessage());
                listener.showErrMsg(e.getMessage(), resultCode);
            }

            // Neither method keeps anything, so the Disposable is not stored and the call cannot
            // be cancelled from this class.
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable handle) {
            }
        }, apiCall);
    }
}
