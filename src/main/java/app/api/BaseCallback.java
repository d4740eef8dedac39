/*
 * Result callback base where onError and onSuccess must be implemented, while onStart and
 * onProgress default to no-ops.
 */
package app.api;

public abstract class BaseCallback<T> {
    public void onStart() {

    }

    public abstract void onError(Throwable throwable);

    public void onProgress(long progress, long total) {
    }

    public abstract void onSuccess(T data);


}
