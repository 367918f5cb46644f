/*
 * Runs one API Observable by subscribing the given observer with thread switching. Result handling
 * is left to the observer.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PayService {

    /**
     * 在io线程发起请求，在主线程回调结果
     */
    public void request(Observer<String> observer, Observable<String> apiCall) {
        // Subscribing is what fires the request; observeOn lets the observer update views
        // directly.
        apiCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
