package com.belnetia.wsapp.ui.activity.msg;

import static org.junit.Assert.assertTrue;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.floatwindow.FloatWindowManager;

@RunWith(RobolectricTestRunner.class)
public class ClearUnreadMsgActivityTest extends FuncRunBase {
    /** The plugin goes through WeChat's two chats with unread messages and leaves them read. */
    @Test
    public void clearsTheUnreadChatsThenFindsNone() throws Exception {
        ClearUnreadMsgActivity activity = FuncRun.fromHome("清除未读消息", ClearUnreadMsgActivity.class);

        String result = FuncRun.run(activity.findViewById(R.id.tv_start));
        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个）"));

        FloatWindowManager.removeAllWindows();
        result = FuncRun.run(activity.findViewById(R.id.tv_start));
        assertTrue(result, result.startsWith("已完成，共处理0个目标（共0个）"));
    }
}
