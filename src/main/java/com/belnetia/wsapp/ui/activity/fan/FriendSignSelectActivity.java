/*
 * Lets the user pick friend labels from the stored label map and returns the picks to the caller
 * as a string list under the Select_Sign_Key extra. The caller's earlier picks arrive through the
 * same extra in onCreate. onResume then rebuilds the label view from SettingsStore, drops picks
 * that are no longer in the map and reselects the rest. Save sets RESULT_OK with the list and
 * finishes, while the recheck row loads the plugin and runs an environment check so labels can be
 * detected again.
 */
package com.belnetia.wsapp.ui.activity.fan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.config.SettingsStore;
import app.config2.EventLabels;
import app.config2.EventReporter;
import app.ellevan.SdkInit;
import app.engine.PluginHost;

import com.belnetia.wsapp.R;
import com.belnetia.wsapp.ui.activity.BaseFuncActivity;
import com.belnetia.wsapp.ui.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择好友标签页面
 */
public class FriendSignSelectActivity extends BaseFuncActivity implements View.OnClickListener {
    public static final int SIGN_SELECT_REQUEST_CODE = 9800;
    private LabelsView labelsView;
    private TextView emptyTip;
    private TextView tvReCheckLabel;
    /**
     * Kept in tap order; it is always an ArrayList at runtime, which is what lets saveResult cast
     * it for the result extra, and every assignment below keeps that true.
     */
    private List<String> selectedLabels = new ArrayList<>();

    /**
     * Mirrors the tapped view's selection state into the list: when selected, the trimmed text is
     * added; when unselected, one occurrence of it is removed.
     */
    private void onLabelSelected(TextView view, Object obj, int pos) {
        boolean selected = view.isSelected();
        String label = view.getText().toString().trim();
        if (selected) {
            selectedLabels.add(label);
        } else {
            selectedLabels.remove(label);
        }
    }

    private void refreshLabels() {
        Map<String, String> signFriendMap = SettingsStore.getSignFriendMap(this);
        // With no stored labels only the prompt text changes; the label view and its click
        // listener are not set up, and earlier picks stay untouched.
        if (signFriendMap == null || signFriendMap.isEmpty()) {
            tvReCheckLabel.setText("请先检测好友标签");
            return;
        }
        tvReCheckLabel.setText("重新检测好友标签");
        labelsView = (LabelsView) findViewById(R.id.lv_labels);
        labelsView.setOnLabelClickListener((view, obj, pos) ->
                onLabelSelected(view, obj, pos));
        List<String> signs = new ArrayList<>(signFriendMap.keySet());
        labelsView.setLabels(signs);

        // Keeps only the picks still present among the current labels; for example, picks [A, X]
        // against labels [A, B] leave [A].
        List<String> validSigns = new ArrayList<>();
        if (!selectedLabels.isEmpty()) {
            for (String sign : selectedLabels) {
                if (signs.contains(sign)) {
                    validSigns.add(sign);
                }
            }
        }
        selectedLabels = validSigns;
        if (!selectedLabels.isEmpty()) {
            List<Integer> positions = new ArrayList<>();
            // Positions are indexes into the same key order passed to setLabels, so the view
            // highlights the matching labels.
            for (String sign : selectedLabels) {
                int index = signs.indexOf(sign);
                if (index >= 0) {
                    positions.add(index);
                }
            }
            if (positions.size() > 0) {
                labelsView.setSelects(positions);
            }
        }
        if (signs.isEmpty()) {
            emptyTip.setVisibility(View.VISIBLE);
        } else {
            emptyTip.setVisibility(View.GONE);
        }
    }

    private void saveResult() {
        Intent intent = new Intent();
        // The key matches the one AutoPassActivity reads and the one startForResult sends, so a
        // returned list can be passed straight back in next time.
        intent.putStringArrayListExtra("Select_Sign_Key", (ArrayList<String>) selectedLabels);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setupToolbar() {
        setTitleText(getString(R.string.select_friend_sign));
        setLeftImage(R.drawable.btn_back, 0, this);
    }

    /**
     * Starts with request code 10100, the value that AutoPassActivity.onActivityResult checks; the
     * given labels become the initial picks.
     */
    public static void startForResult(Activity cxt, ArrayList<String> labels) {
        Intent intent = new Intent(cxt, FriendSignSelectActivity.class);
        intent.putStringArrayListExtra("Select_Sign_Key", labels);
        cxt.startActivityForResult(intent, 10100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftImg:
                finish();
                break;
            case R.id.ll_recheck_friend_sign:
                trackEvent("FriendSignSelectActivity_start_check");
                // Loads the plugin before the environment check with code 1001; when the user
                // comes back, onResume reads the label map again.
                PluginHost.getInstance().loadPlugin(false);
                SdkInit.checkEnvironment(this, 1001, null);
                break;
            case R.id.bt_save:
                saveResult();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_sign_select);
        findViewById(R.id.ll_recheck_friend_sign).setOnClickListener(this);
        emptyTip = (TextView) findViewById(R.id.tv_no_sign);
        tvReCheckLabel = (TextView) findViewById(R.id.tv_recheck_friend_sign);
        findViewById(R.id.bt_save).setOnClickListener(this);
        // A missing list extra leaves an empty list, so later code never sees null.
        if (getIntent() != null && getIntent().getExtras() != null) {
            selectedLabels = getIntent().getExtras().getStringArrayList("Select_Sign_Key");
            if (selectedLabels == null) {
                selectedLabels = new ArrayList<>();
            }
        }
    }

    @Override
    public void onDestroy() {
        EventReporter.reportEventLabel(this, EventLabels.ShareEventNames.shareEventName(1001), "key_click", "重新检测好友标签_退出页面");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLabels();
    }
}
