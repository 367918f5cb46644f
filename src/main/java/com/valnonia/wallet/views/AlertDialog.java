/*
 * Modal confirm dialog with a title and positive and negative buttons, 80% of the screen wide,
 * which the back key and outside touches cannot close. show and dismiss share a flag in AppHelper,
 * so while one such dialog is showing, later show calls do nothing.
 */
package com.valnonia.wallet.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valnonia.wallet.R;

import unnamed.AppHelper;

public class AlertDialog extends Dialog {

    @BindView(R.id.dialog_alert_tv_title)
    TextView dialogAlertTvTitle;
    @BindView(R.id.dialog_alert_tv_positive)
    TextView dialogAlertTvPositive;
    @BindView(R.id.dialog_alert_tv_negative)
    TextView dialogAlertTvNegative;
    private Context context;

    public AlertDialog(@NonNull Context context, String title) {
        super(context, R.style.RegularDialog);
        this.context = context;
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 80% of the display width, for example 1080 px gives 864.
        lp.width = (int) (dm.widthPixels * 0.8);
        setContentView(R.layout.dialog_alert);
        // Binding must follow setContentView so the @BindView ids resolve before the title is set.
        ButterKnife.bind(this);
        dialogAlertTvTitle.setText(title);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Left empty so the back key does not close the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The shared flag is cleared after dismissal so the next dialog can show.
        AppHelper.getInstance().setDialogShowing(false);
    }

    @Override
    public void show() {
        // A second dialog is skipped silently while another one holds the flag.
        if (AppHelper.getInstance().isDialogShowing()) {
            return;
        }
        super.show();
        AppHelper.getInstance().setDialogShowing(true);
    }

    /**
     * Needs at least two listeners: the first goes to positive and the second to negative. Fewer
     * than two throws ArrayIndexOutOfBoundsException.
     */
    public void setOnButtonClickListeners(View.OnClickListener... listener) {
        dialogAlertTvPositive.setOnClickListener(listener[0]);
        dialogAlertTvNegative.setOnClickListener(listener[1]);
    }
}
