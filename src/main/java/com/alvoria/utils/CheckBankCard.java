/*
 * Validates a bank card number by its length and its Luhn check digit. checkBankCard drops the
 * last digit, recomputes it with getBankCardCheckCode and compares the two characters.
 */
package com.alvoria.utils;

/**
 * 银行卡号校验
 */
public class CheckBankCard {

    /**
     * 16 到 19 位数字，且末位校验码符合 Luhn 算法。
     */
    public static boolean checkBankCard(String cardNo) {
        if (!cardNo.matches("\\d{16,19}")) {
            return false;
        }
        // Example: for 4111111111111111 the first fifteen digits sum to 29 after doubling, so the
        // computed digit is 1, which matches the last character.
        return getBankCardCheckCode(cardNo.substring(0, cardNo.length() - 1))
                == cardNo.charAt(cardNo.length() - 1);
    }

    /**
     * Luhn：从右往左，第 1、3、5… 位乘 2（大于 9 减 9），与其余各位相加，补足到 10 的倍数的数即校验位。
     */
    private static char getBankCardCheckCode(String nonCheckCode) {
        int sum = 0;
        for (int i = nonCheckCode.length() - 1, j = 0; i >= 0; i--, j++) {
            int k = nonCheckCode.charAt(i) - '0';
            if (j % 2 == 0) {
                k *= 2;
                if (k > 9) {
                    k -= 9;
                }
            }
            sum += k;
        }
        // The outer % 10 turns a sum already divisible by 10 into check digit 0 rather than 10.
        return (char) ('0' + (10 - sum % 10) % 10);
    }
}
