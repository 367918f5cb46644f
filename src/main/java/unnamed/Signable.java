/*
 * Serializable types that supply, through getSignContent, the string that gets signed.
 */
package unnamed;

import java.io.Serializable;

public interface Signable extends Serializable {

    /**
     * 获取签名字符串
     */
    String getSignContent();

}
