package unnamed;

/**
 * 缴费账户添加成功后发出；生活缴费页按 RefreshEvent 收到后重新加载已绑定账户。
 */
public class PayAccountAddedEvent extends RefreshEvent {
}
