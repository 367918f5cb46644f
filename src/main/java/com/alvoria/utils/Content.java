/*
 * Holds constants shared across the app: an organization number, pay channel codes, empty
 * parameters for a password input control, and an RSA key pair stored as Base64 text.
 * s_private_key is PKCS#8 and s_public_key is X.509, the two formats that RSACoder.getPrivateKey
 * and getPublicKey parse.
 */
package com.alvoria.utils;

/**
 * 常量：机构号、支付渠道、密码控件参数、签名密钥
 */
public class Content {

    /**
     * 机构号
     */
    public static final String gs_orgNo = "10000001";

    /**
     * 密码控件授权（未授权，留空）
     */
    public static final String License = "";
    /**
     * 密码控件随机因子、ECC公钥、RSA公钥（未授权，留空）
     */
    public static final String CipherKey = "";
    public static final String EccKey = "";
    /**
     * This is the password control's RSA key. It is separate from s_public_key, which pairs with
     * s_private_key for payment codes.
     */
    public static final String PublicKey = "";

    /**
     * 支付渠道：钱包余额
     */
    public static final String PAY_CODE_QB_OG = "QB_OG";
    /**
     * 支付渠道：收款（POS）
     */
    public static final String PAY_POS_ZS = "POS_ZS";

    /**
     * 应用私钥（PKCS#8，base64），用于请求签名
     */
    public static final String s_private_key = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgAFDzPOGJAuNoq8rLPYSkxW5z6Hmd5NBfZbFp5m3h3FlUqoZR9207beTE1dXJ0T6Gwlq8+QHLO70qpkbS8NxhEl5axiFFgi1pYhE1skikPfZ8j1rbaLPYrZPHK4ksgVOmwGbOQlP14KIgjEUhAzV6rsyffe2m27o/Tv4fd5SmTkz+IHP0SbJbLJSWQEkWOQvz+nytBvdsHRjbI8qlN8bmCs1atML2YECw0eeT55YT8shgbmQYYIp3/VLJINbNduNJa5KbFYb9+Fv0dGw62tGivMMi3ar8E6oOu8TKTMPzJZaD5NiVWinCfaTgR7VVpaitNJIdWWYbm1ImqaPC0od/7/fnrIE5bV85bJAVQPRGEZZIX+Ld95bG2NPOULId8mCyOniVX1MVFV7sXckGYWFggjVZoMx1wP9MVHi937LRmp1HlhEkOCwmh0U9w/ao1SjB5zCyMTg1dxpECejNJBb91G9bIM2lcfaeDWJfxqJLBebAJ7Di8+6oJrjQPtTRorRdEs4lDVZTdgEfVGhEsRnHP32h5k9SYJCqJE45h8MrXg2ve+dxxODZOQ1cBiGAmKT0sFZ5FMW7cTF4mTbm7wX4kQRct3aVRBZiMlPsApOTctE7FLcfmCLEDPSuBLUv7P/V9+AuQgDrXoc+15PVP5RN+IAZ/+/X5XItGCm/jcgHijd1F1xb5gF/v5dpl36zxjrxxq+yvMfW4xfVRITLH65T6V7jSkYgFPbN71XUxF+yiDcmVZHGp5ruducsvm4lr2OiFP9xeS6M/+muei+hzTHBJwx/DPEBznGlch0/V=";
    /**
     * 应用公钥（X.509，base64），与 s_private_key 成对：收款码用私钥加密，扫码时用它解密
     */
    public static final String s_public_key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDCYFW8+51w11cngvYvCH2tDhmiqC6e8PIPSX2I5yAOOOOb2ljd4E09lfBo2m9/lAkRONJ6mokOArIQMeKqcDUs3uJ0oQtJnWrgMmOpPI6YiyQnlFBkNns5RCr6gcx1cV+eyxnXxgaDMg+Hq25qruntNZf1a/JofA4gss/glTuAXQIDAQAB";
}
