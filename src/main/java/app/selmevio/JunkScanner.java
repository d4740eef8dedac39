/*
 * Maps file extensions to MIME types and builds, from the directories in
 * StoragePaths.microMsgDirs, the lists of cache and media folders that a cleaner can scan.
 * scanJunkDirs fills static lists that other code reads directly, so their contents hold until the
 * next call, which clears and rebuilds all of them. The lists are plain ArrayLists shared through
 * static fields, and nothing in this class synchronizes access to them.
 */
package app.selmevio;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("unused")
public class JunkScanner {
    /**
     * Holds the directories found under each data directory whose names are longer than 24
     * characters; every per-user list below is built from these.
     */
    public static ArrayList<String> userDirs = new ArrayList<>();
    public static ArrayList<String> imageDirs = new ArrayList<>();
    public static ArrayList<String> emojiDirs = new ArrayList<>();
    public static ArrayList<String> videoDirs = new ArrayList<>();
    public static ArrayList<String> favoriteDirs = new ArrayList<>();
    public static ArrayList<String> snsDirs = new ArrayList<>();
    public static ArrayList<String> musicDirs = new ArrayList<>();
    public static ArrayList<String> downloadDirs = new ArrayList<>();
    public static ArrayList<String> voiceDirs = new ArrayList<>();
    public static ArrayList<String> wechatDirs = new ArrayList<>();

    /**
     * 以key为扩展名，value为文件类型
     */
    private static final String[][] mimeTypeTable = {
            {".3gp", "video/3gpp"},
            {".apk", "application/vnd.android.package-archive"},
            {".asf", "video/x-ms-asf"},
            {".avi", "video/x-msvideo"},
            {".bin", "application/octet-stream"},
            {".bmp", "image/bmp"},
            {".c", "text/plain"},
            {".class", "application/octet-stream"},
            {".conf", "text/plain"},
            {".cpp", "text/plain"},
            {".doc", "application/msword"},
            {".exe", "application/octet-stream"},
            {".gif", "image/gif"},
            {".gtar", "application/x-gtar"},
            {".gz", "application/x-gzip"},
            {".h", "text/plain"},
            {".htm", "text/html"},
            {".html", "text/html"},
            {".jar", "application/java-archive"},
            {".java", "text/plain"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".js", "application/x-javascript"},
            {".log", "text/plain"},
            {".m3u", "audio/x-mpegurl"},
            {".m4a", "audio/mp4a-latm"},
            {".m4b", "audio/mp4a-latm"},
            {".m4p", "audio/mp4a-latm"},
            {".m4u", "video/vnd.mpegurl"},
            {".m4v", "video/x-m4v"},
            {".mov", "video/quicktime"},
            {".mp2", "audio/x-mpeg"},
            {".mp3", "audio/x-mpeg"},
            {".mp4", "video/mp4"},
            {".mpc", "application/vnd.mpohun.certificate"},
            {".mpe", "video/mpeg"},
            {".mpeg", "video/mpeg"},
            {".mpg", "video/mpeg"},
            {".mpg4", "video/mp4"},
            {".mpga", "audio/mpeg"},
            {".msg", "application/vnd.ms-outlook"},
            {".ogg", "audio/ogg"},
            {".pdf", "application/pdf"},
            {".png", "image/png"},
            {".pps", "application/vnd.ms-powerpoint"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".prop", "text/plain"},
            {".rar", "application/x-rar-compressed"},
            {".rc", "text/plain"},
            {".rmvb", "audio/x-pn-realaudio"},
            {".rtf", "application/rtf"},
            {".sh", "text/plain"},
            {".tar", "application/x-tar"},
            {".tgz", "application/x-compressed"},
            {".txt", "text/plain"},
            {".wav", "audio/x-wav"},
            {".wma", "audio/x-ms-wma"},
            {".wmv", "audio/x-ms-wmv"},
            {".wps", "application/vnd.ms-works"},
            {".xml", "text/plain"},
            {".z", "application/x-compress"},
            {".zip", "application/zip"},
            {"", "*/*"}
    };

    public static String getMimeType(File file) {
        String mimeType = "*/*";
        String fileName = file.getName();
        int dotIndex = fileName.lastIndexOf(".");
        if (dotIndex < 0) {
            return mimeType;
        }

        // The suffix keeps its dot so it matches table keys such as ".jpg", and lowercasing lets
        // upper-case extensions match.
        String substring = fileName.substring(dotIndex, fileName.length());
        String end = substring.toLowerCase();
        if (end == null || "".equals(end)) {
            return mimeType;
        }

        // A linear scan that keeps going after a match; because every key in the table is
        // distinct, the result is the single matching row.
        for (int i = 0; i < mimeTypeTable.length; i++) {
            if (end.equals(mimeTypeTable[i][0])) {
                mimeType = mimeTypeTable[i][1];
            }
        }

        return mimeType;
    }

    /**
     * Requires StoragePaths.init to have run first, because the loop reads
     * StoragePaths.microMsgDirs without a null check. Paths are only built as strings: apart from
     * the listing of user directories, nothing here checks that they exist.
     */
    public static void scanJunkDirs(Context context) {

        // Clearing every list first keeps repeated scans from piling up entries from earlier runs.
        wechatDirs.clear();
        downloadDirs.clear();
        videoDirs.clear();
        imageDirs.clear();
        snsDirs.clear();
        favoriteDirs.clear();
        voiceDirs.clear();

        emojiDirs.clear();
        musicDirs.clear();

        userDirs.clear();
        
        for (String microMsgDir : StoragePaths.microMsgDirs) {
            if (TextUtils.isEmpty(microMsgDir)) {
                continue;
            }
            File file = new File(microMsgDir);
            // Only an existing directory is listed for user folders, but the fixed subpaths
            // further down are added for every non-empty entry, whether it exists or not.
            if (file.exists() && file.isDirectory()) {
                // UserInfo Data
                File[] files = file.listFiles();
                if (files != null && files.length != 0) {
                    for (File f : files) {
                        // The name length is the only filter. For example, a folder with a
                        // 32-character name counts as a user directory while one with a
                        // 10-character name does not, and plain files are skipped.
                        if (f.isDirectory() && f.getName().length() > 24) {
                            userDirs.add(f.getAbsolutePath());
                        }
                    }
                }
            }
            
            wechatDirs.add(microMsgDir + "/WeiXin");
            wechatDirs.add(microMsgDir + "/WeChat");
            downloadDirs.add(microMsgDir + "/Download");
            videoDirs.add(microMsgDir + "/vproxy");
            videoDirs.add(StoragePaths.videoCacheDir);
        }

        // Each user directory adds subfolders to several lists. voiceDirs also receives the
        // favorite folder, so that path appears in both favoriteDirs and voiceDirs.
        if (userDirs.size() > 0) {
            for (String userDir : userDirs) {
                imageDirs.add(userDir + "/image2/");
                snsDirs.add(userDir + "/sns/");

                videoDirs.add(userDir + "/video/");
                snsDirs.add(userDir + "/sfs/sns/");
                emojiDirs.add(userDir + "/emoji");
                musicDirs.add(userDir + "/music");
                favoriteDirs.add(userDir + "/favorite/");
                voiceDirs.add(userDir + "/voice2/");
                voiceDirs.add(userDir + "/favorite/");
            }
        }

    }
}
