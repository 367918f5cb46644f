/*
 * ClearEditText that takes over paste: it reads the clipboard, drops a leading +86, and if the
 * rest is a mobile number according to Utils.isMobileNO, passes it to the listener as 3-4-4
 * groups, otherwise an empty string. The view itself never inserts the pasted text.
 */
package com.valnonia.wallet.views;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.AttributeSet;

import com.alvoria.utils.Utils;
import com.alvoria.view.ClearEditText;

/**
 * @desc 粘贴手机号时自动添加空格
 */

public class PhoneEditText extends ClearEditText {
    private OnTextListener textListener;

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTextListener(OnTextListener textListener) {
        this.textListener = textListener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // Without clipboard text the value is "", which fails the number check and reports "".
            String text = cm.hasText() ? cm.getText().toString() : "";
            if (text.startsWith("+86")) {
                text = text.substring(3);
            }
            boolean mobileNo = Utils.isMobileNO(text.replace(" ", ""));
            if (mobileNo) {
                StringBuilder stringBuilder = new StringBuilder(text.replace(" ", ""));
                // The second index counts the space already inserted: "13812345678" becomes "138
                // 12345678", then "138 1234 5678".
                stringBuilder.insert(3, " ").insert(8, " ");
                // setOnTextListener must be called before any paste, because the listener is used
                // without a null check.
                textListener.onPhoneText(stringBuilder.toString());
            } else {
                textListener.onPhoneText("");
            }
            // Returns false without calling super, so the default paste is skipped and the
            // listener decides what appears.
            return false;
        }
        return super.onTextContextMenuItem(id);
    }

    public interface OnTextListener {
        void onPhoneText(String text);
    }
}
