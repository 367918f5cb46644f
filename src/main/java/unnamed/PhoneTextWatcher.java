/*
 * Reformats the phone field after every edit: it strips non-digits, caps the number at 11 digits,
 * reinserts the separators and then reports the resulting length.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入时按 3-4-4 加空格（例如 138 1234 5678），最多 11 位数字；
 * 每次变化后把带空格的长度告诉 LengthListener（输满为 13）。
 */
public class PhoneTextWatcher implements TextWatcher {

    public interface LengthListener {
        void onPhoneLengthChanged(int length);
    }

    private final EditText editText;
    private final LengthListener listener;

    public PhoneTextWatcher(EditText editText, LengthListener listener) {
        this.editText = editText;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Rebuilding from digits alone discards any spaces the user types or leaves behind, so
        // "138 " becomes "138".
        String digits = s.toString().replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(0, 11);
        }
        StringBuilder formatted = new StringBuilder(digits);
        if (formatted.length() > 7) {
            // Inserting at 7 before inserting at 3 keeps index 7 on the original digits.
            // "13812345678" becomes "1381234 5678" and then "138 1234 5678".
            formatted.insert(7, ' ');
        }
        if (formatted.length() > 3) {
            formatted.insert(3, ' ');
        }
        String text = formatted.toString();
        // On the pass after a rewrite the text already matches, which ends the cycle.
        if (!text.equals(s.toString())) {
            // 先移除自己，避免 setText 再次触发
            editText.removeTextChangedListener(this);
            editText.setText(text);
            // Any reformat moves the cursor to the end, even after an edit in the middle.
            editText.setSelection(text.length());
            editText.addTextChangedListener(this);
        }
        listener.onPhoneLengthChanged(text.length());
    }
}
