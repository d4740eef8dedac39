/*
 * Writes a file or a whole directory tree into a new zip archive. zipFile splits the source into
 * its parent folder and name, and addToZip recurses from there, so entry names are paths relative
 * to that parent and start with the source's own name.
 */
package app.config2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     *  to zip
     * @param srcPath  source file path
     * @param dstPath  dest file path
     */
    public static void zipFile(String srcPath, String dstPath) throws Exception {
        OutputStream os = new FileOutputStream(dstPath);
        ZipOutputStream zos = new ZipOutputStream(os);
        try {
            File src = new File(srcPath);
            // Example: source /a/b/dir gives base "/a/b/" and name "dir", so its child x is stored
            // as "dir/x".
            addToZip(src.getParent() + File.separator, src.getName(), zos);
            zos.finish();
        } finally {
            // The stream is closed even when adding throws; the file at dstPath may then hold an
            // incomplete archive.
            zos.close();
        }
    }

    private static void addToZip(String srcPath, String fileName, ZipOutputStream zos) throws Exception{
        if(zos==null) return;

        File file = new File(srcPath + fileName);
        if(file.isFile()){
            ZipEntry entry = new ZipEntry(fileName);
            FileInputStream fis = new FileInputStream(file);
            try {
                zos.putNextEntry(entry);
                int n = 0;
                byte[] buffer = new byte[4096];
                // Data is copied in 4 KB chunks until read reports end of stream.
                while((n=fis.read(buffer)) != -1){
                    zos.write(buffer,0,n);
                }
            } finally {
                fis.close();
            }
            zos.closeEntry();
        }else{
            String[] names = file.list();
            int len = names.length;
            if(len<=0){
                // An empty directory still gets an entry whose name ends in the separator, so it
                // is kept in the archive.
                ZipEntry entry = new ZipEntry(fileName + File.separator);
                zos.putNextEntry(entry);
                zos.closeEntry();
            }
            for(int i=0;i<len;i++){
                addToZip(srcPath, fileName + File.separator + names[i], zos);
            }
        }
    }
}
