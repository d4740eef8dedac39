package app.events;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

/**
 * App-wide event bus over RxJava 3. Events are plain strings (e.g. "vipDataChanged"), Integer keys
 * or event objects such as FunctionEvent. Subscribers get each event on the posting thread, and
 * only events posted after they subscribed.
 */
public class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void sendEvent(Object event) {
        bus.onNext(event);
    }

    public void sendString(String event) {
        bus.onNext(event);
    }

    public void sendKey(int key) {
        bus.onNext(key);
    }

    public <T> Observable<T> observeType(Class<T> type) {
        return bus.ofType(type);
    }

    public Observable<Object> observeAll() {
        return bus;
    }
}
