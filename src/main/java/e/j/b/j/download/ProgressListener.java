/*
 * Receives transfer progress as bytes done, total bytes and a percent value.
 */
package e.j.b.j.download;

public interface ProgressListener {
    void onProgress(long current, long total, float percent);
}
