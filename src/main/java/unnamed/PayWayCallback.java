/*
 * Receives the chosen payment item, the request code it belongs to and an amount string.
 */
package unnamed;

public interface PayWayCallback {
    void onPayWaySelected(Object data, int fromId ,String amount);
}
