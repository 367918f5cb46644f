package unnamed;

/**
 * 刷新事件：订阅者收到后重新加载列表（卡包列表、已绑定的缴费账户）。
 */
public class RefreshEvent {
}
