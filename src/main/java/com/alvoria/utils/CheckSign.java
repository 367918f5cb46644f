/*
 * Verifies the RSA signature on a server reply. check parses the reply as a JSON object and
 * removes its sign field. It rebuilds the rest through sorted, with keys ordered at every nesting
 * level, and serializes it with Gson. It then verifies the Base64-decoded signature over the UTF-8
 * bytes of that text with the given public key. Any parsing, key or verification exception gives
 * false.
 */
package com.alvoria.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Map;
import java.util.TreeMap;

import unnamed.LogHelper;

/**
 * 返回数据验签：去掉 "sign" 后各层键排序转成JSON，用服务端公钥验 SHA256withRSA 签名
 */
public class CheckSign {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 签名正确返回true；没有签名、数据不是JSON对象或签名不符返回false
     */
    public static boolean check(String json, String publicKey) {
        try {
            JsonObject reply = JsonParser.parseString(json).getAsJsonObject();
            // remove changes reply in place, so the content that is verified does not include the
            // sign field itself.
            JsonElement sign = reply.remove("sign");
            if (sign == null || !sign.isJsonPrimitive()) {
                return false;
            }
            String content = new Gson().toJson(sorted(reply));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify((PublicKey) RSACoder.getPublicKey(publicKey));
            signature.update(content.getBytes(UTF_8));
            return signature.verify(Base64.decode(sign.getAsString()));
        } catch (Exception e) {
            LogHelper.debug("CheckSign", "验签失败:" + e);
            return false;
        }
    }

    /**
     * 各层JSON对象的键排序
     */
    private static JsonElement sorted(JsonElement element) {
        if (element.isJsonObject()) {
            // TreeMap orders keys by natural String order, and this order has to match the one
            // used when the server signed.
            TreeMap<String, JsonElement> fields = new TreeMap<>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                fields.put(entry.getKey(), sorted(entry.getValue()));
            }
            JsonObject object = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
                object.add(entry.getKey(), entry.getValue());
            }
            return object;
        }
        if (element.isJsonArray()) {
            JsonArray array = new JsonArray();
            // Array element order is kept as received; only objects nested inside arrays have
            // their keys re-sorted.
            for (JsonElement item : element.getAsJsonArray()) {
                array.add(sorted(item));
            }
            return array;
        }
        return element;
    }
}
