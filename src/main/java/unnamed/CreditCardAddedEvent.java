package unnamed;

/**
 * 信用卡添加成功后发出；还款列表按 UpdateEvent 收到后重新加载。
 */
public class CreditCardAddedEvent extends UpdateEvent {
}
