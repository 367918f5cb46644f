/*
 * Parses money amounts given as strings into BigDecimal for rounding and comparison, and checks
 * their format with a regex.
 */
package com.alvoria.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额（元）的换算与比较，金额都以字符串给出。元转分见 Utils.div。
 */
public class BigDecimalUtils {

    /**
     * 金额转两位小数，四舍五入，例如 "100.5" 得 100.50。
     */
    public static BigDecimal StringToBigDecimal(String money) {
        // trim allows surrounding spaces; non-numeric text throws from the BigDecimal constructor,
        // and null throws NullPointerException.
        return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP);
    }

    /**
     * 按数值比较两个金额：a 小于、等于、大于 b 时分别得 -1、0、1（"50000.00" 与 "50000" 相等）。
     */
    public static int compareTo(String a, String b) {
        // BigDecimal.compareTo ignores scale, unlike equals, which is why "50000.00" and "50000"
        // compare as equal.
        return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim()));
    }

    /**
     * 是否为金额格式：非负数，最多两位小数，例如 "0.01"、"12"、"12.5"；"0.001"、"1."、"-1" 不是。
     */
    public static boolean isNumber(String money) {
        return money.matches("(0|[1-9]\\d*)(\\.\\d{1,2})?");
    }
}
