/*
 * Label-based invite screen for function type 421, marked deprecated. It shows the label names
 * from SettingsStore's label-to-friend map in two LabelsViews: lv_labels picks labels to invite,
 * and lv_no_select_labels picks labels to exclude. The names go into selectedSigns and
 * excludedSigns. The click handlers keep each label on at most one side by clearing it from the
 * other list and the other view. loadSigns runs on create, on every resume and when function 14
 * stops, pruning choices whose labels have vanished. Starting requires at least one invite label.
 */
package com.belnetia.wsapp.ui.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.SettingsStore;
import app.ellevan.SdkInit;
import app.config2.EventReporter;
import app.picker.ToastUtils;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class GroupInviteActivityBackup extends BaseFuncActivity implements View.OnClickListener {


    private static final int FUNC_TYPE = 421;

    /**
     * Keys of the map in keySet order. A name's position here is its index in both LabelsViews.
     */
    private List<String> allSignNames = new ArrayList<>();
    /**
     * Labels to invite, filled by clicks in lv_labels.
     */
    private List<String> selectedSigns = new ArrayList<>();
    /**
     * Labels to exclude, filled by clicks in lv_no_select_labels.
     */
    private List<String> excludedSigns = new ArrayList<>();
    private LinearLayout noSignsContainer;
    private LinearLayout hasSignsContainer;
    private LabelsView selectedLabels;
    private LabelsView unselectedLabels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invite_backup);
        initViews();
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.title_auto_invite));
        setLeftImage(R.drawable.btn_back, 0, this);
    }

    private void initViews() {
        noSignsContainer = findViewById(R.id.container_no_signs);
        findViewById(R.id.btn_check_wechat_signs).setOnClickListener(this);
        hasSignsContainer = findViewById(R.id.container_has_signs);
        selectedLabels = findViewById(R.id.lv_labels);
        // Clicks in lv_labels go to onUnselectedLabelClick, which adds to or removes from
        // selectedSigns.
        selectedLabels.setOnLabelClickListener((TextView t, Object data, int position) ->
                onUnselectedLabelClick(t, data, position));
        unselectedLabels = findViewById(R.id.lv_no_select_labels);
        // Clicks in lv_no_select_labels go to onSelectedLabelClick, which adds to or removes from
        // excludedSigns.
        unselectedLabels.setOnLabelClickListener((TextView t, Object data, int position) ->
                onSelectedLabelClick(t, data, position));
        findViewById(R.id.re_check_sign).setOnClickListener(this);
        findViewById(R.id.re_check_sign2).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);
        loadSigns();
        updateSignContainers();
    }


    private void loadSigns() {
        // A null or empty map leaves allSignNames empty, which clears both choice lists below.
        Map<String, String> signFriendMap = SettingsStore.getSignFriendMap(this);
        allSignNames.clear();
        if (signFriendMap != null && !signFriendMap.isEmpty()) {
            allSignNames.addAll(signFriendMap.keySet());
        }
        selectedLabels.setLabels(allSignNames);
        unselectedLabels.setLabels(allSignNames);
        List<Integer> selectData = new ArrayList<>();
        List<Integer> unselectData = new ArrayList<>();
        if (!allSignNames.isEmpty()) {
            // retainAll drops choices whose label is gone. Each remaining name is then turned into
            // its index. For example, labels [A, B, C] with selected [C] give selection [2].
            selectedSigns.retainAll(allSignNames);
            excludedSigns.retainAll(allSignNames);
            if (!selectedSigns.isEmpty()) {
                for (String sign : selectedSigns) {
                    selectData.add(allSignNames.indexOf(sign));
                }
            }

            if (!excludedSigns.isEmpty()) {
                for (String sign : excludedSigns) {
                    unselectData.add(allSignNames.indexOf(sign));
                }
            }
        } else {
            selectedSigns.clear();
            excludedSigns.clear();
        }
        selectedLabels.setSelects(selectData);
        unselectedLabels.setSelects(unselectData);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume re-prunes the choices against the current map and refreshes
        // which container shows.
        loadSigns();
        updateSignContainers();
    }

    @Override
    public void applyUsageLimit(int vipLevel, int hisVip, int funcType, int maxCount) {
        // Only reports analytics events, one for each non-empty list; nothing else is passed on.
        if (!selectedSigns.isEmpty()) {
            // 埋点
            EventReporter.reportEventLabel(this, "mob_auto_invite", "key_click", "\u9009\u4e2d\u7684\u597d\u53cb\u8fdb\u7fa4");
        }

        if (!excludedSigns.isEmpty()) {
            // 埋点
            EventReporter.reportEventLabel(this, "mob_auto_invite", "key_click", "\u9009\u4e2d\u7684\u597d\u53cb\u4e0d\u8fdb\u7fa4");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.btn_check_wechat_signs:
            case R.id.re_check_sign:
            case R.id.re_check_sign2:
                trackEvent("FriendSendToWho_check");
                // All three check buttons run the same environment check, with request code 1001.
                SdkInit.checkEnvironment(this, 1001, null);
                break;
            case R.id.tv_start:
                // A toast blocks the start when no invite label is chosen; excluded labels alone
                // are not enough.
                if (!hasSelectedSigns()) {
                    return;
                }
                startFunction(FUNC_TYPE);
                break;

        }
    }

    @Override
    public void onFunctionStop(int funcType, Bundle extraData) {
        super.onFunctionStop(funcType, extraData);
        // Labels are reloaded only after function 14 stops.
        if (funcType == 14) {
            loadSigns();
            updateSignContainers();
        }
    }

    private void updateSignContainers() {
        if (allSignNames.isEmpty()) {
            noSignsContainer.setVisibility(View.VISIBLE);
            hasSignsContainer.setVisibility(View.GONE);
        } else {
            noSignsContainer.setVisibility(View.GONE);
            hasSignsContainer.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasSelectedSigns() {
        if (selectedSigns.isEmpty()) {
            ToastUtils.showTextToast("\u8bf7\u9009\u62e9\u9700\u8981\u9080\u8bf7\u7684\u6807\u7b7e");
            return false;
        }
        return true;
    }

    private void onSelectedLabelClick(TextView t, Object data, int position) {
        // The clicked view's isSelected state decides whether the label joins or leaves
        // excludedSigns.
        boolean isSelected = t.isSelected();
        String sign = t.getText().toString().trim();
        // Before the label goes on the exclude side, it leaves selectedSigns and its index is
        // deselected in lv_labels.
        if (selectedSigns.contains(sign)) {
            selectedSigns.remove(sign);
            List<Integer> selectData = selectedLabels.getSelectLabels();
            // Integer.valueOf makes List.remove drop the index value itself rather than the
            // element at that position.
            selectData.remove(Integer.valueOf(selectedLabels.getLabels().indexOf(sign)));
            selectedLabels.setSelects(selectData);
        }
        if (isSelected) {
            excludedSigns.add(sign);
        } else {
            excludedSigns.remove(sign);
        }
    }

    private void onUnselectedLabelClick(TextView t, Object data, int position) {
        boolean isSelected = t.isSelected();
        String sign = t.getText().toString().trim();
        // The mirror of onSelectedLabelClick: the label leaves excludedSigns and
        // lv_no_select_labels before joining selectedSigns.
        if (excludedSigns.contains(sign)) {
            excludedSigns.remove(sign);
            List<Integer> selectData = unselectedLabels.getSelectLabels();
            // Boxed so that the value is removed, not the item at that position.
            selectData.remove(Integer.valueOf(unselectedLabels.getLabels().indexOf(sign)));
            unselectedLabels.setSelects(selectData);
        }
        if (isSelected) {
            selectedSigns.add(sign);
        } else {
            selectedSigns.remove(sign);
        }

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, GroupInviteActivityBackup.class);
        context.startActivity(intent);
    }
}
