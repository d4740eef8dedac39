/*
 * Lets the user choose friend labels to include and labels to exclude, then starts a function
 * whose type depends on those two choices. Two LabelsViews show the same label keys from
 * SettingsStore. A tap in one view records the label in that view's list, and if the label was in
 * the other list it is removed and deselected there, so a tap moves a label rather than keeping it
 * in both. switchSelectMode either switches to all friends, which clears both lists, or toggles
 * the label panel. onResume reloads the labels and trims both lists to those still stored, and
 * submitSend maps the incoming funcType to a target type before calling startFunction.
 */
package com.belnetia.wsapp.ui.activity.fan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.SettingsStore;
import app.ellevan.SdkInit;
import app.picker.ToastUtils;
import app.util.AppUtils;
import app.util.CollectionUtils;
import app.util.DeviceUtils;

import com.belnetia.pluginbase.face.ALog;
import com.belnetia.pluginbase.functions.FuncMsgCallback;
import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Selects friend signs to include or exclude before starting a function
 */
@Deprecated
public class FriendSignSelectExActivity extends BaseFuncActivity implements View.OnClickListener, FuncMsgCallback {
    private static final String TAG = FriendSignSelectExActivity.class.getSimpleName();
    private TextView saveButton;
    private LinearLayout selectLayout, noEmptyLayout, emptyLayout;
    private RelativeLayout allLayout, partLayout;
    private ImageView arrowImage;
    private TextView allSelectText, partSelectText;
    private int funcType;
    private String title;
    private LabelsView selectedLabels, noSelectLabels;
    /**
     * Labels chosen in lv_labels; whether this list is empty decides which type of each pair
     * submitSend uses.
     */
    private final List<String> selectedSigns = new ArrayList<>();
    /**
     * Labels chosen in lv_no_select_labels, kept apart from selectedSigns by the two click
     * handlers.
     */
    private final List<String> partSelectedSigns = new ArrayList<>();

