package unnamed;

/**
 * 更新事件：信用卡还款列表收到后重新加载。
 */
public class UpdateEvent {
}
