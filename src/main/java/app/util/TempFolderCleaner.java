/*
 * Deletes the entries directly inside a fixed cache folder on a background thread, then broadcasts
 * a media-scanner request for that folder's path. Any exception is caught and its stack trace
 * printed, and the returned list is always empty because nothing is ever added to it.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.belnetia.pluginbase.face.ALog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TempFolderCleaner extends AsyncTask<Void, Void, List<String>> {

	/*
	 * 应用程序缓存目录，执行该任务时会删除该目录下的所有文件
	 */
	public static final String CACHE_DIR = FileUtils.APP_ROOT_DIR + File.separator + "WsFolder" + File.separator;
	private Context appContext;
	private ImageTimeListener listener;

	public TempFolderCleaner(Context context, ImageTimeListener imgTimeListener) {
		// Keeps the application context rather than the caller's, so the task holds no reference
		// to a shorter-lived context such as an activity.
		appContext = context.getApplicationContext();
		listener = imgTimeListener;
	}

	@Override
	public List<String> doInBackground(Void... params) {
		ArrayList<String> list = new ArrayList<String>();
		try {
			File cacheFolder = new File(CACHE_DIR);
			// listFiles returns null when the folder is missing or unreadable; the loop then
			// throws, the catch below absorbs it, and the broadcast is skipped.
			File[] files = cacheFolder.listFiles();
			for (File f : files) {
				ALog.d("删除文件" + f.getAbsolutePath());
				// Subfolders are not entered, and a directory is removed only if it is already
				// empty; the boolean result of delete is discarded.
				f.delete();
			}
			appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + CACHE_DIR)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	};

	public interface ImageTimeListener {
		public void onTimes(HashMap<String, Integer> times);
	}
}
