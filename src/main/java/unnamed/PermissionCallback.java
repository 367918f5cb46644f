package unnamed;

/**
 * 运行时权限申请的结果（AppHelper.requestPermissions）
 */
public interface PermissionCallback {

    /** 申请的权限全部已授予 */
    void onGranted();

    /** 至少有一项被拒绝 */
    void onDenied();
}
