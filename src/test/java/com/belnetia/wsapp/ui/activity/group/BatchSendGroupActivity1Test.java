package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.belnetia.pluginbase.model.BatchSendParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import app.util.PrefsHelper;

/** The older group send screen: the template page and the picture picker answers. */
@RunWith(RobolectricTestRunner.class)
public class BatchSendGroupActivity1Test extends FuncRunBase {
    public static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    public static Intent picked(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return new Intent().putExtra("extra_result_items", new ArrayList<>(Arrays.asList(item)));
    }

    @Test
    public void pickedPicturesJoinTheListAndSurviveLeavingTheTemplatePage() throws Exception {
        Activity caller = FuncRun.caller();
        BatchSendGroupActivity1.start(caller);
        BatchSendGroupActivity1 send = FuncRun.open(caller, BatchSendGroupActivity1.class);

        FuncRun.click(send.findViewById(R.id.tv_msg_templet));
        Intent template = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(template, Activity.RESULT_CANCELED, null);

        String first = picture("a.png");
        String second = picture("b.png");
        send.onActivityResult(1002, 1004, picked(first));
        send.onActivityResult(1002, 1004, picked(second));

        BatchSendParam saved = PrefsHelper.getRunParamOfClass(send, 201, BatchSendParam.class);
        assertEquals(Arrays.asList(first, second), saved.getPicList());
    }
}
