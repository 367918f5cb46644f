/*
 * A no-argument callback; implementers react once the switch has completed.
 */
package unnamed;

/**
 * 测试环境切换后通知调用方（TestDialogUtil）
 */
public interface UpdateListener {

    void onUpdate();
}
