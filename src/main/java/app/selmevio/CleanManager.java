/*
 * Builds a fixed list of ten scan categories, then starts one background scan task per category,
 * all sharing one listener. buildCategories must run before startClean, because startClean only
 * walks the list that buildCategories filled. setCallback must also come first, because each task
 * receives the listener held at the moment it is created.
 */
package app.selmevio;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

public class CleanManager {

    /**
     * Reused across calls: buildCategories clears and refills this same instance and returns it,
     * so a caller holding the returned list sees later rebuilds.
     */
    private ArrayList<ScanCategory> categories = new ArrayList<>();

    public List<ScanCategory> buildCategories(Context context) {
        categories.clear();
        // With no data directories (null or empty, for example before StoragePaths.init), the list
        // comes back empty and startClean launches nothing.
        if (StoragePaths.microMsgDirs == null || StoragePaths.microMsgDirs.isEmpty()) {
            return categories;
        }

        // Type numbers run 0 to 9 in insertion order, so each category's type equals its index in
        // the list.
        ScanCategory scanCategory = new ScanCategory();
        scanCategory.type = 0;
        scanCategory.title = "垃圾文件";
        categories.add(scanCategory);

        ScanCategory avatarCache = new ScanCategory();
        avatarCache.type = 1;
        avatarCache.title = "头像缓存";
        categories.add(avatarCache);

        ScanCategory momentCache = new ScanCategory();
        momentCache.type = 2;
        momentCache.title = "朋友圈缓存";
        categories.add(momentCache);

        ScanCategory miniProgramCache = new ScanCategory();
        miniProgramCache.type = 3;
        miniProgramCache.title = "小程序缓存";
        categories.add(miniProgramCache);

        ScanCategory emojiCache = new ScanCategory();
        emojiCache.type = 4;
        emojiCache.title = "缓存表情";
        categories.add(emojiCache);

        ScanCategory image = new ScanCategory();
        image.type = 5;
        image.title = "图片";
        categories.add(image);

        ScanCategory video = new ScanCategory();
        video.type = 6;
        video.title = "视频";
        categories.add(video);

        ScanCategory voice = new ScanCategory();
        voice.type = 7;
        voice.title = "语音";
        categories.add(voice);

        ScanCategory emoji = new ScanCategory();
        emoji.type = 8;
        emoji.title = "表情";
        categories.add(emoji);

        ScanCategory file = new ScanCategory();
        file.type = 9;
        file.title = "文件";
        categories.add(file);

        return categories;
    }

    private ScanListener<ScanCategory> callback;

    public void setCallback(ScanListener callback) {
        this.callback = callback;
    }

    public void startClean(Context context) {
        for (ScanCategory category : categories) {
            // Tasks run on the shared thread pool rather than the serial executor, so categories
            // may scan in parallel and report to the same callback in any order.
            new FileScanTask(category, callback)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
