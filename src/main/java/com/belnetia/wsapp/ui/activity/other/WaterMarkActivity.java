/*
 * Extends the image editor with a confirm-before-exit dialog and a save step. The save step hands
 * the list of output file paths to WatermarkResultActivity as one JSON array string under the
 * "path" extra, then closes this editor. Both actions report a click event first.
 */
package com.belnetia.wsapp.ui.activity.other;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;

import app.ui.dialog2.BaseDialog;
import app.config2.EventReporter;
import app.util.DeviceUtils;

import java.util.List;

import me.kareluo.imaging.IMGEditActivity;

public class WaterMarkActivity extends IMGEditActivity {

    private void onExitClick(BaseDialog dialog, View v) {
        dismissDialogAndExit(dialog);
    }

    public void showExitConfirm() {
        EventReporter.reportEventLabel(this, "mob_batch_water", "key_click", "批量水印_点击退出");
        BaseDialog dialog2=new BaseDialog(this);
        dialog2.setDismissable(true);
        dialog2.setTitleText("提示");
        dialog2.setContentText("尚未保存，是否退出？");
        // The left button exits through dismissDialogAndExit; the right button only dismisses the
        // dialog and leaves the editor open.
        dialog2.setLeftButtonText("退出",-1,(View v) -> onExitClick(dialog2, v));
        dialog2.setRightButtonText("继续编辑",-1,(View v) -> dialog2.dismiss());
        dialog2.show();
    }

    public void dismissDialogAndExit(BaseDialog dialog) {
        // The dialog is dismissed before the inherited cancel handling runs, so it is not left
        // showing over an activity that is closing.
        dialog.dismiss();
        onCancelClick();
    }

    public void openResultPage(List<String> filess) {
        EventReporter.reportEventLabel(this, "mob_batch_water", "key_click", "批量水印_点击保存");
        // The event is reported before the fast-click check, so a rapid second tap is still logged
        // but does not open a second result page.
        if (DeviceUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(this, WatermarkResultActivity.class);
        // The list travels as a single string extra; WatermarkResultActivity turns it back into a
        // list with JSON.parseArray.
        intent.putExtra("path", JSON.toJSONString(filess));
        startActivity(intent);
        // Finishing here means the result page cannot return to this instance by popping the
        // stack, so its back actions start a new editor instead.
        finish();
    }
}
