package com.belnetia.wsapp.ui.activity.msg;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.FuncRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClearUnreadMsgActivityTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        FuncRun.prepare(true);
    }

    @Test
    public void clearsUnreadMessagesThroughThePlugin() throws Exception {
        Activity caller = FuncRun.caller();
        ClearUnreadMsgActivity.launch(caller);
        ClearUnreadMsgActivity activity = FuncRun.open(caller, ClearUnreadMsgActivity.class);

        String result = FuncRun.run(activity.findViewById(R.id.tv_start));

        assertTrue(result, result.startsWith("已完成"));
    }
}
