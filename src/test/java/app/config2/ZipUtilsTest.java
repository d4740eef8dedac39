package app.config2;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The error-log folder is zipped before the feedback upload: entries keep the folder name. */
public class ZipUtilsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void zipsFolderWithNestedAndEmptyDirs() throws Exception {
        File logs = tmp.newFolder("logs");
        Files.write(new File(logs, "log.txt").toPath(), "hello".getBytes());
        new File(logs, "empty").mkdirs();
        File zip = new File(tmp.getRoot(), "logs.zip");
        ZipUtils.zipFile(logs.getPath(), zip.getPath());

        TreeSet<String> names = new TreeSet<>();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
        }
        assertEquals("[logs/empty/, logs/log.txt]", names.toString());
    }
}
