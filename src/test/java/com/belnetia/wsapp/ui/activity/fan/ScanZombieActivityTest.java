package com.belnetia.wsapp.ui.activity.fan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.belnetia.pluginbase.face.IPlugin;
import com.belnetia.pluginbase.model.WeChatContactModel;
import com.belnetia.pluginbase.model.ZombieDetectParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.FuncRun;
import com.belnetia.wsapp.ui.activity.FuncRunBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.engine.PluginHost;
import app.ui.floatwindow.FloatWindowManager;

/** Zombie friends: detection (121) over a range of friends, then deleting the zombies found (123). */
@RunWith(RobolectricTestRunner.class)
public class ScanZombieActivityTest extends FuncRunBase {
    @Before
    public void setUp() throws Exception {
        TestSupport.appProcess();
    }

    private static void range(ScanZombieActivity activity, String start, String end) {
        ((EditText) activity.findViewById(R.id.et_start_number)).setText(start);
        ((EditText) activity.findViewById(R.id.et_end_number)).setText(end);
    }

    @Test
    public void friendsInTheRangeAreCheckedAndTheZombiesFoundAreDeleted() throws Exception {
        ScanZombieActivity activity = AddFansSettingsTest.fromHome(121, ScanZombieActivity.class);
        FuncRun.click(activity.findViewById(R.id.tv_detect_msg));
        range(activity, "1", "100");

        FuncRun.click(activity.findViewById(R.id.tv_start));
        FuncRun.toControlWindow();
        FuncRun.click(((View) window("controlView")).findViewById(R.id.iv_start_stop));
        FuncRun.await("the scan result window", FloatWindowManager::isScanResultShown);

        // 100 friends asked for, 3 free uses left: of the first three friends in WeChat 老周 is a zombie.
        View scanResult = (View) window("scanResultView");
        assertEquals("检测到第3名好友，发现僵尸粉1名", ((TextView) scanResult.findViewById(R.id.tv_content)).getText().toString());
        ZombieDetectParam given = FuncRun.given(121);
        assertEquals(3, given.getMaxCount());
        assertEquals(ZombieDetectParam.Use_Msg, given.getDetectType());
        assertEquals(100, given.getEndNumber());
        FloatWindowManager.removeAllWindows();

        // The plugin stored the zombie it found; back on the screen the user deletes it.
        activity = AddFansSettingsTest.fromHome(121, ScanZombieActivity.class);
        assertEquals("已检测到僵尸粉1名", ((TextView) activity.findViewById(R.id.tv_zombie_count)).getText().toString());
        FuncRun.click(activity.findViewById(R.id.tv_delete_zombies));
        FuncRun.await("the control window", FloatWindowManager::isControlShown);
        assertEquals("老周", deleteList(121).get(0).name);
        String result = FuncRun.startFromControlWindow();
        assertTrue(result, result.startsWith("已完成，共处理1个目标（共1个）"));
    }

    @Test
    public void aRangeOutsideTheFriendListIsRefused() throws Exception {
        ScanZombieActivity activity = AddFansSettingsTest.fromHome(121, ScanZombieActivity.class);
        range(activity, "", "20");
        FuncRun.refused(activity.findViewById(R.id.tv_start), "请输入检测范围");
        range(activity, "0", "20");
        FuncRun.refused(activity.findViewById(R.id.tv_start), "结束位置不能小于开始位置，开始位置最小为1");
        range(activity, "30", "20");
        FuncRun.refused(activity.findViewById(R.id.tv_start), "结束位置不能小于开始位置，开始位置最小为1");
        // Nothing detected yet: nothing to delete.
        FuncRun.refused(activity.findViewById(R.id.tv_delete_zombies),
                ApplicationProvider.getApplicationContext().getString(R.string.pm_no_delete_zombies));
    }

    private static Object window(String name) throws Exception {
        Field field = FloatWindowManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    @SuppressWarnings("unchecked")
    private static List<WeChatContactModel> deleteList(int funcType) throws Exception {
        IPlugin plugin = PluginHost.getInstance().getPlugin();
        Field field = plugin.getClass().getDeclaredField("deleteLists");
        field.setAccessible(true);
        return ((Map<Integer, List<WeChatContactModel>>) field.get(plugin)).get(funcType);
    }
}
