/*
 * A Handler that holds its target only weakly, so getReference returns null once the target has
 * been collected.
 */
package app.util.widget;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private WeakReference<T> reference;

    public WeakHandler(T t) {
        reference = new WeakReference<>(t);
    }

    public T getReference() {
        return reference.get();
    }
}
