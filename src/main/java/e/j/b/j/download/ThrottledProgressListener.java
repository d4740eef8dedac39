/*
 * Turns raw progress reports into throttled updates that carry a transfer speed. The first report
 * calls onStart, and a report of all -1 passes straight through. Other reports reach
 * onProgressUpdate at most once per intervalMillis unless the transfer is complete.
 */
package e.j.b.j.download;

public abstract class ThrottledProgressListener implements ProgressListener {

    public long lastUpdateTime = 0;
    public long lastBytes = 0;
    public boolean started;
    public int intervalMillis = 100;

    public void onStart(long total) {
    }

    public void onError(String errorMessage) {

    }

    public void onComplete() {

    }

    public abstract void onProgressUpdate(long bytes, long total, float percent, float speed);

    @Override
    public final void onProgress(long bytes, long total, float percent) {
        if (!started) {
            onStart(total);
            started = true;
        }
  
        if (bytes == -1 && total == -1 && percent == -1) {
            onProgressUpdate(-1, -1, -1, -1);
        } else {
            final long now = System.currentTimeMillis();
            // lastUpdateTime starts at 0, so the first report always passes, and a finished
            // transfer always passes too. Example: 50,000 new bytes over 200 ms gives 250 bytes
            // per millisecond. A zero interval is raised to 1 to avoid dividing by zero.
            if (now - lastUpdateTime >= intervalMillis || bytes == total || percent >= 1) {
                long timeInterval = now - lastUpdateTime;
                if (timeInterval == 0) {
                    timeInterval++;
                }
                long bytesInterval = bytes - lastBytes;
                // bytes per millisecond
                float speed = (float) bytesInterval / timeInterval;
                onProgressUpdate(bytes, total, percent, speed);
                lastUpdateTime = System.currentTimeMillis();
                lastBytes = bytes;
            }
            if (bytes == total || percent >= 1) {
                onComplete();
            }
        }
    }
}
