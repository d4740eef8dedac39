package com.belnetia.wsapp.ui.activity.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ui.floatwindow.FloatWindowManager;

/** Batch watermark: pick pictures, save them from the editor, share them from the result page. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkTest {

    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Test
    public void watermark_savesPicturesAndSharesThem() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FloatWindowManager.removeAllWindows();
        TestSupport.login("13900001504");
        TestSupport.installWeChat();
        TestSupport.grantAndConnectService();
        TestSupport.installPlugin();
        File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (String name : new String[] {"p1.jpg", "p2.jpg"}) {
            File picture = new File(camera, name);
            Files.write(picture.toPath(), ("picture " + name).getBytes());
            ImageItem item = new ImageItem();
            item.path = picture.getPath();
            picked.add(item);
        }
        // The phone's storage root is new in every test; FileProvider keeps the first one it saw.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        File saveDir = new File(Environment.getExternalStorageDirectory(), "wxshang");

        // The home button opens the editor with the folder to save into; the editor asks for pictures.
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WaterMarkActivity.class)
                .putExtra("IMAGE_SAVE_PATH", saveDir.getPath());
        WaterMarkActivity editor = Robolectric.buildActivity(WaterMarkActivity.class, open).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        TestSupport.tap(editor.findViewById(R.id.stub_edit_done));
        assertTrue(TestSupport.waitFor(editor::isFinishing, 5000));
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(WatermarkResultActivity.class.getName(), result.getComponent().getClassName());
        List<String> saved = JSON.parseArray(result.getStringExtra("path"), String.class);
        assertEquals(2, saved.size());
        assertArrayEquals("picture p1.jpg".getBytes(), Files.readAllBytes(new File(saved.get(0)).toPath()));
        assertEquals(saveDir, new File(saved.get(0)).getParentFile());

        WatermarkResultActivity page = Robolectric.buildActivity(WatermarkResultActivity.class, result).setup().get();
        assertEquals("已保存2张图片 分享至", ((TextView) page.findViewById(R.id.result_text)).getText().toString());
        TestSupport.tap(page.findViewById(R.id.wmShare1));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> streams = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertEquals("com.belnetia.wsapp.fileProvider", streams.get(0).getAuthority());

        // Share to WeChat runs function 27: its control window comes up over WeChat.
        TestSupport.tap(page.findViewById(R.id.wmShare2));
        assertTrue(FloatWindowManager.isControlShown());
        FloatWindowManager.removeAllWindows();
    }
}
