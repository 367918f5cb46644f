package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 支付密码输入框：pw_EditText（PassGuardEdit），关闭 titlebar_back_textview，取消 quxiao，确定 pay。
 * The screen that opens it looks these up with findViewById after show().
 */
public class PasswordDialog2 extends Dialog {

    public PasswordDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password_dialog2);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
