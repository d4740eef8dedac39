package com.belnetia.wsapp.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.belnetia.pluginbase.model.AddFanParam;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.ConfirmMsgSettingActivity;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;
import com.belnetia.wsapp.ui.activity.fan.AddFansSettingsTest;
import com.belnetia.wsapp.ui.widget.recycleview.SwipeRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import app.config.WeChatContactDao;

/** Add friends from picked numbers (button 105, function 12): stored, listed in two tabs, added. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest extends FuncRunBase {
    @Before
    public void setUp() throws Exception {
        TestSupport.appProcess();
    }

    /** The rows of the "not added" tab. */
    private static RecyclerView rows(FriendsListActivity list) {
        RecyclerView rows = ((SwipeRecyclerView) tab(list, R.id.rv_phones)).getRecyclerView();
        TestSupport.idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 4000);
        return rows;
    }

    private static FriendsListActivity openList(Activity caller) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FriendsListActivity.class, request).setup().get();
    }

    private static View tab(FriendsListActivity list, int id) {
        return list.pagerAdapter.getItem(0).getView().findViewById(id);
    }

    @Test
    public void pickedNumbersAreStoredListedAndAddedWithTheVerificationMessage() throws Exception {
        CameraActivity camera = AddFansSettingsTest.fromHome(105, CameraActivity.class);
        // The numbers come back from a pick (the recognition step is not in the app).
        camera.onActivityResult(CameraActivity.REQUEST_CONTACTS, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("bean", new ArrayList<>(Arrays.asList("13912345678", "13800000002", "13912345678"))));
        FuncRun.await("the saved-numbers dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("系统识别到了2个手机号码，已帮您保存到通讯录！", ((TextView) dialog.findViewById(R.id.dlg_content)).getText().toString());
        assertEquals(2, WeChatContactDao.queryContactsByMode(camera, WeChatContactModel.Mode_Not_Added, 12).size());
        FuncRun.await("the number count", () -> "2".contentEquals(((TextView) camera.findViewById(R.id.contact_num)).getText()));
        FuncRun.click(dialog.findViewById(R.id.dlg_right_btn));
        FriendsListActivity list = openList(camera);

        // The verification message for function 12 is set from the list's settings entry.
        FuncRun.click(list.findViewById(R.id.rightText));
        Intent settings = shadowOf(list).getNextStartedActivity();
        assertEquals(12, settings.getIntExtra("function", 0));
        ConfirmMsgSettingActivity confirm = Robolectric.buildActivity(ConfirmMsgSettingActivity.class, settings).setup().get();
        ((EditText) confirm.findViewById(R.id.confirmmsg)).setText("我是你的老同学");
        FuncRun.click(confirm.findViewById(R.id.radio_girl));
        FuncRun.click(confirm.findViewById(R.id.rightText));

        FuncRun.await("the not-added numbers", () -> rows(list).getChildCount() == 2);
        FuncRun.click(tab(list, R.id.select_all));
        String result = FuncRun.run(tab(list, R.id.rl_add_phone));

        assertTrue(result, result.startsWith("已完成，共处理2个目标（共2个），内容：我是你的老同学"));
        AddFanParam given = FuncRun.given(12);
        assertEquals(2, given.getWeChatContactModelList().size());
        assertEquals(AddFanParam.Sex_Girl, given.getSex());
    }

    @Test
    public void theListRefusesEmptySelectionsAndDeletesTheChosenNumber() throws Exception {
        WeChatContactDao.insertContactsByMobile(ApplicationProvider.getApplicationContext(), Arrays.asList(
                new WeChatContactModel(null, "13912345678", 12), new WeChatContactModel(null, "13800000002", 12)));
        FriendsListActivity list = Robolectric.buildActivity(FriendsListActivity.class).setup().get();
        FuncRun.await("the not-added numbers", () -> rows(list).getChildCount() == 2);

        FuncRun.refused(tab(list, R.id.rl_add_phone), "请选择要添加的号码");
        FuncRun.refused(tab(list, R.id.rl_delete_phone), "请选择要删除的号码");
        FuncRun.click(rows(list).getChildAt(0));
        FuncRun.click(tab(list, R.id.rl_delete_phone));
        FuncRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.dlg_right_btn));
        FuncRun.await("the deletion", () -> ShadowToast.showedToast("删除成功！"));

        assertEquals(1, rows(list).getChildCount());
        assertEquals(1, WeChatContactDao.queryContactsByMode(list, -1, 12).size());
    }
}
