// Stand-in for the PassGuard SDK's cn.passguard.PassGuardEdit, a secure-keyboard EditText backed by
// a native library (the SDK can't be had). The licence check stays in force: setLicense refuses every
// licence, so initPassGuardKeyBoard never opens a keyboard and the field takes no typing from the
// user (it is not focusable). Code can still put text in with setText. getMD5() is the lowercase hex
// MD5 of the UTF-8 text. The other setters only keep their values.
package cn.passguard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PassGuardEdit extends EditText {

    private static final String TAG = "PassGuardEdit";

    /** No licence is ever accepted, so this stays false. */
    private static boolean licensed = false;

    private String cipherKey;
    private String eccKey;
    private String publicKey;
    private String inputRegex;
    private boolean encrypt = true;
    private boolean numberPad;
    private boolean buttonPress;
    private int maxLength;

    public PassGuardEdit(Context context) {
        super(context);
        lockInput();
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        lockInput();
    }

    public PassGuardEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lockInput();
    }

    /** Without a licence the field can't take focus, so neither a keyboard nor key events reach it. */
    private void lockInput() {
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public static void setLicense(String license) {
        licensed = false;
        Log.w(TAG, "licence refused, the secure keyboard stays closed");
    }

    public void initPassGuardKeyBoard() {
        if (!licensed) {
            Log.w(TAG, "no valid licence, keyboard not opened");
        }
    }

    public String getMD5() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(getText().toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setCipherKey(String cipherKey) {
        this.cipherKey = cipherKey;
    }

    public void setEccKey(String eccKey) {
        this.eccKey = eccKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void useNumberPad(boolean numberPad) {
        this.numberPad = numberPad;
    }

    public void setButtonPress(boolean buttonPress) {
        this.buttonPress = buttonPress;
    }

    public void setInputRegex(String inputRegex) {
        this.inputRegex = inputRegex;
    }
}
