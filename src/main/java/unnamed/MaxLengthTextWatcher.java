/*
 * Trims an EditText's content to a fixed number of characters after each edit and moves the cursor
 * to the end.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 超过 maxLength 个字符的部分删掉
 */
public class MaxLengthTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int maxLength;

    public MaxLengthTextWatcher(EditText editText, int maxLength) {
        this.editText = editText;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxLength) {
            // Deleting here fires this watcher again, but that pass sees exactly maxLength
            // characters and does nothing. For example, maxLength 6 with "12345678" pasted leaves
            // "123456".
            s.delete(maxLength, s.length());
            editText.setSelection(s.length());
        }
    }
}
