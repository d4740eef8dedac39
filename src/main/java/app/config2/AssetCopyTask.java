/*
 * Copies one asset from the app package into a freshly named JPEG in a shared external download
 * folder off the main thread, then reports back on the main thread. doInBackground first empties
 * the folder, then creates a timestamp-named file and streams the asset into it, returning the
 * file's path or an empty string. onPostExecute turns that path into a one-entry map keyed by the
 * file's modification time, hands it to the ResultCallback, then drops its context reference.
 */
package app.config2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.belnetia.pluginbase.face.ALog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class AssetCopyTask extends AsyncTask<Void,Void,String> {
    private static final String logTag = AssetCopyTask.class.getSimpleName();
    /**
     * Computed once when the class loads; the trailing separator lets createCacheFile append a
     * file name directly.
     */
    public static final String downloadDirectory = Environment.getExternalStorageDirectory().getPath() + File.separator + "download_img_jt" + File.separator;
    private Context appContext;
    private String assetName;
    private ResultCallback callback;

    public AssetCopyTask(Context context, String assetName, ResultCallback callback){
        // Only the application context is kept, so the task does not hold on to a short-lived
        // caller context such as an activity.
        appContext = context.getApplicationContext();
        this.assetName = assetName;
        this.callback = callback;
    }

    public interface ResultCallback{
        void onResult(HashMap<String,Integer> map);
    }

    /**
     * Only direct children are removed: deleting a non-empty subfolder fails without notice, and
     * each exception is swallowed so one bad entry does not stop the loop.
     */
    private void clearDownloadDirectory(){
        File file = new File(downloadDirectory);
        if(file.exists()){
            File[] files = file.listFiles();
            if(files!=null){
                for(File f:files){
                    if(f.exists()) {
                        try {
                            f.delete();
                            ImageUtils.deleteImageFromMediaStore(appContext,f.getAbsolutePath());
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    private String createCacheFile(String imgName){
        File downloadFile = new File(downloadDirectory);
        if(!downloadFile.exists()) downloadFile.mkdirs();

        // Example: imgName "12345" gives downloadDirectory + "12345.jpg". An existing file with
        // that name is reused, and an IOException on creation yields the empty string.
        File file = new File(downloadDirectory + imgName + ".jpg");
        if(file.exists()) return file.getAbsolutePath();
        try {
            file.createNewFile();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String doInBackground(Void... voids) {
        // 首先删除之前的图片
        clearDownloadDirectory();
        // The folder was just cleared and the name is the current time in milliseconds, so the
        // copy normally goes to a new file. If creation failed, path is empty and opening the
        // output stream below throws.
        String path = createCacheFile(System.currentTimeMillis() + "");

        File cacheFile = new File(path);
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            inputStream = appContext.getAssets().open(assetName);
            outputStream = new FileOutputStream(cacheFile);
            int n = 0;
            byte[] buffer = new byte[1024];
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);
            }
        }catch(Exception e){
            // A copy failure is logged and an empty path is returned; the task still calls back.
            ALog.e(logTag,e.getMessage());
            path = "";
        }finally{
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            if(inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(outputStream!=null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return path;
    }

    @Override
    public void onPostExecute(String s) {
        super.onPostExecute(s);
        if(callback!=null){
            String key = null;
            if(!TextUtils.isEmpty(s)){
                long modifyTime = new File(s).lastModified();
                // The pattern has minute precision in the default locale and time zone, so two
                // files modified within the same minute give the same key.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                key = sdf.format(modifyTime);
            }
            HashMap<String,Integer> map = new HashMap<>();
            // An empty result leaves key null, so the callback then receives a map with a null key
            // mapped to 1.
            map.put(key,1);
            callback.onResult(map);
        }
        if(appContext!=null) appContext = null;
    }
}
