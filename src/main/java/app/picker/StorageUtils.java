/*
 * Reports free, total and used bytes for the external storage directory and the data directory,
 * and searches the mount table for a second writable storage path. SdCard, DataStorage and
 * ExternalStorage each pick a root directory from Environment. They delegate to the static
 * getAvailableBytes, getTotalBytes and getUsedBytes, which query StatFs. The *SizeText variants
 * format the same numbers with Formatter.formatFileSize. SdCard and ExternalStorage use the same
 * root, so their byte counts match. StatFs failures are caught and counted as 0 bytes.
 */
package app.picker;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** Utility class for storage which with the {@link android.os.StatFs} and {@link android.os.Environment}. */
public final class StorageUtils {

    public static class SdCard {
        public static long getAvailableBytes() {
            return StorageUtils.getAvailableBytes(Environment.getExternalStorageDirectory());
        }

        public static String getAvailableSizeText(Context context) {
            final long availableBytes = getAvailableBytes();
            return Formatter.formatFileSize(context, availableBytes);
        }

        public static File getExternalDir() {
            return Environment.getExternalStorageDirectory();
        }

        /**
         * True only for MEDIA_MOUNTED; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and gives
         * false here.
         */
        public static boolean isMounted() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }

        public static long getTotalBytes() {
            return StorageUtils.getTotalBytes(Environment.getExternalStorageDirectory());
        }

        public static String getTotalSizeText(Context context) {
            final long totalBytes = getTotalBytes();
            return Formatter.formatFileSize(context, totalBytes);
        }

        public static long getUsedBytes() {
            return StorageUtils.getUsedBytes(Environment.getExternalStorageDirectory());
        }

