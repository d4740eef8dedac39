/*
 * Groups the files that one scan type finds, together with their summed size and display text.
 * Files sit in a TreeSet ordered newest first, then largest first, then by name.
 */
package app.selmevio;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeSet;

/**
 * 扫描的对应的Category
 */
public class ScanCategory {
    public String title;
    public String subTitle;
    public long size;
    public boolean selected = true;
    public int type;

    public Set<FileItem> files = new TreeSet<>(new FileItemComparator());

    @Override
    public String toString() {
        return String.format("[title=%s,subTitle=%s,size=%s,type=%s]"
                , title, subTitle, StorageUtils.formatSize(size), type);
    }

    public class FileItemComparator implements Comparator<FileItem> {
        @Override
        public int compare(FileItem lhs, FileItem rhs) {
            long timeDiff = lhs.time - rhs.time;
            if (timeDiff > 0) {
                return -1;
            } else if (timeDiff < 0) {
                return 1;
            }
            long sizeDiff = lhs.size - rhs.size;
            if (sizeDiff > 0) {
                return -1;
            } else if (sizeDiff < 0) {
                return 1;
            }
            return lhs.name.compareTo(rhs.name);
        }

    }
}
