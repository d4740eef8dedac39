package com.belnetia.wsapp.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.config.UserPrefs;

/** Feedback: the user's text and the phone's error log (zipped) reach the server together. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void feedback_uploadsTextWithZippedErrorLog() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StubServer server = TestSupport.server();
        TestSupport.login("13900001503");
        File log = new File(ALog.getLogPath());
        File errorLog = new File(ALog.getErrorLogPath());
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "first line\nsecond line\n".getBytes(StandardCharsets.UTF_8));
        Files.write(errorLog.toPath(), "crash at start\n".getBytes(StandardCharsets.UTF_8));
        int uploads = server.uploadedLogs().size();

        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_input)).setText("  群发时闪退  ");
        TestSupport.tap(screen.findViewById(R.id.tv_commit));
        // The system asks for storage access and the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        shadowOf(ApplicationProvider.<Application>getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertTrue(TestSupport.waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(uploads + 1, server.uploadedLogs().size());
        StubServer.UploadedLog upload = server.uploadedLogs().get(uploads);
        assertEquals(UserPrefs.getUser(screen).userId, upload.params.get("id"));
        String desc = upload.params.get("errorDesc");
        assertTrue(desc, desc.startsWith("群发时闪退<br>"));
        assertTrue(desc, desc.contains("second line<br>first line<br><br>====="));
        assertTrue(desc, desc.endsWith(">crash at start</span><br>"));
        Map.Entry<String, byte[]> zip = upload.files.entrySet().iterator().next();
        assertTrue(zip.getKey().startsWith("error:"));
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip.getValue()))) {
            ZipEntry entry = in.getNextEntry();
            assertEquals("error.txt", entry.getName());
            assertEquals("crash at start\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertFalse(errorLog.exists());
    }
}
