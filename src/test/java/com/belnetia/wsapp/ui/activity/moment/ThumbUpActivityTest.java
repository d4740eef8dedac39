package com.belnetia.wsapp.ui.activity.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Switch;


import com.belnetia.pluginbase.model.ThumbsUpParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThumbUpActivityTest extends FuncRunBase {
    private ThumbUpActivity open() {
        Activity caller = FuncRun.caller();
        ThumbUpActivity.launch(caller);
        return FuncRun.open(caller, ThumbUpActivity.class);
    }

    @Test
    public void likesAndCommentsUpToTheFreeTrialLimit() throws Exception {
        ThumbUpActivity activity = open();
        ((Switch) activity.findViewById(R.id.iv_auto_thumb_up)).setChecked(true);
        ((Switch) activity.findViewById(R.id.iv_auto_thumb_text)).setChecked(true);
        ((EditText) activity.findViewById(R.id.count_input)).setText("50");
        ((EditText) activity.findViewById(R.id.comment_input)).setText("拍得真好");

        String result = FuncRun.run(activity.findViewById(R.id.tv_next));

        // 50 asked for, 3 free uses left: the run is capped at 3.
        assertTrue(result, result.startsWith("已完成，共处理3个目标（共3个），内容：拍得真好"));
        ThumbsUpParam given = FuncRun.given(301);
        assertTrue(given.isThumbUp() && given.isThumbText());
        assertEquals(3, given.getMaxCount());
    }

    @Test
    public void refusesCountsOutsideOneToHundredAndAnEmptyComment() throws Exception {
        ThumbUpActivity activity = open();
        ((Switch) activity.findViewById(R.id.iv_auto_thumb_up)).setChecked(true);
        ((Switch) activity.findViewById(R.id.iv_auto_thumb_text)).setChecked(true);
        EditText count = activity.findViewById(R.id.count_input);
        ((EditText) activity.findViewById(R.id.comment_input)).setText("  ");

        count.setText("101");
        FuncRun.refused(activity.findViewById(R.id.tv_next), "最高可设置100条");
        count.setText("0");
        FuncRun.refused(activity.findViewById(R.id.tv_next), "点赞数量需大于0条");
        count.setText("100");
        FuncRun.refused(activity.findViewById(R.id.tv_next), "请输入评论内容");
    }
}