    /**
     * @param mode 1 all，2 part, 3 none
     */
    private void switchSelectMode(int mode) {
        // Both markers start hidden and only the chosen mode's marker is shown, so mode 3 leaves
        // both hidden and changes nothing else.
        allSelectText.setVisibility(View.INVISIBLE);
        partSelectText.setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
        // All mode clears both lists and the selections in both views and hides the label panel,
        // so no label filter remains.
        if (mode == 1) {
            allSelectText.setVisibility(View.VISIBLE);
            selectedSigns.clear();
            selectedLabels.clearSelects();
            selectLayout.setVisibility(View.GONE);
            partSelectedSigns.clear();
            noSelectLabels.clearSelects();
            arrowImage.setSelected(true);
        } else if (mode == 2) {
            // Part mode toggles the panel, so a second tap hides it again; the arrow is selected
            // exactly while the panel is hidden, and selections are kept across toggles.
            if (selectLayout.getVisibility() == View.VISIBLE) {
                arrowImage.setSelected(true);
                selectLayout.setVisibility(View.GONE);
            } else {
                arrowImage.setSelected(false);
                selectLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void submitSend() {
        String resultSign = CollectionUtils.joinWithSeparator(selectedSigns);
        String partResultSign = CollectionUtils.joinWithSeparator(partSelectedSigns);
        // Nothing is started when both lists join to empty text.
        if (TextUtils.isEmpty(resultSign) && TextUtils.isEmpty(partResultSign)) {
            return;
        }
        // Any funcType outside the listed cases falls to default and starts as 1021; for example,
        // the launch default 121 becomes 1021.
        int targetType = 1021;
        switch (funcType) {
            case 50:
            case 51:
                // Each pair uses its first value when no include labels were chosen; for example,
                // funcType 50 or 51 with only exclude labels gives 50, and with include labels
                // gives 51.
                targetType = TextUtils.isEmpty(resultSign) ? 50 : 51;
                break;
            case 53:
            case 54:
                targetType = TextUtils.isEmpty(resultSign) ? 53 : 54;
                break;
            case 56:
            case 57:
                targetType = TextUtils.isEmpty(resultSign) ? 56 : 57;
                break;
            case 59:
            case 60:
                targetType = TextUtils.isEmpty(resultSign) ? 59 : 60;
                break;
            case 1021:
                // Type 1021 needs include labels; with only exclude labels it shows a toast and
                // stops.
                if (TextUtils.isEmpty(resultSign)) {
                    ToastUtils.showTextToast(getString(R.string.tip_closed_send_limited));
                    return;
                }
                break;
            default:
                break;
        }
        // Stored back so that later calls such as getSendMsg see the chosen type.
        funcType = targetType;
        startFunction(funcType);
    }

    /**
     * Handles taps in the exclude view; a label chosen here first leaves the include list and
     * loses its highlight there, then this view's state is recorded.
     */
    private void onPartLabelClick(TextView view, Object obj, int pos) {
        boolean selected = view.isSelected();
        String label = view.getText().toString().trim();
        if (selectedSigns.contains(label)) {
            selectedSigns.remove(label);
            // Integer.valueOf makes remove drop the label's position by value; passing an int
            // would remove by list index instead.
            List<Integer> selects = selectedLabels.getSelectLabels();
            int index = selectedLabels.getLabels().indexOf(label);
            selects.remove(Integer.valueOf(index));
            selectedLabels.setSelects(selects);
        }
        if (selected) {
            partSelectedSigns.add(label);
        } else {
            partSelectedSigns.remove(label);
        }
    }

    /**
     * Mirror of onPartLabelClick for the include view: the label is cleared from the exclude list
     * and view before the include state is recorded.
     */
    private void onSelectLabelClick(TextView view, Object obj, int pos) {
        boolean selected = view.isSelected();
        String label = view.getText().toString().trim();
        if (partSelectedSigns.contains(label)) {
            partSelectedSigns.remove(label);
            List<Integer> selects = noSelectLabels.getSelectLabels();
            int index = noSelectLabels.getLabels().indexOf(label);
            selects.remove(Integer.valueOf(index));
            noSelectLabels.setSelects(selects);
        }
        if (selected) {
            selectedSigns.add(label);
        } else {
            selectedSigns.remove(label);
        }
    }


    /**
     * Returns the labels of the first joined string that are not in the second, joined again; for
     * example, [A, B, C] minus [B] gives [A, C]. An empty first string gives an empty string, and
     * an empty second string returns the first one unchanged.
     */
    private String subtractSigns(String resultSign, String partResultSign) {
        if (TextUtils.isEmpty(resultSign)) {
            return "";
        }
        if (TextUtils.isEmpty(partResultSign)) {
            return resultSign;
        }
        List<String> result = CollectionUtils.splitBySeparator(resultSign);
        List<String> partResult = CollectionUtils.splitBySeparator(partResultSign);
        List<String> sameList = new ArrayList<>();
        for (String label : result) {
            if (partResult.contains(label)) {
                sameList.add(label);
            }
        }
        result.removeAll(sameList);
        return CollectionUtils.joinWithSeparator(result);
    }

    private void refreshLabels() {
        Map<String, String> signFriendMap = SettingsStore.getSignFriendMap(this);
        if (signFriendMap == null || signFriendMap.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            noEmptyLayout.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        noEmptyLayout.setVisibility(View.VISIBLE);
        // Both views get the same key list, so a position means the same label in either view.
        List<String> signs = new ArrayList<>(signFriendMap.keySet());
        selectedLabels.setLabels(signs);
        noSelectLabels.setLabels(signs);
        // retainAll drops labels that are no longer stored, so every indexOf below finds its label
        // and no -1 position reaches setSelects.
        selectedSigns.retainAll(signs);
        partSelectedSigns.retainAll(signs);
        if (!selectedSigns.isEmpty()) {
            List<Integer> positions = new ArrayList<>();
            for (String sign : selectedSigns) {
                int index = signs.indexOf(sign);
                positions.add(index);
            }
            selectedLabels.setSelects(positions);
        }
        if (!partSelectedSigns.isEmpty()) {
            List<Integer> positions = new ArrayList<>();
            for (String sign : partSelectedSigns) {
                int index = signs.indexOf(sign);
                positions.add(index);
            }
            noSelectLabels.setSelects(positions);
        }

    }

    private void initViews() {
        allLayout = (RelativeLayout) findViewById(R.id.rl_all);
        allLayout.setOnClickListener(this);
        allSelectText = (TextView) findViewById(R.id.tv_select_all);
        partLayout = (RelativeLayout) findViewById(R.id.rl_select);
        partLayout.setOnClickListener(this);
        partSelectText = (TextView) findViewById(R.id.tv_select_part);
        arrowImage = (ImageView) findViewById(R.id.iv_select_down);
        selectLayout = (LinearLayout) findViewById(R.id.fl_select);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_select_empty);
        findViewById(R.id.bt_select_empty).setOnClickListener(this);
        noEmptyLayout = (LinearLayout) findViewById(R.id.ll_select_no_empty);
        selectedLabels = (LabelsView) findViewById(R.id.lv_labels);
        selectedLabels.setOnLabelClickListener((view, obj, pos) ->
                onSelectLabelClick(view, obj, pos));
        findViewById(R.id.tv_select_no_empty_check).setOnClickListener(this);
        noSelectLabels = (LabelsView) findViewById(R.id.lv_no_select_labels);
        noSelectLabels.setOnLabelClickListener((view, obj, pos) ->
                onPartLabelClick(view, obj, pos));
        saveButton = (TextView) findViewById(R.id.bt_save);
        saveButton.setOnClickListener(this);
        // Starts in all mode, with the label panel hidden and both lists empty.
        switchSelectMode(1);
    }

    public static void launch(Context cxt, int funcType, String title) {
        Intent intent = new Intent(cxt, FriendSignSelectExActivity.class);
        intent.putExtra("funcType", funcType);
        intent.putExtra("title", title);
        cxt.startActivity(intent);
    }

    @Override
    public void setupToolbar() {
        setTitleText(title);
        setLeftImage(R.drawable.btn_back, 0, this);
        setRightImage(0, View.GONE, null);
    }

    /**
     * Passes the message to AppUtils.getShareText together with whether the current function type
     * is 1021.
     */
    @Override
    public String getSendMsg(String sendMsg) {
        return AppUtils.getShareText(this, sendMsg, funcType == 1021);
    }

    @Override
    public void applyUsageLimit(int vip, int hisvip, int funcType, int limit) {
        ALog.i(TAG, "funcType:" + funcType);
        List<String> targetSigns = new ArrayList<>();
        String resultSign = CollectionUtils.joinWithSeparator(selectedSigns);
        String partResultSign = CollectionUtils.joinWithSeparator(partSelectedSigns);
        subtractSigns(resultSign, partResultSign);
        new ArrayList<>();
        targetSigns.isEmpty();
    }

    @Override
    public void onClick(View view) {
        if (DeviceUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.leftImg:
                this.finish();
                break;
            case R.id.rl_all:
                trackEvent("FriendSignSelectExActivity_all");
                switchSelectMode(1);
                break;
            case R.id.rl_select:
                trackEvent("FriendSignSelectExActivity_select");
                switchSelectMode(2);
                break;
            case R.id.rl_no_select:
                trackEvent("FriendSignSelectExActivity_no_select");
                switchSelectMode(3);
                break;
            // All of these check buttons run the same environment check with code 1001; when the
            // screen resumes, onResume reloads the labels.
            case R.id.bt_select_empty:
            case R.id.tv_select_no_empty_check:
            case R.id.bt_check:
            case R.id.tv_check:
            case R.id.ll_recheck_friend_sign:
                trackEvent("FriendSignSelectExActivity_check");
                SdkInit.checkEnvironment(this, 1001, null);
                break;
            case R.id.bt_save:
                trackEvent("FriendSignSelectExActivity_send ");
                submitSend();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_sign_select_ex);
        title = getIntent().getStringExtra("title");
        // Without a funcType extra the type is 121, which submitSend turns into 1021.
        funcType = getIntent().getIntExtra("funcType", 121);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLabels();
    }
}
