/*
 * Receives the outcome of one location attempt: either an AMapLocation or only an integer error
 * code.
 */
package unnamed;

import com.amap.api.location.AMapLocation;

/**
 * 定位结果回调（GaoDeMapUtil 调用）：定位成功给出位置，失败给出错误码。
 */
public interface PayInfoView {

    void onLocationReceived(AMapLocation location);

    void onLocationFailed(int errorCode);
}
