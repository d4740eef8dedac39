/*
 * Callbacks a scan uses: a stop flag polled during the work, plus progress and completion reports.
 */
package app.selmevio;

public interface ScanListener<T> {
    boolean isStopped();

    void onSizeChanged(long size);

    void onPathUpdate(String path);

    void onItemFound(int type, String path, long size);

    void onScanFinished(T result);
}
