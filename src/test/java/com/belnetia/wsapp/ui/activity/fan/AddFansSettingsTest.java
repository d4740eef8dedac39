package com.belnetia.wsapp.ui.activity.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.pluginbase.model.AddFanParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.BaseActivity;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.button.ButtonUtils;
import app.util.PrefsHelper;

/** Add friends from group members (101), nearby (102) and auto-accept (111) with the settings form. */
@RunWith(RobolectricTestRunner.class)
public class AddFansSettingsTest extends FuncRunBase {
    private final Context app = ApplicationProvider.getApplicationContext();

    /** The user taps this function's button on the home screen (any screen of the app hosts it here). */
    public static <T extends Activity> T fromHome(int button, Class<T> cls) {
        BaseActivity home = Robolectric.buildActivity(FloaterAddActivity.class).setup().get();
        TestSupport.tapAction(() -> ButtonUtils.onButtonClick(home, button));
        return FuncRun.open(home, cls);
    }

    public static void fill(Activity activity, String message, String count) {
        View widget = activity.findViewById(R.id.cgw_create_group);
        ((EditText) widget.findViewById(R.id.tv_msg)).setText(message);
        ((EditText) widget.findViewById(R.id.tv_add_count)).setText(count);
    }

    @Test
    public void groupMembersAreAddedWithTheFormsSettingsUpToTheFreeTrialLimit() throws Exception {
        AddGroupFansActivity activity = fromHome(101, AddGroupFansActivity.class);
        fill(activity, "你好，我是群友小王", "50");
        FuncRun.click(activity.findViewById(R.id.radio_girl));

        // The label row opens the label screen; the labels detected there, the chosen one comes
        // back to the form.
        FuncRun.click(activity.findViewById(R.id.ll_wx_sign));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        FriendSignSelectActivity signs = FuncRun.start(FriendSignSelectActivity.class, request);
        FuncRun.detect(signs, signs.findViewById(R.id.ll_recheck_friend_sign));
        FriendSignSelectActivityTest.label(signs, "客户").performClick();
        FuncRun.click(signs.findViewById(R.id.bt_save));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(signs).getResultIntent());
        assertEquals("已选择1个标签", ((TextView) activity.findViewById(R.id.tv_wx_sign)).getText().toString());

        String result = FuncRun.run(activity.findViewById(R.id.tv_start));

        // 50 asked for, 3 free uses left.
        assertTrue(result, result.startsWith("已停止，共处理3个目标（共50个），内容：你好，我是群友小王"));
        AddFanParam given = FuncRun.given(101);
        assertEquals(3, given.getMaxCount());
        assertEquals(50, given.getAddCount());
        assertEquals(AddFanParam.Sex_Girl, given.getSex());
        assertEquals(Arrays.asList("客户"), given.getSelectedSignList());
    }

    @Test
    public void nearbyPeopleAreAddedWithTheChosenCount() throws Exception {
        AddLocationFanActivity activity = fromHome(102, AddLocationFanActivity.class);
        fill(activity, "附近的朋友你好", "2");
        FuncRun.click(activity.findViewById(R.id.radio_boy));

        String result = FuncRun.run(activity.findViewById(R.id.addnear_start));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：附近的朋友你好"));
        AddFanParam given = FuncRun.given(102);
        assertEquals(2, given.getMaxCount());
        assertEquals(AddFanParam.Sex_Boy, given.getSex());
        // The settings are kept for the next visit.
        assertEquals("附近的朋友你好", PrefsHelper.getRunParamOfClass(app, 102, AddFanParam.class).getMessage());
    }

    @Test
    public void friendRequestsAreAcceptedWithTheGreeting() throws Exception {
        AutoPassActivity activity = fromHome(111, AutoPassActivity.class);
        // Auto-accept asks for a greeting, not a verification message, and filters no sex.
        assertTrue(((TextView) activity.findViewById(R.id.tv_msg_title)).getText().toString().startsWith("打招呼"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sex).getVisibility());
        fill(activity, "欢迎，有事留言", "10");

        String result = FuncRun.run(activity.findViewById(R.id.tv_start));

        assertTrue(result, result.startsWith("已停止，共处理3个目标（共10个），内容：欢迎，有事留言"));
        assertEquals(3, FuncRun.<AddFanParam>given(111).getMaxCount());
    }
}
