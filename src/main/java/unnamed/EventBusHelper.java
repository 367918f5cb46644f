package unnamed;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用内事件总线，交给 EventBus 的默认实例。
 */
public final class EventBusHelper {

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
