/*
 * Gathers app-wide helpers behind one lazily created instance: starting activities, tinting the
 * status bar, a main-thread executor, runtime permissions, the signing keys, reading the logged-in
 * user from stored JSON, sized drawables, a name input filter and the city database session. A
 * permission request runs through a headless PermissionFragment that is added to the caller's
 * FragmentActivity. The fragment asks the system, removes itself, then calls onGranted or
 * onDenied. The dialogShowing flag is shared state set and read through its accessors and cleared
 * by reset.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.Window;
import android.view.WindowManager;

import com.alvoria.bean.UserInfoBean;
import com.alvoria.utils.Content;
import com.alvoria.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 应用级的公共入口：页面跳转、权限申请、状态栏、密钥、当前登录用户、城市库等。
 */
public class AppHelper {

    private static AppHelper instance;

    /** 同一时间只显示一个提示框（views.AlertDialog 用） */
    private boolean dialogShowing;

    /** 交给主线程稍后执行，当前方法返回后才运行 */
    private final Executor mainExecutor = new Executor() {
        // The Handler is built on the main Looper, so posted tasks run on the UI thread whichever
        // thread calls execute.
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            handler.post(command);
        }
    };

    private AppHelper() {
    }

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    // ---------------- 页面 ----------------

    /**
     * 打开页面；context 不是 Activity 时加 FLAG_ACTIVITY_NEW_TASK
     */
    public void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK. The flag is added to the caller's own intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开页面并等待结果，context 须是 Activity
     */
    public void startActivityForResult(Context context, Intent intent, int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * 关闭页面（返回键）
     */
    public void finishActivity(Context context) {
        ((Activity) context).finish();
    }

    /**
     * 状态栏设为颜色值 color（Android 5.0 起）
     */
    public void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The color only shows when translucent status is off and the window draws system bar
        // backgrounds, so both flag changes come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public boolean isDialogShowing() {
        return dialogShowing;
    }

    public void setDialogShowing(boolean dialogShowing) {
        this.dialogShowing = dialogShowing;
    }

    /**
     * 切换服务器环境前清掉本类记着的界面状态
     */
    public void reset() {
        dialogShowing = false;
    }

    /**
     * 主线程执行器：任务排到主线程消息队列，当前方法（如 onCreate）返回后再运行，可以操作界面
     */
    public Executor getExecutor() {
        return mainExecutor;
    }

    // ---------------- 权限 ----------------

    /**
     * 申请运行时权限。都已授予时直接 onGranted；否则由页面弹出系统申请框，结果回调 callback。
     * context 须是 FragmentActivity（Fragment 里传 getContext()）。
     */
    public void requestPermissions(Context context, PermissionCallback callback, String... permissions) {
        // Only ungranted permissions are collected, so the system dialog asks for just those. For
        // example, with camera already granted, asking for camera and storage requests storage
        // alone.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty list also covers a call with no permissions at all. In that case onGranted runs
        // directly on the caller's thread and no fragment is added.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // The fields must be set before the commit below, because the fragment's onCreate reads
        // them to make the request.
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.TAG).commitNowAllowingStateLoss();
    }

    /**
     * 无界面的 Fragment：代页面申请权限并接收结果，收到后移除自己
     */
    public static class PermissionFragment extends Fragment {

        static final String TAG = "AppHelper.PermissionFragment";
        private static final int REQUEST_CODE = 0x5A;

        /**
         * These are plain fields filled by requestPermissions. A fragment the system recreates on
         * its own therefore has them null.
         */
        String[] permissions;
        PermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has nothing to ask and no one to answer, so it removes itself.
            if (permissions == null || callback == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, as when the request is interrupted, counts as denied. Any
            // single non-granted entry also makes the whole request denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }

    // ---------------- 密钥（见 Content） ----------------

    /** 应用签名请求用的私钥 */
    public String getPrivateKey() {
        return Content.s_private_key;
    }

    /**
     * Ignores context and returns the same key as the no-argument form.
     */
    public String getPrivateKey(Context context) {
        return getPrivateKey();
    }

    /** 服务端公钥（X.509，base64） */
    private static final String SERVER_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDZvpcTqjYT3jgh1WIGhdiWqMo1zIm4ItK5fHQKWSxRrzvZ1HrErDdW1FTgaYruxtKEx4V2ik8i3V5Cqz4hQsT2QlDj5ekD86TijSrn/6X9aCkIy32GtGRZ2N4g0T/BhuqVCICCSMMRSqdD6lRe2t1mKzZb651nvTUPEtgJoJDY5QIDAQAB";

    /** 校验服务端返回签名用的公钥 */
    public String getPublicKey() {
        return SERVER_PUBLIC_KEY;
    }

    public String getPublicKey(Context context) {
        return getPublicKey();
    }

    // ---------------- 当前登录用户 ----------------

    /** 机构号 */
    public String getOrgNo() {
        return Content.gs_orgNo;
    }

    /**
     * 已登录用户的 userId
     */
    public String getUserId(Context context) {
        return new Gson().fromJson(SharedPreferenceUtil.getUserInfo(context), UserInfoBean.class).getUserId();
    }

    /**
     * 已登录用户信息里的 token 字段，没有为 ""
     */
    public String getToken(Context context) {
        // The token member is read straight from the stored JSON object. A missing member gives
        // "", for example {"userId":"7"} gives "".
        JsonElement token = new JsonParser().parse(SharedPreferenceUtil.getUserInfo(context)).getAsJsonObject().get("token");
        return token == null ? "" : token.getAsString();
    }

    // ---------------- 资源与输入 ----------------

    /**
     * 图片资源，已按自身大小设好 bounds（可直接用于 setCompoundDrawables）
     */
    public Drawable getDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * 图片资源，bounds 为 sizeDp × sizeDp
     */
    public Drawable getDrawable(Context context, int resId, int sizeDp) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // dp becomes px with rounding. For example, 15 dp at density 1.5 is 22.5 + 0.5, which
        // truncates to 23 px.
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * 姓名输入：只接受汉字、英文字母和间隔号 ·
     */
    public InputFilter getNameInputFilter() {
        // Each character is tested on its own: the basic CJK ideograph range, ASCII letters and
        // the middle dot pass. Anything else is dropped rather than rejecting the whole insert.
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if ((c >= '\u4e00' && c <= '\u9fa5') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '·') {
                    kept.append(c);
                }
            }
            // null keeps the source as typed, spans included, when nothing was dropped. Otherwise
            // the kept characters replace it, so pasting "Li3 Lei" inserts "LiLei".
            return kept.length() == end - start ? null : kept.toString();
        };
    }

    // ---------------- 城市库 ----------------

    public DaoSession getDaoSession(Context context) {
        // Every call goes through DaoSession.open, which returns the same session after the first
        // open.
        return DaoSession.open(context);
    }
}
