package com.belnetia.wsapp.ui.activity.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.FuncRun;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Friend labels for the add-friends filter: detect, choose, save. */
@RunWith(RobolectricTestRunner.class)
public class FriendSignSelectActivityTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    static TextView label(Activity activity, String text) {
        ViewGroup labels = activity.findViewById(R.id.lv_labels);
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView label = (TextView) labels.getChildAt(i);
            if (text.contentEquals(label.getText())) {
                return label;
            }
        }
        throw new AssertionError("no label " + text);
    }

    private static FriendSignSelectActivity open(String... chosen) {
        Activity caller = Robolectric.buildActivity(FloaterAddActivity.class).setup().get();
        FriendSignSelectActivity.startForResult(caller, new ArrayList<>(Arrays.asList(chosen)));
        return FuncRun.start(FriendSignSelectActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent);
    }

    @After
    public void finish() {
        FuncRun.finish();
    }

    @Test
    public void labelsDetectedInWeChatAreChosenAndSaved() throws Exception {
        FuncRun.prepare(true);
        // Before any detection there is nothing to choose.
        FriendSignSelectActivity activity = open("客户", "旧标签");
        assertEquals("请先检测好友标签", ((TextView) activity.findViewById(R.id.tv_recheck_friend_sign)).getText().toString());

        // Detection (1001) reads the labels of the five friends; a label chosen before that it
        // did not find is dropped.
        String found = FuncRun.detect(activity, activity.findViewById(R.id.ll_recheck_friend_sign));
        assertTrue(found, found.startsWith("已完成，共处理5个目标（共5个）"));
        assertEquals("重新检测好友标签", ((TextView) activity.findViewById(R.id.tv_recheck_friend_sign)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_sign).getVisibility());
        assertTrue(label(activity, "客户").isSelected());
        label(activity, "同学").performClick();
        label(activity, "同事").performClick();
        label(activity, "同事").performClick();
        FuncRun.click(activity.findViewById(R.id.bt_save));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("客户", "同学"), shadowOf(activity).getResultIntent().getStringArrayListExtra("Select_Sign_Key"));
        assertTrue(activity.isFinishing());
    }
}
