package y5;

/**
 * EventBus event carrying a DohResult or an UpdateInfo
 */
public final class RefreshEvent {
    public final Object data;

    public RefreshEvent(Object data) {
        this.data = data;
    }
}
