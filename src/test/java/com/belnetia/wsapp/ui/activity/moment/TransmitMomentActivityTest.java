package com.belnetia.wsapp.ui.activity.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Switch;

import com.belnetia.pluginbase.model.SelectWhoModel;
import com.belnetia.pluginbase.model.TransMomentParam;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.TestSupport;
import com.belnetia.wsapp.ui.activity.FuncRun;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.ui.floatwindow.FloatWindowManager;

@RunWith(RobolectricTestRunner.class)
public class TransmitMomentActivityTest {
    @BeforeClass
    public static void startServer() {
        TestSupport.server();
    }

    @Before
    public void setUp() throws Exception {
        // storage is not allowed yet: the screen asks for it on start
        FuncRun.prepare(false);
    }

    private TransmitMomentActivity open() {
        Activity caller = FuncRun.caller();
        TransmitMomentActivity.launch(caller);
        return FuncRun.open(caller, TransmitMomentActivity.class);
    }

    /** The user answers the storage permission request the screen made. */
    private static void answerStorage(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int answer = allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        TestSupport.idle();
    }

    @Test
    public void forwardsToTheChosenLabelsOnceStorageIsAllowed() throws Exception {
        TransmitMomentActivity activity = open();
        ((Switch) activity.findViewById(R.id.iv_auto_publish)).setChecked(true);
        ((Switch) activity.findViewById(R.id.iv_auto_delete)).setChecked(true);
        SelectWhoModel who = new SelectWhoModel();
        who.setLimitScope(11);
        who.setSelectType(6);
        who.setToWho(2);
        who.setWhiteFriendSignList(Arrays.asList("同事"));
        FuncRun.pick(activity, who);

        FuncRun.click(activity.findViewById(R.id.tv_start));
        answerStorage(activity, true);
        String result = FuncRun.runFromTrial();

        // the one moment on screen
        assertTrue(result, result.startsWith("已完成，共处理1个目标（共1个）"));
        TransMomentParam given = FuncRun.given(311);
        assertTrue(given.isAutoSend() && given.isAutoDelete());
        assertEquals(Arrays.asList("同事"), given.getSelectWhoModel().getWhiteFriendSignList());
    }

    @Test
    public void doesNotStartWithoutStorage() throws Exception {
        TransmitMomentActivity activity = open();
        ShadowToast.reset();
        FuncRun.click(activity.findViewById(R.id.tv_start));
        answerStorage(activity, false);

        assertTrue(ShadowToast.showedToast("转发朋友圈图片或视频，需存储权限！"));
        assertTrue(!FloatWindowManager.isControlShown());
    }
}
