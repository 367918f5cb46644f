/*
 * Signs request parameters. Pstmt and its two aliases serialize a map to JSON with keys in sorted
 * order and null values dropped. createSign signs that exact text with SHA256withRSA, then
 * re-parses it and appends a sign field. If signing fails, it returns the unsigned text.
 */
package com.alvoria.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Map;
import java.util.TreeMap;

import unnamed.LogHelper;

/**
 * 请求签名：参数按键排序转成JSON（待签名串），再用私钥做 SHA256withRSA 签名
 */
public class MapSignUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 待签名串：参数按键排序后的JSON，去掉空值；参数为null时为 "{}"
     */
    public static String Pstmt(Map<String, String> map) {
        // TreeMap sorts keys by natural String order; putting a null key throws
        // NullPointerException.
        TreeMap<String, String> sorted = new TreeMap<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getValue() != null) {
                    sorted.put(entry.getKey(), entry.getValue());
                }
            }
        }
        // Example: {b=2, a=1, c=null} yields {"a":"1","b":"2"}.
        return new Gson().toJson(sorted);
    }

    /**
     * 快捷支付的待签名串，与 Pstmt 相同
     */
    public static String QuickPayPstmt(Map<String, String> map) {
        return Pstmt(map);
    }

    /**
     * 银行卡支付订单的待签名串，与 Pstmt 相同
     */
    public static String bankPayOrderPstmt(Map<String, String> map) {
        return Pstmt(map);
    }

    /**
     * 请求体：待签名串的各字段加上 "sign" = Base64(SHA256withRSA(待签名串))
     */
    public static String createSign(String pstmt, String privateKey) {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign((PrivateKey) RSACoder.getPrivateKey(privateKey));
            signature.update(pstmt.getBytes(UTF_8));
            JsonObject body = JsonParser.parseString(pstmt).getAsJsonObject();
            // sign is added after signing, so it is not covered by the signature and appears as
            // the last field of the body.
            body.addProperty("sign", Base64.encode(signature.sign()));
            return new Gson().toJson(body);
        } catch (Exception e) {
            // 密钥错误时无法签名，请求不带签名发出，由服务端拒绝
            LogHelper.error("MapSignUtil", "签名失败:" + e);
            return pstmt;
        }
    }
}
