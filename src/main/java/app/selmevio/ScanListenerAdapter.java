/*
 * Makes size and path updates no-ops, so subclasses implement only the stop check and the item and
 * finish callbacks.
 */
package app.selmevio;

public abstract class ScanListenerAdapter<T> implements ScanListener<T> {

    @Override
    public void onSizeChanged(long size) {
        // no interest
    }

    @Override
    public void onPathUpdate(String path) {
        // no interest
    }
}
