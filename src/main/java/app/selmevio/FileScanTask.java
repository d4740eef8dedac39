/*
 * Scans storage directories for one ScanCategory on a background thread, picking folders by the
 * category's type and filtering files per type. Each kept file goes into the category's file set,
 * and its length is added to the category size. After each directory that has entries, a
 * per-directory total is published and passed to the listener on the main thread. The scan polls
 * the listener's stop flag between directories and files, then cancels and unwinds through
 * StopDeleteException. Whether the task ends normally or is cancelled, the listener receives the
 * category through onScanFinished.
 */
package app.selmevio;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.belnetia.pluginbase.face.ALog;

import java.io.File;
import java.util.Stack;

public class FileScanTask extends AsyncTask<Void, String, Void> {
    private ScanCategory scanItem;
    private ScanListener<ScanCategory> listener;

    public FileScanTask(ScanCategory item, ScanListener<ScanCategory> listener) {
        scanItem = item;
        this.listener = listener;
    }

    /**
     * Called before each directory and each entry, so a stop request takes effect within one
     * file's work; cancel(true) makes AsyncTask end through onCancelled.
     */
    private void checkCancelled() throws StopDeleteException {
        if (listener != null && listener.isStopped()) {
            cancel(true);
            throw new StopDeleteException("Stop Scan");
        }
    }

