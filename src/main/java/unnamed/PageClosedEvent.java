package unnamed;

/**
 * 卡券使用页关闭时发出；卡包列表按 RefreshEvent 收到后刷新余额。
 */
public class PageClosedEvent extends RefreshEvent {
}
