/*
 * Serializable record of one scanned file: its absolute path, file name, length in bytes and
 * last-modified time, taken from File during a scan.
 */
package app.selmevio;

import java.io.Serializable;

/**
 * 扫描的缓存文件数据model. 即扫出来的每个bean
 */
public class FileItem implements Serializable {
    public String path;
    public String name;
    public long size;
    public long time;

    public FileItem(String path, String name, long size, long time) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.time = time;
    }
}
