/*
 * Keeps a button's clickable and enabled states in step with whether the watched field holds
 * non-blank text. Only afterTextChanged acts.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * 输入框有内容时按钮才可点击
 */
public class ButtonToggleWatcher implements TextWatcher {

    private final Button button;
    private final EditText editText;

    public ButtonToggleWatcher(Button button, EditText editText) {
        this.button = button;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the EditText rather than s, and trims it, so text of only spaces leaves the button
        // disabled.
        boolean hasText = !TextUtils.isEmpty(editText.getText().toString().trim());
        button.setClickable(hasText);
        button.setEnabled(hasText);
    }
}
