package com.belnetia.wsapp.ui.activity.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.FuncRun;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.floatwindow.FloatWindowManager;

/** Friend labels for the add-friends filter: from the last detection, re-detect, save. */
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
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FriendSignSelectActivity.class, request).setup().get();
    }

    @Test
    public void labelsOfTheLastDetectionAreChosenAndCanBeDetectedAgain() throws Exception {
        FuncRun.prepare(true);
        // Before any detection there is nothing to choose.
        FriendSignSelectActivity activity = open();
        assertEquals("请先检测好友标签", ((TextView) activity.findViewById(R.id.tv_recheck_friend_sign)).getText().toString());
        FuncRun.click(activity.findViewById(R.id.ll_recheck_friend_sign));
        // Detection (1001) goes straight to WeChat with its control window.
        assertTrue(FloatWindowManager.isControlShown());

        AddFansSettingsTest.detectedLabels("同事", "客户", "家人");
        // A label chosen before that the detection no longer has is dropped.
        activity = open("客户", "旧标签");
        assertEquals("重新检测好友标签", ((TextView) activity.findViewById(R.id.tv_recheck_friend_sign)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_sign).getVisibility());
        assertTrue(label(activity, "客户").isSelected());
        label(activity, "家人").performClick();
        label(activity, "同事").performClick();
        label(activity, "同事").performClick();
        FuncRun.click(activity.findViewById(R.id.bt_save));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList("客户", "家人"), shadowOf(activity).getResultIntent().getStringArrayListExtra("Select_Sign_Key"));
        assertTrue(activity.isFinishing());
    }
}
