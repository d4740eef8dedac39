/*
 * Collects storage roots, derives from them the data directories that the cleaning code scans, and
 * sets path strings for external-storage caches and app-private files. init fills every static
 * field and must run before readers such as JunkScanner.scanJunkDirs; each call replaces the lists
 * with new ones. Roots come first from the StorageManager volume list. The mounted
 * external-storage directory is used only when that list yields nothing. Devices matching a
 * manufacturer check get extra probed roots.
 */
package app.selmevio;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.belnetia.pluginbase.face.ALog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

@SuppressWarnings("JavaReflectionMemberAccess")
public class StoragePaths {

    private static String emulatedPrefix = "/storage/emulated/";
    private static String dataMediaPrefix = "/data/media/";

    /**
     * 外部存储根目录
     */
    public static String externalStorageRoot;

    public static String wechatFilesDir;
    public static String androidDir;
    public static String videoCacheDir;

    /**
     * 存储根目录
     */
    public static ArrayList<String> storageRoots;

    /**
     * 各存储根目录下的 tencent 目录
     */
    public static ArrayList<String> tencentDirs;

    /**
     * 微信的数据目录
     */
    public static ArrayList<String> microMsgDirs;

    public static String voiceDataDir;
    public static String voiceDataSmallDir;
    public static String picDataDir;
    public static String picDataSmallDir;

    public static void init(Context context) {

        storageRoots = new ArrayList<>();
        tencentDirs = new ArrayList<>();
        microMsgDirs = new ArrayList<>();

        // Volume paths are gathered before the external-storage check so that the fallback below
        // runs only when no volume was readable.
        addVolumePaths(context);

        // When external storage is not mounted, the string paths in this block keep their earlier
        // values (null on the first init), and the roots come only from the volume list.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            wechatFilesDir = externalStorageRoot + "/Android/data/com.tencent.mm/files/";
            videoCacheDir = externalStorageRoot + "/Android/data/com.tencent.mm/VideoCache/tools";
            androidDir = externalStorageRoot + "/Android";

            if (storageRoots.size() == 0) {
                storageRoots.add(externalStorageRoot);

                // If the primary storage is not user 0's emulated path, user 0's storage is added
                // as well, but only when it already contains the data directory that microMsgDirs
                // would point to.
                if (!externalStorageRoot.contains("/storage/emulated/0")) {
                    File file = new File("/storage/emulated/0/tencent/MicroMsg");
                    if (file.exists() && file.isDirectory()) {
                        storageRoots.add("/storage/emulated/0");
                    }
                }
            }

            String model = Build.MANUFACTURER;
            // When the manufacturer string contains the literal, compared case-insensitively, up
            // to two more roots are probed: at most one under each prefix.
            if (!TextUtils.isEmpty(model) && model.toLowerCase().contains("xiaomi")) {
                // Probes user ids from 999 down to 5 and keeps the first directory found, so the
                // highest id wins, e.g. "/storage/emulated/999". The prefixes stay as they are, so
                // the next init probes the same paths.
                for (int i = 999; i >= 5; i--) {
                    File file = new File(emulatedPrefix + i);
                    if (file.exists() && file.isDirectory()) {
                        storageRoots.add(emulatedPrefix + i);
                        break;
                    }
                }
                for (int i = 999; i >= 5; i--) {
                    File file = new File(dataMediaPrefix + i);
                    if (file.exists() && file.isDirectory()) {
                        storageRoots.add(dataMediaPrefix + i);
                        break;
                    }
                }
            }
        }

        // Each root yields exactly one derived directory by joining strings, without checking that
        // the directory exists, and microMsgDirs follows tencentDirs one to one.
        for (String storageRoot : storageRoots) {
            String tencentDir = storageRoot + File.separator + "tencent";
            tencentDirs.add(tencentDir);
            ALog.d("SPA", "default tencent dir : " + tencentDir);
        }
        for (String tencentDir : tencentDirs) {
            microMsgDirs.add(tencentDir + "/MicroMsg");
        }

        // The private files directory is created if missing, so the derived pic and voice paths
        // have an existing parent; the "_s" variants are sibling paths, not subfolders.
        File filesDir = context.getFilesDir();
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        picDataDir = new File(filesDir, "pic_data").getPath();
        picDataSmallDir = picDataDir + "_s";

        voiceDataDir = new File(filesDir, "voice_data").getPath();
        voiceDataSmallDir = voiceDataDir + "_s";
    }

    /**
     * Calls the non-public getVolumePaths through reflection and keeps only readable directories.
     * Any failure, including a missing method or a null result, is caught and printed, and any
     * roots added before the failure are kept.
     */
    private static void addVolumePaths(Context context) {
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class volumeClass = manager.getClass();
            Method method = volumeClass.getMethod("getVolumePaths");
            String[] paths = (String[]) method.invoke(manager);
            for (String path : paths) {
                File file = new File(path);
                if (file.exists() && file.isDirectory() && file.canRead()) {
                    storageRoots.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
