/*
 * Shows a notice that the phone environment is abnormal. The close area and the confirm button
 * share one handler, which sends the user to the home screen and ends the process. The constructor
 * does all the work, so creating the object is what displays the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvoria.utils.DialogLoadingUtils;
import com.valnonia.wallet.R;
import com.valnonia.wallet.activity.SplashActivity;

/**
 * 手机环境异常提示（JNIUtils 返回 "9000" 时由启动页创建）
 */
public class EnvironmentCheck {

    public EnvironmentCheck(final SplashActivity activity) {
        // The dialog's layout must contain close, title_name, img_sm, content and btn_rna, because
        // each lookup below is used without a null check.
        final Dialog dialog = DialogLoadingUtils.BusinessAuthenticationDialog(activity);
        dialog.show();
        //关闭和确定都回到桌面并退出
        View.OnClickListener exit = view -> {
            dialog.dismiss();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(intent);
            // The process ends right after the home intent is started, so nothing after this
            // listener runs.
            System.exit(0);
        };
        LinearLayout msgclose = dialog.findViewById(R.id.close);
        msgclose.setOnClickListener(exit);
        //头部标题
        TextView title_name = dialog.findViewById(R.id.title_name);
        title_name.setText("手机环境异常");
        ImageView imgsm = dialog.findViewById(R.id.img_sm);
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        imgsm.setVisibility(View.INVISIBLE);
        TextView content = dialog.findViewById(R.id.content);
        content.setText("检测到手机运行环境异常");

        Button btnreaction_access = dialog.findViewById(R.id.btn_rna);
        btnreaction_access.setText("确定");
        btnreaction_access.setOnClickListener(exit);
    }
}
