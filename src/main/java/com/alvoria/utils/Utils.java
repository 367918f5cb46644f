/*
 * Static helpers with no shared state: input checks (phone numbers, spaces, Chinese names, special
 * characters), hex and byte conversion, converting money between fen and yuan, soft keyboard
 * control, image picking and URI path lookup, and a currency input formatter. The formatter runs
 * disposeInput, then formatSum, then returnResult, then formatMoney. It rebuilds an EditText's
 * text as a "￥" amount whose last two typed digits are the cents, with commas grouping the integer
 * part.
 */
package com.alvoria.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import unnamed.ErrorLogger;

public class Utils {
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Accepts exactly 11 digits that start with 1 followed by 3, 4, 5, 7 or 8, e.g.
        // "13812345678" passes and "16012345678" fails.
        return mobiles.matches("[1][34578]\\d{9}");
    }

    /**
     * 判断字符串是否含有空格
     *
     * @param str
     * @return 含有空格返回false
     */
    public static boolean isHavaNull(String str) {
        Boolean flag;
        // Returns false at the first plain space and true otherwise, so "" gives true. Tabs are
        // not checked, and null throws NullPointerException.
        for (int i = 0; i <= str.length() - 1; i++) {
            if (" ".equals(str.substring(i, i + 1))) {
                flag = false;
                return flag;
            }

        }
        flag = true;
        return flag;
    }

    /**
     * byte数组转16进制字符串，数组为空时返回null
     *
     * @param bs
     * @return
     */
    public static String bytesToHexString(byte[] bs) {
        StringBuilder sb = new StringBuilder("");
        if (bs != null && bs.length > 0) {
            for (int i = 0; i < bs.length; i++) {
                // Masking with 0xFF maps negative bytes to 0..255, and padding keeps two digits
                // per byte, e.g. -1 gives "ff" and 10 gives "0a".
                String hex = Integer.toHexString(bs[i] & 0xFF);
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        } else {
            return null;
        }
    }


    /**
     * 将16进制字符串转换为byte[]
     *
     * @param str
     * @return
     */
    public static byte[] StringToBytes(String str) {
        // The input is upper-cased and trimmed first, so "0a1B" is accepted. An odd length or any
        // non-hex character returns null, and null input throws.
        str = str.toUpperCase().trim();
        if (str.length() % 2 != 0) {
            return null;
        }
        byte digest[] = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i++) {
            int c = str.charAt(i);
            int k = 0;
            if (c >= '0' && c <= '9') {
                c -= '0';
                k += c * 16;
            } else if (c >= 'A' && c <= 'F') {
                // Subtracting 'A' - 10 (55) maps 'A'..'F' to 10..15.
                c -= 'A' - 10;// 因为A很显然是为10的
                k += c * 16;
            } else {
                return null;
            }
            // Each pass reads two characters: the first is the high nibble and the pre-incremented
            // second is the low nibble. i is then odd, so i / 2 is the byte index, e.g. "1F" gives
            // 1*16 + 15 = 31.
            c = str.charAt(++i);
            if (c >= '0' && c <= '9') {
                c -= '0';
                k += c;
            } else if (c >= 'A' && c <= 'F') {
                c -= 'A' - 10;
                k += c;
            } else {
                return null;
            }
            digest[i / 2] = (byte) k;
        }
        return digest;
    }




    public static String getResourceString(Context context,int resText) {
        Resources rs = context.getResources();
        return rs.getString(resText);
    }


    /**
     * 处理银行卡号显示样式  622391******1234
     *
     * @param bankNumber 完整的 银行卡号码
     * @return
     */
    public static String disposeCardNumber(String bankNumber) {
        //卡号截取 前6 和后4 位 中间的卡号变成 * 给用户看
        if (TextUtils.isEmpty(bankNumber) || bankNumber.length() <= 10) {
            return "";
        }
        // Numbers of 10 or fewer characters return "". Otherwise the first six and last four
        // characters are kept and each middle character becomes '*', e.g. "1234567890123" becomes
        // "123456***0123".
        String cardBank = bankNumber.substring(0, 6);
        String cardBankfour = bankNumber.substring(bankNumber.length() - 4);
        String cardStar = bankNumber.substring(6, bankNumber.length() - 4);
        int count = cardStar.length();
        StringBuffer idStar = new StringBuffer();
        for (int i = 0; i < count; i++) {
            idStar.append("*");
        }
        return cardBank + idStar.toString() + cardBankfour;
    }


    /**
     * 判断中文姓名
     */
    public static boolean checkChese(String strChinese){
        // Matches one or more runs of 1 to 18 characters in the range U+4E00..U+9FA5, joined by
        // the middle dot '·'. A space anywhere fails the match, and null throws.
        String pattern = "[\u4e00-\u9fa5]{1,18}(?:·[\u4e00-\u9fa5]{1,18})*";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(strChinese);
        return m.matches();
    }

    /**
     * Get the external app cache directory.
     *
     * @param context The context to use
     * @return The external cache dir
     */
    private static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Check if OS version is Gingerbread or newer.
     */
    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false
     * otherwise.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        // Before Gingerbread, external storage is reported as removable.
        if (hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /***
     * 使用系统当前日期加以调整作为照片的名称
     *
     * @return
     */
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so the name looks like IMG_yyyyMMdd_HHmmss.png in local
        // time. Two calls within the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".png";
    }

    /**
     * 打开相册选择图片
     */
    public static void selectImgFromAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        //设置外部存储上的图片数据源
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        intent.setType("image/*");// 查看类型 获取图片
        //设置上下文 及请求码
        activity.startActivityForResult(
                Intent.createChooser(intent, "选择图片"), requestCode);
    }

    /**
     * 根据Uri 返回路径
     *
     * @param context
     * @param uri
     * @return
     */
    @TargetApi(19)
    public static String getRealPathFromURI_API19(Context context, Uri uri) {
        String filePath = "";
        try {
            // Expects a document id of the form "type:id" and looks up that id's DATA column among
            // external MediaStore images. Any exception, such as an id without ':' or a null
            // cursor, falls back to the URI's path for file: URIs and otherwise leaves "".
            String wholeID = DocumentsContract.getDocumentId(uri);

            // 使用':'分割
            String id = wholeID.split(":")[1];

            String[] column = {MediaStore.Images.Media.DATA};

            // where id=${id}
            String sel = MediaStore.Images.Media._ID + "=?";

            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel,
                    new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);

            // With no matching row, filePath stays "".
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        } catch (Exception e) {
            if (uri.getScheme().equals("file")) {
                filePath = uri.getPath();
            }
        }
        return filePath;
    }


    //byte数组转16进制字符串
    public static String bytes2Hex(byte[] bts) {
        // Unlike bytesToHexString, null or empty input gives "" rather than null.
        String des = "";
        String tmp = null;
        for (int i = 0; bts != null && i < bts.length; i++) {
            tmp = (Integer.toHexString(bts[i] & 0xFF));
            if (tmp.length() == 1) {
                des += "0";
            }
            des += tmp;
        }

        return des;
    }

    public static byte[] hex2Bytes(String s) {
        byte[] bytes;

        // An odd length leaves the last byte with only its high nibble set, e.g. "ABC" gives 0xAB,
        // 0xC0.
        s = s.toUpperCase();

        bytes = new byte[(s.length() + 1) / 2];
        int bytei = 0;

        for (int i = 0; i < s.length(); i++) {
            // 字符转为半字节值，'A'之后的字符再减7
            int varNum = s.charAt(i) - '0';
            // 'A' - '0' is 17, so subtracting 7 more gives 10 for 'A' through 15 for 'F'.
            if (varNum > 9) varNum -= 7;

            if (i % 2 == 0) {
                bytes[bytei] = (byte) ((varNum << 4) | (bytes[bytei] & 0xf));
            } else {
                bytes[bytei] = (byte) (varNum | (bytes[bytei] & 0xf0));
                bytei++;
            }
        }

        return bytes;
    }

    /**
     * Eight characters drawn uniformly from 16 upper-case hex digits by SecureRandom, giving 32
     * random bits.
     */
    public static String getRandom() {
        StringBuffer keyRandom = new StringBuffer();
        String[] array_fixed = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            int va = random.nextInt(array_fixed.length);
            keyRandom.append(array_fixed[va]);
        }
        return keyRandom.toString();
    }

    public static String encodeHex(int byteHex) {
        // Only the low 8 bits are kept, so 300 gives "2c" and -1 gives "ff". Values below 16 get a
        // leading zero.
        byteHex = byteHex & 0xFF;
        StringBuffer sb = new StringBuffer(2);
        if (byteHex < 0x10)
            sb.append("0");
        sb.append(Long.toString(byteHex, 16));
        return sb.toString();
    }


    /***
     * 过滤特殊字符
     *
     * @param str 验证的字符串
     * @return 不含特殊字符返回true，否则false
     * @throws PatternSyntaxException
     */
    public static boolean StringFilter(String str)
            throws PatternSyntaxException {
        // find is used rather than matches, so a single ASCII or full-width character from the set
        // anywhere in str returns false.
        boolean ispermit = true;
        // 特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            ispermit = false;
        }
        return ispermit;
    }

    /**
     * Double 转 两位小数金钱格式 String
     * @param money
     * @return
     */
    public static String AmountFormat(Double money){
        // Always two decimals and no grouping, with DecimalFormat's default half-even rounding,
        // e.g. 3.5 gives "3.50".
        DecimalFormat df = new DecimalFormat("######0.00");
        String s=df.format(money);
        return s;
    }

    public static String fenToYuan(long minU){
        // BigDecimal division by 100 is exact and keeps no extra scale, so 12345 gives "123.45"
        // and 150 gives "1.5".
        return  BigDecimal.valueOf(minU).divide(new BigDecimal(100)).toString();
    }

    /**
     * 分转元，除100
     * @param money
     */
    public static double div100(long money) {
        BigDecimal b100 = new BigDecimal(100);
        BigDecimal moneyD = new BigDecimal(money);
        // The exact quotient is turned into a double, e.g. 12345 gives 123.45.
        return moneyD.divide(b100).doubleValue();
    }
    /**
     * 分转元，除100
     * @param money
     */
    public static double div100(String money) {
        BigDecimal b100 = new BigDecimal(100);
        BigDecimal moneyD = new BigDecimal(money);
        // money must be a decimal string, otherwise new BigDecimal throws NumberFormatException.
        return moneyD.divide(b100).doubleValue();
    }
    /**
     * 元转分，乘100
     * @param money
     */
    public static int mul100(String money) {
        int result = 0;
        try {
            // intValue drops any fraction of a fen, so "12.345" gives 1234. Unparseable text
            // returns 0, but null throws NullPointerException, which is not caught.
            result = new BigDecimal(money).multiply(new BigDecimal(100)).intValue();
        } catch (NumberFormatException e) {

        }
        return result;
    }
    /**
     * 空格移除
     * @param spaceRaw
     * @return
     */
    public static String spaceReplace(String spaceRaw){
        String result = "";
        if(!TextUtils.isEmpty(spaceRaw)){
            // Removes only the ' ' character. Null or empty input gives "".
            result = spaceRaw.replaceAll(" ","");
        }
        return  result;
    }

    /**
     * 校验 regex 出现次数
     * @param str
     * @param regex
     * @return
     */
    public static int patternCharCount(String str, String regex){
        // Counts non-overlapping matches, e.g. "aaa" with regex "aa" gives 1.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        int count = 0;
        while(m.find()){
            count ++;
        }
        return  count;
    }

    /**
     * 关闭键盘
     */
    public static void closeKB(Context context)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With an Activity, the keyboard is hidden through the decor view's token. Otherwise
        // toggleSoftInput flips the keyboard's state, which can show it if it was hidden.
        if (context instanceof Activity) {
            View decor = ((Activity) context).getWindow().getDecorView();
            imm.hideSoftInputFromWindow(decor.getWindowToken(), 0);
        } else {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 切换键盘显示状态
     * @param context
     */
    public static void openKB(Context context){
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard: it shows if hidden and hides if shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     *  //判断键盘是否打开
     * @param context
     * @return isOpen
     */
    public static boolean isOpenKeyBoard(Context context)
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() is true when any view is currently active for the input method.
        return imm.isActive();
    }

    public static void disposeInput(EditText amountView, TextWatcher watcher, String text) {
        StringBuilder amount_s = new StringBuilder();
        amountView.setCursorVisible(false); // 将光标设为不可视
        // Strips "￥", commas and the dot so only digits remain, e.g. typing 5 after "￥1.23" gives
        // "1235", which is shown as "￥12.35".
        amount_s = amount_s.append(text.replace("￥","").replace(",","").replace(".", "")); // 去掉所有"￥"、","、"."、""
        String amount = formatSum(amount_s);
        // The watcher is detached during setText so the rewrite does not fire the watcher again.
        amountView.removeTextChangedListener(watcher);// 在删除前首先取消事件文本变化监听器
        amountView.setText(amount);
        amountView.addTextChangedListener(watcher);// 在为EditText设置完新的文本后，重新为EditText加入监听器
        amountView.setSelection(amountView.length()); // 将光标移到最后
    }

    public static String formatSum(StringBuilder amount_s) {
        String result = "";

        // One or two digits are treated as cents, e.g. "5" becomes "￥0.05" and "45" becomes
        // "￥0.45".
        if (amount_s.length() == 0) {
            result = "￥0.00";
        } else if (amount_s.length() == 1) {
            result = "￥0.0" + amount_s.toString();
        } else if (amount_s.length() == 2) {
            result = "￥0." + amount_s.toString();
        } else {
            result = returnResult(amount_s);
        }
        return result;
    }

    private static String returnResult(StringBuilder amount_s) {
        String result = "";
        // Inserting a dot before the last two digits turns "12345" into "123.45" before grouping.
        result = amount_s.toString().replace(".", "");
        amount_s.delete(0, amount_s.length());
        amount_s.append(result);

        int total_Length = amount_s.length();

        if (total_Length == 0) {
            amount_s.insert(0, "0");
            total_Length = total_Length + 1;
        }


        if (total_Length == 1) {
            amount_s.insert(0, "0");
            total_Length = total_Length + 1;
        }

        String amount = "";
        try {
            amount = amount_s.insert(total_Length - 2, ".").toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        // formatMoney drops trailing zero decimals, so the block below pads them back: "1000.00"
        // formats as "1,000" and becomes "￥1,000.00", and "12.30" becomes "￥12.30".
        String result_money = "￥" + formatMoney(amount, 2);
        //格式化添加 ","
        String bigMoney = result_money;

        int point = bigMoney.indexOf(".");

        int tmp = point + 1;
        if (tmp == 0) {
            result_money = bigMoney + ".00";
        } else {
            String ahead = bigMoney.substring(tmp);
            if (ahead.length() == 1) {
                result_money = bigMoney + "0";
            } else {
                result_money = bigMoney;
            }
        }

        return result_money;
    }


    /**
     * @param number
     * @param digit
     **/
    public static String formatMoney(String number, int digit) {
        if (number == null || number.length() < 1)
            return "";
        NumberFormat nf = null;
        double telt = 0.00;
        // Non-numeric text throws NumberFormatException. digit 0 gives a pattern with no decimals;
        // otherwise it allows up to digit optional decimals, with commas every three integer
        // digits.
        double db = Double.parseDouble(number.trim());
        if (digit == 0) {
            nf = new DecimalFormat("###,###");
        } else {
            StringBuffer bf = new StringBuffer();
            bf.append("###,###.");
            for (int i = 0; i < digit; i++)
                bf.append("#");
            nf = new DecimalFormat(bf.toString());
        }
        telt = db;
        return nf.format(telt);
    }

    // 隐藏系统键盘
    public static void hideSoftInputKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // view must not be null, since its window token picks the window whose keyboard is hidden.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * bigger then 100  if  -1 >>> 255
     * @param b
     * @return
     */
    public static int getByteBiggerThen100(byte b) {
        // Maps a signed byte to 0..255, e.g. -1 gives 255 and 100 stays 100.
        int target = b;
        if (target < 0) {
            target += 256;
        }
        return target;
    }
}
