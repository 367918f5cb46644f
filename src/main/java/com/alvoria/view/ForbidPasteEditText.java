/*
 * An EditText whose context menu ignores paste: returning false without calling the superclass
 * inserts nothing, while every other menu item goes to normal handling.
 */
package com.alvoria.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 禁止粘贴的输入框：文本菜单里的粘贴不起作用。
 */
public class ForbidPasteEditText extends AppCompatEditText {

    public ForbidPasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            return false;
        }
        return super.onTextContextMenuItem(id);
    }
}
