/*
 * Rejects any edit that would leave the field's whole text outside AMOUNT_PATTERN. It does this by
 * building the text as it would be after the edit.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只能输入数字和一个小数点，小数最多两位，整数部分不能以多余的 0 开头，不能以小数点开头。
 */
public class AmountInputFilter implements InputFilter {

    private static final String AMOUNT_PATTERN = "(0|[1-9]\\d*)(\\.\\d{0,2})?";

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The insertion is spliced in at dstart..dend to test the full result. For example, typing
        // "0" after "0" gives "00", which fails.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.matches(AMOUNT_PATTERN)) {
            return null;
        }
        // 不合规的输入不接受（删除总是允许的）
        return source.length() == 0 ? null : "";
    }
}