    /**
     * Walks the tree iteratively with a stack, so deep nesting does not grow the call stack; the
     * order is depth-first, with the last-listed subfolder visited first.
     */
    public void scanDirectory(String path, int scanType) throws StopDeleteException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Missing paths and plain files are ignored, so a category whose folders are absent simply
        // finds nothing.
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        Stack<String> subStack = new Stack<>();
        subStack.push(path);
        while (!subStack.isEmpty()) {
            checkCancelled();
            String dirPath = subStack.pop();
            File[] files = null;
            if (!TextUtils.isEmpty(dirPath)) {
                File dir = new File(dirPath);
                if (dir.isDirectory()) {
                    files = dir.listFiles();
                }
            }
            if (files != null && files.length != 0) {
                long totalSize = 0;
                for (File f : files) {
                    checkCancelled();
                    String name = f.getName();
                    // "." and ".." are excluded so the walk never pushes the same directory again.
                    if (f.isDirectory() && !TextUtils.equals(name, ".") && !TextUtils.equals(name, "..")) {
                        subStack.push(f.getAbsolutePath());
                    } else if (f.isFile()
                            && !f.getName().equalsIgnoreCase(".nomedia")
                            && f.length() != 0) {
                        // some scan types only keep part of the files found
                        boolean add = true;
                        // Type 4 keeps files directly inside an emoji folder or named with a
                        // panel_enable ending, and type 8 keeps exactly the rest, so the two split
                        // an emoji folder's files between them. Type 5 drops files directly under
                        // a video folder unless they end in .jpg, while type 6 keeps only .mp4.
                        // Other types keep every file.
                        switch (scanType) {
                            case 4:
                                add = TextUtils.equals(f.getParentFile().getName(), "emoji")
                                        || f.getName().endsWith("panel_enable");
                                break;
                            case 5:
                                add = !TextUtils.equals(f.getParentFile().getName(), "video")
                                        || f.getName().endsWith(".jpg");
                                break;
                            case 6:
                                add = f.getName().endsWith(".mp4");
                                break;
                            case 8:
                                add = !TextUtils.equals(f.getParentFile().getName(), "emoji")
                                        && !f.getName().endsWith("panel_enable");
                                break;
                        }
                        if (add) {
                            // totalSize covers only this directory, not its subfolders, while
                            // scanItem.size sums across the whole scan; scanItem is changed on the
                            // background thread.
                            totalSize += f.length();
                            scanItem.size += f.length();
                            scanItem.files.add(new FileItem(f.getAbsolutePath(), f.getName(), f.length(), f.lastModified()));
                        }
                    }
                }
                // Published for every directory with entries, even if nothing was kept, in which
                // case the total is 0; the type travels as text and is parsed back in
                // onProgressUpdate.
                publishProgress("both", "" + scanType, dirPath, Long.toString(totalSize));
            }
        }
    }

    public Void scanByType(Void... params) throws StopDeleteException {
        // Each type maps to fixed subfolders under the base directory lists; an unknown type scans
        // nothing and still finishes normally.
        int type = scanItem.type;
        switch (type) {
            case 0:
                for (String path : StoragePaths.microMsgDirs) {
                    scanDirectory(path + "/xlog/", type);
                    scanDirectory(path + "/Handler/", type);
                    scanDirectory(path + "/CheckResUpdate/", type);
                    scanDirectory(path + "/SQLTrace/", type);
                    scanDirectory(path + "/crash/", type);
                    scanDirectory(path + "/diskcache/", type);
                }
                scanDirectory(StoragePaths.wechatFilesDir, type);
                break;
            case 1:
                for (String path : JunkScanner.userDirs) {
                    scanDirectory(path + "/avatar/", type);
                }
                break;
            case 2:
                for (String path : JunkScanner.userDirs) {
                    scanDirectory(path + "/sfs/sns/", type);
                    scanDirectory(path + "/sns/", type);
                    scanDirectory(path + "/image/", type);
                    scanDirectory(path + "/brandicon/", type);
                    scanDirectory(path + "/openapi/", type);
                }
                break;
            case 3:
                for (String path : StoragePaths.microMsgDirs) {
                    scanDirectory(path + "/wxacache/", type);
                }
                break;
            case 4:
                for (String path : JunkScanner.userDirs) {
                    scanDirectory(path + "/emoji/", type);
                }
                break;
            case 5:
                for (String path : JunkScanner.userDirs) {
                    scanDirectory(path + "/image2/", type);
                    scanDirectory(path + "/video/", type);
                }
                break;
            case 6:
                for (String path : JunkScanner.userDirs) {
                    scanDirectory(path + "/video/", type);
                }
                break;
            case 7:
                for (String path : JunkScanner.userDirs) {
                    scanDirectory(path + "/voice2/", type);
                }
                break;
            case 8:
                for (String path : JunkScanner.userDirs) {
                    scanDirectory(path + "/emoji/", type);
                }
                break;
            case 9:
                try {
                    for (String path : JunkScanner.userDirs) {
                        scanDirectory(path + "/attachment/", type);
                    }
                    for (String path : StoragePaths.microMsgDirs) {
                        scanDirectory(path + "/download/", type);
                    }
                } catch (StopDeleteException e) {
                    ALog.e("SPA", "Stop Scan: item=" + scanItem);
                }
                break;
        }
        return null;
    }

    public void notifyResult(Void result) {
        if (listener != null) {
            listener.onScanFinished(scanItem);
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        Void result = null;
        try {
            result = scanByType(params);
        } catch (StopDeleteException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onCancelled(Void aVoid) {
        notifyResult(aVoid);
    }

    @Override
    public void onPostExecute(Void aVoid) {
        notifyResult(aVoid);
    }

    @Override
    public void onProgressUpdate(String... values) {
        if (listener == null) {
            return;
        }
        // values[0] tags the message; "both" carries type, directory path and directory byte total
        // as strings, for example {"both", "6", dir, "2048"}.
        switch (values[0]) {
            case "path":
                listener.onPathUpdate(values[1]);
                break;
            case "both":
                listener.onItemFound(Integer.parseInt(values[1]), values[2], Long.parseLong(values[3]));
                break;
            case "size":
                listener.onSizeChanged(Long.parseLong(values[1]));
                break;
        }
    }

    @Override
    public void onPreExecute() {
        if (listener != null) {
            // Only the size is reset here; the file set is left as it is.
            scanItem.size = 0;
        }
    }
}
