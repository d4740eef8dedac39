package com.belnetia.wsapp.ui.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.engine.FunctionHelper;

/** Picture/text send to friends, then FriendSendToWhoActivity. */
@RunWith(RobolectricTestRunner.class)
public class BatchSendFriendActivityTest extends FuncRunBase {
    private BatchSendFriendActivity open() {
        Activity caller = FuncRun.caller();
        BatchSendFriendActivity.start(caller);
        return FuncRun.open(caller, BatchSendFriendActivity.class);
    }

    @Test
    public void sendsTheTextToAllFriends() throws Exception {
        BatchSendFriendActivity send = open();
        ((EditText) send.findViewById(R.id.et_message)).setText("周末聚会，欢迎参加");
        FuncRun.click(send.findViewById(R.id.tv_next));

        Intent next = shadowOf(send).getNextStartedActivity();
        assertEquals(59, next.getIntExtra("type", 0));
        assertEquals("周末聚会，欢迎参加", next.getStringExtra("message"));
        FriendSendToWhoActivity who = Robolectric.buildActivity(FriendSendToWhoActivity.class, next).setup().get();
        String result = FuncRun.run(who.findViewById(R.id.bt_save));

        assertEquals(59, FunctionHelper.get().getFuncType());
        assertTrue(result, result.startsWith("已完成"));
    }

    @Test
    public void refusesAnEmptyTextOrMissingPictures() throws Exception {
        BatchSendFriendActivity send = open();
        ShadowToast.reset();
        FuncRun.click(send.findViewById(R.id.tv_next));
        assertTrue(ShadowToast.showedToast("消息内容不可为空"));
        FuncRun.click(send.findViewById(R.id.btn_only_pic));
        FuncRun.click(send.findViewById(R.id.tv_next));
        assertTrue(ShadowToast.showedToast("请选择图片"));
        assertTrue(shadowOf(send).getNextStartedActivity() == null);
    }
}