        public static String getUsedSizeText(Context context) {
            final long usedBytes = getUsedBytes();
            return Formatter.formatFileSize(context, usedBytes);
        }
    }

    public static class DataStorage {
        public static long getAvailableBytes() {
            return StorageUtils.getAvailableBytes(Environment.getDataDirectory());
        }

        public static String getAvailableSizeText(Context context) {
            final long availableBytes = getAvailableBytes();
            return Formatter.formatFileSize(context, availableBytes);
        }

        public static long getTotalBytes() {
            return StorageUtils.getTotalBytes(Environment.getDataDirectory());
        }

        public static String getTotalSizeText(Context context) {
            final long totalBytes = getTotalBytes();
            return Formatter.formatFileSize(context, totalBytes);
        }

        public static long getUsedBytes() {
            return StorageUtils.getUsedBytes(Environment.getDataDirectory());
        }

        public static String getUsedSizeText(Context context) {
            final long usedBytes = getUsedBytes();
            return Formatter.formatFileSize(context, usedBytes);
        }
    }

    public static class ExternalStorage{
        public static long getAvailableBytes() {
            return StorageUtils.getAvailableBytes(Environment.getExternalStorageDirectory());
        }

        public static String getAvailableSizeText(Context context) {
            final long availableBytes = getAvailableBytes();
            return Formatter.formatFileSize(context, availableBytes);
        }
        public static long getTotalBytes() {
            return StorageUtils.getTotalBytes(Environment.getExternalStorageDirectory());
        }

        public static String getTotalSizeText(Context context) {
            final long totalBytes = getTotalBytes();
            return Formatter.formatFileSize(context, totalBytes);
        }

        public static long getUsedBytes() {
            return StorageUtils.getUsedBytes(Environment.getExternalStorageDirectory());
        }

        public static String getUsedSizeText(Context context) {
            final long usedBytes = getUsedBytes();
            return Formatter.formatFileSize(context, usedBytes);
        }

        /**
         * 找插即速和SD卡，这里找的是SD卡
         * @return 第二个可写的存储目录，没有时返回 null
         */
        public static File findRemovableStorage(){
            // Candidates are kept in discovery order. The primary directory goes first only if it
            // is mounted, exists, is a directory and is writable, and that decides what index 1
            // means at the end.
            List<String> storages=new ArrayList<>();
            String state= Environment.getExternalStorageState();
            File primaryDir=Environment.getExternalStorageDirectory();


            if(state.equals(Environment.MEDIA_MOUNTED) && primaryDir.exists() && primaryDir.isDirectory() && primaryDir.canWrite()){
                storages.add(primaryDir.getAbsolutePath());
            }

            Process process=null;
            BufferedReader bufferedReader=null;
            try{
                Runtime r =Runtime.getRuntime();
                // Runs the mount command and reads its standard output one line at a time.
                process=r.exec("mount");
                InputStream inputStream=process.getInputStream();
                InputStreamReader inputStreamReader=new InputStreamReader(inputStream);
                bufferedReader=new BufferedReader(inputStreamReader);

                String mountLine;
                String path;

                while((mountLine=bufferedReader.readLine())!=null){
                    // A line survives only if it mentions fat, fuse or storage and none of the
                    // excluded words. These are substring tests on the whole line, so a line whose
                    // options contain "data" is dropped even when its mount point doesn't.
                    if(!mountLine.contains("fat") && !mountLine.contains("fuse") && !mountLine.contains("storage")) continue;
                    if(mountLine.contains("secure")) continue;
                    if(mountLine.contains("asec")) continue;
                    if(mountLine.contains("firmware")) continue;
                    if(mountLine.contains("shell")) continue;
                    if(mountLine.contains("obb")) continue;
                    if(mountLine.contains("legacy")) continue;
                    if(mountLine.contains("data")) continue;
                    // Splits on single spaces and takes the second token as the mount point, e.g.
                    // "A /mnt/x vfat rw" gives "/mnt/x". Lines with fewer than two tokens are
                    // skipped.
                    String[] str=mountLine.split(" ");
                    if(1 >= str.length) continue;
                    path=str[1];
                    if(!path.contains("/")) continue;
                    // Also catches a capitalized "Data" in the path, which the lowercase
                    // whole-line check above misses.
                    if(path.contains("data") || path.contains("Data")) continue;
                    File file=new File(path);
                    if(file.exists() && file.isDirectory() && file.canWrite()){
                        // Skips the primary directory so it is not listed twice when it was
                        // already added first; repeats among other mount lines are not filtered.
                        if(!path.equals(primaryDir.getAbsolutePath())){
                            storages.add(path);
                        }
                    }
                }
            }catch (IOException e){
                e.printStackTrace();
            }finally{
                // Runs whether or not parsing threw; the reader is closed before the process is
                // destroyed.
                if(bufferedReader!=null){
                    try{
                        bufferedReader.close();
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                if(process!=null){
                    process.destroy();
                }
            }

            // When the primary was added, index 1 is the first qualifying mount after it. When the
            // primary was not writable, index 1 is the second qualifying mount line instead. Zero
            // or one candidate gives null.
            if(storages.size() > 1){
                File extraCard=new File(storages.get(1));
                return extraCard;
            }else{
                return null;
            }
        }
    }

    /**
     * Entry points for any path; each returns 0 when StatFs cannot read it.
     */
    public static long getAvailableBytes(File file) {
        return queryAvailableBytes(file);
    }
    public static long getTotalBytes(File file) {
        return queryTotalBytes(file);
    }
    public static long getUsedBytes(File file) {
        return queryUsedBytes(file);
    }

    private static long queryAvailableBytes(File file) {
        long availableBytes = 0;

        try {
            final StatFs statFs = new StatFs(file.getPath());
            // The cast applies to the block size before multiplying, so the product is computed in
            // long. For example, 4096 bytes × 1,000,000 blocks gives 4,096,000,000 without int
            // overflow. Any exception leaves the result at 0.
            availableBytes = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return availableBytes;
    }
    private static long queryTotalBytes(File file) {
        long totalBytes = 0;

        try {
            final StatFs statFs = new StatFs(file.getPath());
            totalBytes = (long) statFs.getBlockSize() * statFs.getBlockCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalBytes;
    }
    private static long queryUsedBytes(File file) {
        // Each term comes from its own StatFs query. For example, 64,000,000,000 total and
        // 10,000,000,000 available gives 54,000,000,000 used.
        long usedBytes = queryTotalBytes(file) - queryAvailableBytes(file);
        return usedBytes;
    }
}
