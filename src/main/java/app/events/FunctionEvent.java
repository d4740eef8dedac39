package app.events;

/**
 * A keyed event on the EventBus. Key 100 is a WeChat Pay result, with the pay errCode as type.
 */
public class FunctionEvent {

    public final int key;
    public final int type;

    public FunctionEvent(int key, int type) {
        this.key = key;
        this.type = type;
    }
}
