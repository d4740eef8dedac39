/*
 * Deletes every file listed in the given categories on a background thread and reports freed bytes
 * to a listener on the main thread. The reports travel as progress strings whose first element
 * selects the callback. doInBackground walks the categories in order and asks the listener before
 * each file whether to stop. Stopping cancels the task and abandons all remaining categories.
 * After a normal run, onPostExecute calls onScanFinished with null; after a stop, AsyncTask skips
 * onPostExecute, so onScanFinished is not called.
 */
package app.selmevio;

import android.os.AsyncTask;

import app.util.Logger;

import java.io.File;
import java.util.List;

public class DeleteTask extends AsyncTask<Void, String, Void> {
    private ScanListener<ScanCategory> callback;
    private List<ScanCategory> categories;

    public DeleteTask(List<ScanCategory> categories,
                      ScanListener<ScanCategory> callback) {
        this.categories = categories;
        this.callback = callback;
    }

    private Void deleteFiles() {

        for (int i = 0; i < categories.size(); i++) {
            try {
                ScanCategory category = categories.get(i);

                long totalSize = 0;
                int count = 0;
                for (FileItem file : category.files) {
                    checkCancelled();

                    File target = new File(file.path);
                    // The length is read before deleting because a deleted file reports 0; only
                    // the lengths of files actually deleted are added to the total.
                    long length = target.length();
                    if (target.delete()) {
                        totalSize += length;
                    }
                    // count rises for failed deletions too, so the tenth entry triggers the update
                    // even if some deletes failed.
                    count++;

                    // Only the tenth file of a category triggers a "both" update. Smaller
                    // categories report only their final size. The bytes reported here are left
                    // out of the final "size" report, because the receiver adds both to one
                    // counter.
                    if (count == 10) {
                        publishProgress("both", category.type + "", file.path,
                                totalSize + "");
                        totalSize = 0;
                    }
                }

                // Remaining bytes are sent only if nonzero. For example, a category of three
                // 100-byte files, all deleted, never reaches count 10 and sends "size" with 300.
                if (totalSize > 0) {
                    publishProgress("size", totalSize + "");
                }
            } catch (StopDeleteException e) {
                Logger.error("Stop Delete", e);
                // Returning here leaves the whole loop, not just this category, so the files of
                // later categories stay on disk.
                return null;
            }
        }
        return null;
    }

    /**
     * Throws inside the file loop so that the catch in deleteFiles ends all deletion; cancel(true)
     * marks the task as cancelled, so AsyncTask runs onCancelled instead of onPostExecute.
     */
    private void checkCancelled() throws StopDeleteException {
        if (callback != null && callback.isStopped()) {
            cancel(true);
            throw new StopDeleteException("Stop delete");
        }
    }

    public void notifyFinished(Void result) {
        if (callback != null) {
            callback.onScanFinished(null);
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        return deleteFiles();
    }

    @Override
    public void onPostExecute(Void result) {
        notifyFinished(result);
    }

    @Override
    public void onProgressUpdate(String... values) {
        if (callback == null) {
            return;
        }

        // values[0] picks the callback, and the remaining elements are parsed back from strings in
        // the same order deleteFiles passed them, e.g. "both" carries type, path, then bytes.
        switch (values[0]) {
            case "size":
                callback.onSizeChanged(Long.parseLong(values[1]));
                break;
            case "both":
                callback.onItemFound(Integer.parseInt(values[1]), values[2],
                        Long.parseLong(values[3]));
                break;
            case "path":
                callback.onPathUpdate(values[1]);
                break;
            default:
                break;
        }
    }

}
