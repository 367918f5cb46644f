// Stand-in for the PassGuard SDK's cn.passguard.PassGuardEdit, a secure-keyboard EditText backed by
// a native library (the SDK can't be had). The licence check stays in force: setLicense refuses every
// licence, so initPassGuardKeyBoard never opens a keyboard and the field takes no typing from the
// user (it is not focusable). Code can still put text in with setText. getMD5() is the lowercase hex
// MD5 of the UTF-8 text. The other setters do nothing here.
package cn.passguard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.alvoria.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PassGuardEdit extends EditText {

    private static final String TAG = "PassGuardEdit";

    /** Without a licence the field can't take focus, so neither a keyboard nor key events reach it. */
    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public static void setLicense(String license) {
        Log.w(TAG, "licence refused, the secure keyboard stays closed");
    }

    public void initPassGuardKeyBoard() {
        Log.w(TAG, "no valid licence, keyboard not opened");
    }

    public String getMD5() {
        try {
            return Utils.bytesToHexString(MessageDigest.getInstance("MD5").digest(getText().toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setCipherKey(String cipherKey) {
    }

    public void setEccKey(String eccKey) {
    }

    public void setPublicKey(String publicKey) {
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void setMaxLength(int maxLength) {
    }

    public void useNumberPad(boolean numberPad) {
    }

    public void setButtonPress(boolean buttonPress) {
    }

    public void setInputRegex(String inputRegex) {
    }
}
