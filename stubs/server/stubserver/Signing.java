// Stand-in for the app's backend (test code): how it checks the app's request signatures and signs its replies.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Request: Gson of the sorted fields without "sign". Reply: Gson of the reply, keys sorted at every level, without "sign". */
final class Signing {
    private final PublicKey appPublicKey;
    private final PrivateKey serverPrivateKey;

    Signing(String appPublicKey, String serverPrivateKey) throws Exception {
        KeyFactory rsa = KeyFactory.getInstance("RSA");
        this.appPublicKey = rsa.generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(appPublicKey)));
        this.serverPrivateKey = rsa.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(serverPrivateKey)));
    }

    /** True when params holds a "sign" made by the app's key over the other fields. */
    boolean verifyRequest(Map<String, String> params) {
        String sign = params.get("sign");
        if (sign == null) {
            return false;
        }
        TreeMap<String, String> rest = new TreeMap<>(params);
        rest.remove("sign");
        try {
            Signature s = Signature.getInstance("SHA256withRSA");
            s.initVerify(appPublicKey);
            s.update(new Gson().toJson(rest).getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.getDecoder().decode(sign));
        } catch (Exception e) {
            return false;
        }
    }

    /** The reply with its keys sorted and "sign" added, as the text sent. */
    String signReply(JsonObject reply) throws Exception {
        JsonObject sorted = (JsonObject) sorted(reply);
        sorted.remove("sign");
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(serverPrivateKey);
        s.update(new Gson().toJson(sorted).getBytes(StandardCharsets.UTF_8));
        sorted.addProperty("sign", Base64.getEncoder().encodeToString(s.sign()));
        return new Gson().toJson(sorted);
    }

    static JsonElement sorted(JsonElement e) {
        if (e.isJsonObject()) {
            List<String> keys = new ArrayList<>(e.getAsJsonObject().keySet());
            Collections.sort(keys);
            JsonObject o = new JsonObject();
            for (String k : keys) {
                o.add(k, sorted(e.getAsJsonObject().get(k)));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(sorted(x));
            }
            return a;
        }
        return e;
    }
}
